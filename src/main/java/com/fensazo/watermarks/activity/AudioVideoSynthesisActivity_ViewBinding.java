/*
 * Binds an activity's views and click handlers from a view hierarchy, then releases them. The
 * constructor looks up each required view by id and stores most of them on the activity's fields.
 * It also wires three views so that their clicks pass through a debouncing listener to the
 * activity's one onViewClicked method. unbind clears those fields and detaches the three
 * listeners, and a second call throws.
 */
package com.fensazo.watermarks.activity;

import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gtdev5.geetolsdk.mylibrary.widget.PressedImageView;
import com.fensazo.watermarks.R;

public class AudioVideoSynthesisActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; a null value is how unbind detects that the
   * bindings are already gone.
   */
  public AudioVideoSynthesisActivity target;

  /**
   * These three views are kept here only so unbind can later remove their click listeners.
   */
  public View playView;
  public View addMusicView;
  public View toolbarMenuView;

  @UiThread
  public AudioVideoSynthesisActivity_ViewBinding(AudioVideoSynthesisActivity target) {
    // Uses the window's decor view as the search root, so each id is looked up across the whole
    // window content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AudioVideoSynthesisActivity_ViewBinding(final AudioVideoSynthesisActivity target,
      View source) {
    this.target = target;

    target.avsVideoView = Utils.findRequiredViewAsType(source, R.id.avs_videoView, "field 'avsVideoView'", VideoView.class);
    View view;
    // The description text names both the field and the method, so the error raised for a missing
    // id points at what needed it.
    view = Utils.findRequiredView(source, R.id.avs_play, "field 'avsPlay' and method 'onViewClicked'");
    target.avsPlay = Utils.castView(view, R.id.avs_play, "field 'avsPlay'", PressedImageView.class);
    playView = view;
    // All three listeners call the same onViewClicked, so that method must tell the sources apart
    // by the clicked view, such as its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.avsStartTime = Utils.findRequiredViewAsType(source, R.id.avs_startTime, "field 'avsStartTime'", TextView.class);
    target.avsEndTime = Utils.findRequiredViewAsType(source, R.id.avs_endTime, "field 'avsEndTime'", TextView.class);
    target.avsSeekBar = Utils.findRequiredViewAsType(source, R.id.avs_seekBar, "field 'avsSeekBar'", SeekBar.class);
    view = Utils.findRequiredView(source, R.id.avs_add_music, "field 'avsAddMusic' and method 'onViewClicked'");
    // Type-checked only; the result is not stored on the activity.
    Utils.castView(view, R.id.avs_add_music, "field 'avsAddMusic'", PressedImageView.class);
    addMusicView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.avsOriginalSoundVolume = Utils.findRequiredViewAsType(source, R.id.avs_original_sound_volume, "field 'avsOriginalSoundVolume'", SeekBar.class);
    target.avsMusicVolume = Utils.findRequiredViewAsType(source, R.id.avs_music_volume, "field 'avsMusicVolume'", SeekBar.class);
    target.avsVideo = Utils.findRequiredViewAsType(source, R.id.avs_video, "field 'avsVideo'", ConstraintLayout.class);
    target.avsOriginalSoundVolumeTv = Utils.findRequiredViewAsType(source, R.id.avs_original_sound_volume_tv, "field 'avsOriginalSoundVolumeTv'", TextView.class);
    target.avsMusicVolumeTv = Utils.findRequiredViewAsType(source, R.id.avs_music_volume_tv, "field 'avsMusicVolumeTv'", TextView.class);
    // The menu image gets only a click binding, with no field on the activity.
    view = Utils.findRequiredView(source, R.id.toolbar_menu_img, "method 'onViewClicked'");
    toolbarMenuView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AudioVideoSynthesisActivity target = this.target;
    // Calling unbind twice throws here instead of failing later on already-cleared views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.avsVideoView = null;
    target.avsPlay = null;
    target.avsStartTime = null;
    target.avsEndTime = null;
    target.avsSeekBar = null;
    target.avsOriginalSoundVolume = null;
    target.avsMusicVolume = null;
    target.avsVideo = null;
    target.avsOriginalSoundVolumeTv = null;
    target.avsMusicVolumeTv = null;

    // Removing the listeners drops the anonymous classes that capture the activity, so the views
    // stop referencing it.
    playView.setOnClickListener(null);
    playView = null;
    addMusicView.setOnClickListener(null);
    addMusicView = null;
    toolbarMenuView.setOnClickListener(null);
    toolbarMenuView = null;
  }
}
