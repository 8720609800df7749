/*
 * Binds AddStickerActivity's title text and two RecyclerViews from its layout into its fields and
 * routes back-icon clicks to its onClick. The constructors do all lookups at once, and unbind
 * undoes them; unbind may run only once.
 */
package com.fensazo.watermarks.whole.editpic.marker;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fensazo.watermarks.R;

public class AddStickerActivity_ViewBinding implements Unbinder {
  public AddStickerActivity target;

  public View backView;

  @UiThread
  public AddStickerActivity_ViewBinding(AddStickerActivity target) {
    // Uses the window's decor view as root, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddStickerActivity_ViewBinding(final AddStickerActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view has another type, naming the
    // field in the message.
    target.mTitleText = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTitleText'", TextView.class);
    target.mTitleRecyclerView = Utils.findRequiredViewAsType(source, R.id.title_recycler, "field 'mTitleRecyclerView'", RecyclerView.class);
    target.mStickerRecyclerView = Utils.findRequiredViewAsType(source, R.id.sticker_recycler, "field 'mStickerRecyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
    backView = view;
    // DebouncingOnClickListener drops clicks that follow too closely, so a double tap does not
    // call onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AddStickerActivity target = this.target;
    // A second unbind throws instead of silently passing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleText = null;
    target.mTitleRecyclerView = null;
    target.mStickerRecyclerView = null;

    // Removing the listener stops the back view from keeping a reference to the activity.
    backView.setOnClickListener(null);
    backView = null;
  }
}
