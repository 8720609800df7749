/*
 * Binds VideoPlaybackActivity's annotated view fields and its click handler to the views of its
 * layout, in the ButterKnife style. The constructor looks up each required view by id, casts it,
 * assigns it to the target, and routes clicks on the two mode buttons, the play icon and the
 * toolbar menu icon to onViewClicked. It keeps those four views so unbind can detach their
 * listeners; unbind clears the target's view fields and may run only once.
 */
package com.fensazo.watermarks.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gtdev5.geetolsdk.mylibrary.widget.PressedImageView;
import com.gtdev5.geetolsdk.mylibrary.widget.PressedTextView;
import com.fensazo.watermarks.R;

public class VideoPlaybackActivity_ViewBinding implements Unbinder {
  public VideoPlaybackActivity target;

  public View vpVideoFlashbackView;

  public View vpAudioVideoPlaybackView;

  public View ivPlayView;

  public View toolbarMenuImgView;

  @UiThread
  public VideoPlaybackActivity_ViewBinding(VideoPlaybackActivity target) {
    // Binds against the activity window's decor view, so the layout must already be set when this
    // runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VideoPlaybackActivity_ViewBinding(final VideoPlaybackActivity target, View source) {
    this.target = target;

    View view;
    // Utils here is butterknife.internal.Utils, not the app's Utils; its findRequired calls throw
    // when an id is absent, naming the field in the message.
    target.vpVideoView = Utils.findRequiredViewAsType(source, R.id.vp_videoView, "field 'vpVideoView'", VideoView.class);
    view = Utils.findRequiredView(source, R.id.vp_video_flashback, "field 'vpVideoFlashback' and method 'onViewClicked'");
    target.vpVideoFlashback = Utils.castView(view, R.id.vp_video_flashback, "field 'vpVideoFlashback'", PressedTextView.class);
    vpVideoFlashbackView = view;
    // ButterKnife's DebouncingOnClickListener shares one enabled flag across all its instances, so
    // after a click on any bound view, other clicks are ignored until the main thread handles its
    // next message.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.vp_audio_video_playback, "field 'vpAudioVideoPlayback' and method 'onViewClicked'");
    target.vpAudioVideoPlayback = Utils.castView(view, R.id.vp_audio_video_playback, "field 'vpAudioVideoPlayback'", PressedTextView.class);
    vpAudioVideoPlaybackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_play, "field 'ivPlay' and method 'onViewClicked'");
    target.ivPlay = Utils.castView(view, R.id.iv_play, "field 'ivPlay'", PressedImageView.class);
    ivPlayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvStartTime = Utils.findRequiredViewAsType(source, R.id.tv_startTime, "field 'tvStartTime'", TextView.class);
    target.tvEndTime = Utils.findRequiredViewAsType(source, R.id.tv_endTime, "field 'tvEndTime'", TextView.class);
    target.seekBar = Utils.findRequiredViewAsType(source, R.id.seekBar, "field 'seekBar'", SeekBar.class);
    // vp_play is only looked up, not stored, so binding still fails if the layout lacks it.
    LinearLayout vpPlay = Utils.findRequiredViewAsType(source, R.id.vp_play, "field 'vpPlay'", LinearLayout.class);
    // toolbar_menu_img has no field, only the click handler.
    view = Utils.findRequiredView(source, R.id.toolbar_menu_img, "method 'onViewClicked'");
    toolbarMenuImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    VideoPlaybackActivity target = this.target;
    // The target is cleared right after this check, so a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vpVideoView = null;
    target.vpVideoFlashback = null;
    target.vpAudioVideoPlayback = null;
    target.ivPlay = null;
    target.tvStartTime = null;
    target.tvEndTime = null;
    target.seekBar = null;

    // Detaching the listeners stops clicks on the kept views from reaching the unbound activity.
    vpVideoFlashbackView.setOnClickListener(null);
    vpVideoFlashbackView = null;
    vpAudioVideoPlaybackView.setOnClickListener(null);
    vpAudioVideoPlaybackView = null;
    ivPlayView.setOnClickListener(null);
    ivPlayView = null;
    toolbarMenuImgView.setOnClickListener(null);
    toolbarMenuImgView = null;
  }
}
