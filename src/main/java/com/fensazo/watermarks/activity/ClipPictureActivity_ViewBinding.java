/*
 * Connects ClipPictureActivity to its layout with ButterKnife. The constructor finds the ImageView
 * and the three buttons under the source view, stores the image in mImPicture, and routes each
 * button's click to onClick through a DebouncingOnClickListener, which drops repeat clicks that
 * arrive in quick succession. Each required lookup throws an exception naming the field or method
 * when its id is missing. unbind undoes this once by clearing the activity field and the
 * listeners.
 */
package com.fensazo.watermarks.activity;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fensazo.watermarks.R;

public class ClipPictureActivity_ViewBinding implements Unbinder {
  public ClipPictureActivity target;

  public View pickPictureView;

  public View takePhotoView;

  public View backView;

  @UiThread
  public ClipPictureActivity_ViewBinding(ClipPictureActivity target) {
    // Uses the window's decor view as the root, so the activity's layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ClipPictureActivity_ViewBinding(final ClipPictureActivity target, View source) {
    this.target = target;

    View view;
    target.mImPicture = Utils.findRequiredViewAsType(source, R.id.im_clip_picture, "field 'mImPicture'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.picture_selector_pick_picture_btn, "method 'onClick'");
    pickPictureView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.picture_selector_take_photo_btn, "method 'onClick'");
    takePhotoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_clip_pic_back, "method 'onClick'");
    backView = view;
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
    ClipPictureActivity target = this.target;
    // target is set to null right after this check, so a second unbind fails here instead of
    // touching cleared views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImPicture = null;

    pickPictureView.setOnClickListener(null);
    pickPictureView = null;
    takePhotoView.setOnClickListener(null);
    takePhotoView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
