/*
 * Wires an EffectPreviewActivity to its layout. The constructor looks up each required view by id
 * and stores it in the activity's fields. It also attaches debounced click listeners to the done,
 * play and back views, and all of them forward to the activity's single onClick. Those three views
 * are also kept here so unbind can detach their listeners later. unbind nulls the activity's view
 * fields and listeners, and any later call throws.
 */
package com.fensazo.watermarks.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fensazo.watermarks.R;

public class EffectPreviewActivity_ViewBinding implements Unbinder {
  public EffectPreviewActivity target;

  public View viewDone;

  public View viewPlay;

  public View viewBack;

  @UiThread
  public EffectPreviewActivity_ViewBinding(EffectPreviewActivity target) {
    // Uses the window's decor view as the root, so a view id anywhere in the activity's window can
    // be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EffectPreviewActivity_ViewBinding(final EffectPreviewActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view has a different type; the
    // quoted text names the field in that error message.
    target.mTitleText = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTitleText'", TextView.class);
    // One lookup serves both the field and the click listener; castView then checks the view
    // against TextView.
    view = Utils.findRequiredView(source, R.id.tv_done, "field 'mDoneText' and method 'onClick'");
    target.mDoneText = Utils.castView(view, R.id.tv_done, "field 'mDoneText'", TextView.class);
    viewDone = view;
    // The debouncing listener keeps rapid repeat taps from each reaching onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mVideoView = Utils.findRequiredViewAsType(source, R.id.videoView, "field 'mVideoView'", VideoView.class);
    view = Utils.findRequiredView(source, R.id.iv_play, "field 'mPlayImage' and method 'onClick'");
    target.mPlayImage = Utils.castView(view, R.id.iv_play, "field 'mPlayImage'", ImageView.class);
    viewPlay = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The video layout is looked up (and required) but not kept on the target.
    Utils.findRequiredViewAsType(source, R.id.layout_video, "field 'mVideoLayout'", RelativeLayout.class);
    target.mAddLayout = Utils.findRequiredViewAsType(source, R.id.add_layout, "field 'mAddLayout'", RelativeLayout.class);
    target.mTvEndTime = Utils.findRequiredViewAsType(source, R.id.tv_endTime, "field 'mTvEndTime'", TextView.class);
    target.mTvStartTime = Utils.findRequiredViewAsType(source, R.id.tv_startTime, "field 'mTvStartTime'", TextView.class);
    target.seekBar = Utils.findRequiredViewAsType(source, R.id.seekBar, "field 'seekBar'", SeekBar.class);
    // The back view has no field on the activity, only the click handler, so the only reference to
    // it is viewBack.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
    viewBack = view;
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
    EffectPreviewActivity target = this.target;
    // Calling unbind a second time fails here instead of quietly doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before anything else so that the check above catches every later call.
    this.target = null;

    target.mTitleText = null;
    target.mDoneText = null;
    target.mVideoView = null;
    target.mPlayImage = null;
    target.mAddLayout = null;
    target.mTvEndTime = null;
    target.mTvStartTime = null;
    target.seekBar = null;

    // Listeners are detached from the stored views so the views stop calling into the activity.
    viewDone.setOnClickListener(null);
    viewDone = null;
    viewPlay.setOnClickListener(null);
    viewPlay = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
  }
}
