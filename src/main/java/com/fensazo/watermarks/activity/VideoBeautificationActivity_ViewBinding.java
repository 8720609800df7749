/*
 * Finds the video beautification screen's views inside a root view, stores some of them on the
 * activity, and sends clicks on six views to the activity's single onViewClick handler. The
 * constructor must run after the activity's content view is set, because every lookup is required
 * and fails when its id is missing. Views that get a click listener are also kept in this object's
 * fields so that unbind can detach them later. unbind is the reverse step: it clears the
 * activity's view fields, removes the listeners, and can succeed only once.
 */
package com.fensazo.watermarks.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gtdev5.geetolsdk.mylibrary.widget.PressedImageView;
import com.gtdev5.geetolsdk.mylibrary.widget.PressedTextView;
import com.fensazo.watermarks.R;
import com.fensazo.watermarks.whole.createVideoByVoice.localEdit.VideoPreviewView;
import com.fensazo.watermarks.whole.editVideo.view.VideoEditView;
import com.fensazo.watermarks.widget.ResizableImageView;

public class VideoBeautificationActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, so a null value means the bindings are already cleared.
   */
  public VideoBeautificationActivity target;

  /**
   * This field and the five below hold the clickable views only so that unbind can remove their
   * listeners; none of them is written to the activity.
   */
  public View toolbarMenuImgView;

  public View flContentRootView;

  public View vawAddWaterView;

  public View vawAddPicView;

  public View vawAddTextView;

  public View vadPlayVideoView;

  @UiThread
  public VideoBeautificationActivity_ViewBinding(VideoBeautificationActivity target) {
    // Uses the window's decor view as the root, so the ids are searched across the whole window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VideoBeautificationActivity_ViewBinding(final VideoBeautificationActivity target,
      View source) {
    this.target = target;

    View view;
    target.toolbarReturn = Utils.findRequiredViewAsType(source, R.id.toolbar_return, "field 'toolbarReturn'", ResizableImageView.class);
    // The result is discarded: the call only checks that the view exists and has this type, and it
    // fails on either mismatch.
    Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    Utils.findRequiredViewAsType(source, R.id.toolbar_menu, "field 'toolbarMenu'", PressedTextView.class);
    // The quoted description is the text used in the error raised when the id is absent.
    view = Utils.findRequiredView(source, R.id.toolbar_menu_img, "field 'toolbarMenuImg' and method 'onViewClick'");
    Utils.castView(view, R.id.toolbar_menu_img, "field 'toolbarMenuImg'", PressedImageView.class);
    toolbarMenuImgView = view;
    // The debouncing listener ignores a repeat click that arrives before the previous one has been
    // handled, so a quick double tap calls onViewClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", ConstraintLayout.class);
    target.videoPlay = Utils.findRequiredViewAsType(source, R.id.vaw_video_player, "field 'videoPlay'", VideoPreviewView.class);
    target.vevSeekbar = Utils.findRequiredViewAsType(source, R.id.vaw_seekbar, "field 'vevSeekbar'", VideoEditView.class);
    Utils.findRequiredViewAsType(source, R.id.cl_vb_01, "field 'clVb01'", ConstraintLayout.class);
    view = Utils.findRequiredView(source, R.id.fl_content_root, "field 'flContentRoot' and method 'onViewClick'");
    target.flContentRoot = Utils.castView(view, R.id.fl_content_root, "field 'flContentRoot'", FrameLayout.class);
    flContentRootView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    Utils.findRequiredViewAsType(source, R.id.pop_video_percent_tv, "field 'mPopVideoPercentTv'", TextView.class);
    target.mPopVideoLoadingFl = Utils.findRequiredViewAsType(source, R.id.pop_video_loading_fl, "field 'mPopVideoLoadingFl'", FrameLayout.class);
    // These four views have no activity field, so only the click binding is made and the view is
    // remembered locally for unbind.
    view = Utils.findRequiredView(source, R.id.vaw_add_water, "method 'onViewClick'");
    vawAddWaterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.vaw_add_pic, "method 'onViewClick'");
    vawAddPicView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.vaw_add_text, "method 'onViewClick'");
    vawAddTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.vad_play_video, "method 'onViewClick'");
    vadPlayVideoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    VideoBeautificationActivity target = this.target;
    // A second call to unbind ends here with an exception.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only these four activity fields are reset here.
    target.videoPlay = null;
    target.vevSeekbar = null;
    target.flContentRoot = null;
    target.mPopVideoLoadingFl = null;

    // Removing each listener drops the anonymous class's reference to the activity.
    toolbarMenuImgView.setOnClickListener(null);
    toolbarMenuImgView = null;
    flContentRootView.setOnClickListener(null);
    flContentRootView = null;
    vawAddWaterView.setOnClickListener(null);
    vawAddWaterView = null;
    vawAddPicView.setOnClickListener(null);
    vawAddPicView = null;
    vawAddTextView.setOnClickListener(null);
    vawAddTextView = null;
    vadPlayVideoView.setOnClickListener(null);
    vadPlayVideoView = null;
  }
}
