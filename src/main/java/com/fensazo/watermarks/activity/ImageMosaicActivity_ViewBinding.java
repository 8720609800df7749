/*
 * Binds ImageMosaicActivity's radio group and sends clicks on the save button and the title bar to
 * its onSaveClick, which tells them apart by view id. The two clicked views are kept here so
 * unbind can remove their listeners. unbind clears everything once and throws on any later call.
 */
package com.fensazo.watermarks.activity;

import android.view.View;
import android.widget.RadioGroup;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fensazo.watermarks.R;

public class ImageMosaicActivity_ViewBinding implements Unbinder {
  public ImageMosaicActivity target;

  public View viewSaveWater;

  public View viewTitle;

  @UiThread
  public ImageMosaicActivity_ViewBinding(ImageMosaicActivity target) {
    // Uses the decor view as the root, so ids anywhere in the window resolve.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ImageMosaicActivity_ViewBinding(final ImageMosaicActivity target, View source) {
    this.target = target;

    View view;
    target.radioGroup = Utils.findRequiredViewAsType(source, R.id.rg_brush, "field 'radioGroup'", RadioGroup.class);
    // The save button has no field on the activity; only its listener needs it, so the view is
    // held in viewSaveWater.
    view = Utils.findRequiredView(source, R.id.btn_saveWater, "method 'onSaveClick'");
    viewSaveWater = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSaveClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_title, "method 'onSaveClick'");
    viewTitle = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSaveClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ImageMosaicActivity target = this.target;
    // target is nulled right after this check, so only the first call to unbind gets through.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.radioGroup = null;

    // Listeners are detached before the references are dropped, so these views no longer call into
    // the activity.
    viewSaveWater.setOnClickListener(null);
    viewSaveWater = null;
    viewTitle.setOnClickListener(null);
    viewTitle = null;
  }
}
