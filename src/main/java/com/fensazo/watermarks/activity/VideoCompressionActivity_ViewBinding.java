/*
 * Butter Knife binding for VideoCompressionActivity. The constructor finds the player view and
 * stores it in the activity's videoPlayer field, then gives each of the four buttons a debouncing
 * click listener that forwards to onViewClick. The button views are kept in fields only so unbind
 * can detach those listeners and drop every reference. unbind can run once; a second call finds
 * target null and throws.
 */
package com.fensazo.watermarks.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fensazo.watermarks.R;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

public class VideoCompressionActivity_ViewBinding implements Unbinder {
  public VideoCompressionActivity target;

  public View viewVideoLow;

  public View viewVideoMiddle;

  public View viewVideoHeight;

  public View viewVideoCompressionBack;

  @UiThread
  public VideoCompressionActivity_ViewBinding(VideoCompressionActivity target) {
    // Starts every ID lookup from the decor view, so the whole window is searched.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VideoCompressionActivity_ViewBinding(final VideoCompressionActivity target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView and findRequiredViewAsType throw IllegalStateException, naming the quoted
    // field or method, when the ID is missing from the layout.
    target.videoPlayer = Utils.findRequiredViewAsType(source, R.id.video_compression_player, "field 'videoPlayer'", StandardGSYVideoPlayer.class);
    view = Utils.findRequiredView(source, R.id.video_low, "method 'onViewClick'");
    viewVideoLow = view;
    // DebouncingOnClickListener ignores further clicks until the first one has been handled, so a
    // quick double tap reaches onViewClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.video_middle, "method 'onViewClick'");
    viewVideoMiddle = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.video_height, "method 'onViewClick'");
    viewVideoHeight = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.video_compression_back, "method 'onViewClick'");
    viewVideoCompressionBack = view;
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
    VideoCompressionActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before anything else, so a repeated unbind fails at the check above instead of
    // touching fields that are already null.
    this.target = null;

    target.videoPlayer = null;

    viewVideoLow.setOnClickListener(null);
    viewVideoLow = null;
    viewVideoMiddle.setOnClickListener(null);
    viewVideoMiddle = null;
    viewVideoHeight.setOnClickListener(null);
    viewVideoHeight = null;
    viewVideoCompressionBack.setOnClickListener(null);
    viewVideoCompressionBack = null;
  }
}
