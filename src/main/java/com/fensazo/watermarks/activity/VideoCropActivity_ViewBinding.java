/*
 * Binds VideoCropActivity's trimmer view field and routes debounced taps on the toolbar menu image
 * to onViewClicked. unbind clears the field and detaches the listener, and it throws if called a
 * second time.
 */
package com.fensazo.watermarks.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fensazo.watermarks.R;
import com.fensazo.watermarks.widget.CropView.VideoTrimmerView;

public class VideoCropActivity_ViewBinding implements Unbinder {
  public VideoCropActivity target;

  public View viewToolbarMenuImg;

  @UiThread
  public VideoCropActivity_ViewBinding(VideoCropActivity target) {
    // Searches the window's decor view, so the layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VideoCropActivity_ViewBinding(final VideoCropActivity target, View source) {
    this.target = target;

    target.vcTrimmerView = Utils.findRequiredViewAsType(source, R.id.vc_trimmer_view, "field 'vcTrimmerView'", VideoTrimmerView.class);
    // The menu image is bound only for its click. It is kept in viewToolbarMenuImg so that unbind
    // can detach it.
    View view = Utils.findRequiredView(source, R.id.toolbar_menu_img, "method 'onViewClicked'");
    viewToolbarMenuImg = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    VideoCropActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vcTrimmerView = null;

    // The listener captures the activity, so removing it drops that reference from the view.
    viewToolbarMenuImg.setOnClickListener(null);
    viewToolbarMenuImg = null;
  }
}
