/*
 * Connects the preview activity's fields and click handling to views in a given root view. The
 * constructor looks up each required view by id, stores it in the activity's matching field and
 * sends clicks on the back button and the video area to the activity's onClick. unbind() undoes
 * this once, clearing those fields and both click listeners.
 */
package com.fensazo.watermarks.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fensazo.watermarks.R;
import com.lansosdk.videoplayer.TextureRenderView;

public class VideoPreviewActivity_ViewBinding implements Unbinder {
  /**
   * Nulled by unbind(), which uses it to detect a second call.
   */
  public VideoPreviewActivity target;

  public View viewToolbarReturn;

  public View viewRlVideo;

  @UiThread
  public VideoPreviewActivity_ViewBinding(VideoPreviewActivity target) {
    // With no root given, the lookup starts from the window's decor view, so the content view must
    // already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VideoPreviewActivity_ViewBinding(final VideoPreviewActivity target, View source) {
    this.target = target;

    View view;
    // Throws if the id is missing or has the wrong type; the string names the field in that error.
    target.mTitleText = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'mTitleText'", TextView.class);
    target.mVideoView = Utils.findRequiredViewAsType(source, R.id.videoView, "field 'mVideoView'", TextureRenderView.class);
    target.mPlayImage = Utils.findRequiredViewAsType(source, R.id.iv_play, "field 'mPlayImage'", ImageView.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progress, "field 'mProgressBar'", ProgressBar.class);
    target.mTimeText = Utils.findRequiredViewAsType(source, R.id.tv_percent, "field 'mTimeText'", TextView.class);
    target.mGifLayout = Utils.findRequiredViewAsType(source, R.id.rl_gif, "field 'mGifLayout'", RelativeLayout.class);
    target.mGifImage = Utils.findRequiredViewAsType(source, R.id.iv_gif, "field 'mGifImage'", ImageView.class);
    target.tvStart = Utils.findRequiredViewAsType(source, R.id.tv_start, "field 'tvStart'", TextView.class);
    target.mProgressLayout = Utils.findRequiredViewAsType(source, R.id.ll_progress, "field 'mProgressLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.toolbar_return, "method 'onClick'");
    viewToolbarReturn = view;
    // DebouncingOnClickListener drops repeat clicks arriving before the first has been handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Both views share one handler; onClick tells them apart by view id.
    view = Utils.findRequiredView(source, R.id.rl_video, "method 'onClick'");
    viewRlVideo = view;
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
    VideoPreviewActivity target = this.target;
    // A second unbind() fails here instead of clearing fields that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleText = null;
    target.mVideoView = null;
    target.mPlayImage = null;
    target.mProgressBar = null;
    target.mTimeText = null;
    target.mGifLayout = null;
    target.mGifImage = null;
    target.tvStart = null;
    target.mProgressLayout = null;

    // Removing the listeners drops their references to the activity.
    viewToolbarReturn.setOnClickListener(null);
    viewToolbarReturn = null;
    viewRlVideo.setOnClickListener(null);
    viewRlVideo = null;
  }
}
