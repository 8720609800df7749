/*
 * Connects PictureViewPagerFragment.mlist to the RecyclerView with id picture_item_list, and
 * clears that field again on unbind.
 */
package com.fensazo.watermarks.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fensazo.watermarks.R;

public class PictureViewPagerFragment_ViewBinding implements Unbinder {
  public PictureViewPagerFragment target;

  @UiThread
  public PictureViewPagerFragment_ViewBinding(PictureViewPagerFragment target, View source) {
    this.target = target;

    // Throws if source has no view with that id or the view is not a RecyclerView, naming field
    // 'mlist' in the message.
    target.mlist = Utils.findRequiredViewAsType(source, R.id.picture_item_list, "field 'mlist'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PictureViewPagerFragment target = this.target;
    // A second unbind call fails here instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mlist = null;
  }
}
