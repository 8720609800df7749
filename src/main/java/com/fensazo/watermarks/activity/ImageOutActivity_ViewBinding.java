/*
 * Connects ImageOutActivity to its layout. It stores the PhotoEditorView in mPhotoEditorView and
 * sends clicks on the back, done and "xuanze" views to onclick. The one-argument constructor binds
 * against the window's decor view. unbind detaches the listeners and drops the references.
 */
package com.fensazo.watermarks.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fensazo.watermarks.R;

import ja.burhanrashid52.photoeditor.PhotoEditorView;

public class ImageOutActivity_ViewBinding implements Unbinder {
  public ImageOutActivity target;

  public View viewIvBack;

  public View viewXuanze;

  public View viewTvDone;

  @UiThread
  public ImageOutActivity_ViewBinding(ImageOutActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ImageOutActivity_ViewBinding(final ImageOutActivity target, View source) {
    this.target = target;

    View view;
    target.mPhotoEditorView = Utils.findRequiredViewAsType(source, R.id.photoEditorView, "field 'mPhotoEditorView'", PhotoEditorView.class);
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onclick'");
    viewIvBack = view;
    // DebouncingOnClickListener ignores repeated taps in quick succession, so a rapid double tap
    // reaches onclick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_done, "method 'onclick'");
    viewTvDone = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.xuanze, "method 'onclick'");
    viewXuanze = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ImageOutActivity target = this.target;
    // A second unbind throws, because target was cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After unbind the activity's mPhotoEditorView is null, so code running later must not use it.
    target.mPhotoEditorView = null;

    // The listeners are removed so the views no longer call into the activity.
    viewIvBack.setOnClickListener(null);
    viewIvBack = null;
    viewTvDone.setOnClickListener(null);
    viewTvDone = null;
    viewXuanze.setOnClickListener(null);
    viewXuanze = null;
  }
}
