/*
 * Binds the views of AudioVideoSeparationActivity's layout into the activity's fields and sends
 * clicks on four of them to its onViewClicked. The constructor looks up each view with
 * ButterKnife's required lookups, which throw if an id is missing or the view has another type. It
 * keeps the four clickable views in its own fields so that unbind can remove their listeners
 * later. unbind may run once: it clears the activity's view fields and the listeners, and a second
 * call throws.
 */
package com.fensazo.watermarks.activity;

import android.view.View;
import android.widget.LinearLayout;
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
import com.gtdev5.geetolsdk.mylibrary.widget.PressedTextView;
import com.fensazo.watermarks.R;

public class AudioVideoSeparationActivity_ViewBinding implements Unbinder {
  public AudioVideoSeparationActivity target;

  /**
   * The clickable views are kept here only so unbind can detach their listeners; the activity
   * holds none of them.
   */
  public View aePlayView;

  public View aeGetAudioView;

  public View aeGetVideoView;

  public View aeNoView;

  @UiThread
  public AudioVideoSeparationActivity_ViewBinding(AudioVideoSeparationActivity target) {
    // With no root given, lookups search the whole window through its decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AudioVideoSeparationActivity_ViewBinding(final AudioVideoSeparationActivity target,
      View source) {
    this.target = target;

    View view;
    target.aeVideoView = Utils.findRequiredViewAsType(source, R.id.ae_videoView, "field 'aeVideoView'", VideoView.class);
    view = Utils.findRequiredView(source, R.id.ae_play, "field 'aePlay' and method 'onViewClicked'");
    target.aePlay = Utils.castView(view, R.id.ae_play, "field 'aePlay'", PressedImageView.class);
    aePlayView = view;
    // The debouncing listener drops a click that arrives while an earlier one is still being
    // handled, so a double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.aeStartTime = Utils.findRequiredViewAsType(source, R.id.ae_startTime, "field 'aeStartTime'", TextView.class);
    target.aeEndTime = Utils.findRequiredViewAsType(source, R.id.ae_endTime, "field 'aeEndTime'", TextView.class);
    target.aeSeekBar = Utils.findRequiredViewAsType(source, R.id.ae_seekBar, "field 'aeSeekBar'", SeekBar.class);
    target.aeVideo = Utils.findRequiredViewAsType(source, R.id.ae_video, "field 'aeVideo'", ConstraintLayout.class);
    view = Utils.findRequiredView(source, R.id.ae_get_audio, "field 'aeGetAudio' and method 'onViewClicked'");
    // The cast result is not stored, so this line only checks that ae_get_audio is a
    // PressedTextView; the view itself is kept in aeGetAudioView.
    Utils.castView(view, R.id.ae_get_audio, "field 'aeGetAudio'", PressedTextView.class);
    aeGetAudioView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ae_no, "field 'aeNo' and method 'onViewClicked'");
    Utils.castView(view, R.id.ae_no, "field 'aeNo'", PressedTextView.class);
    aeNoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ae_get_video, "field 'aeGetVideo' and method 'onViewClicked'");
    Utils.castView(view, R.id.ae_get_video, "field 'aeGetVideo'", PressedTextView.class);
    aeGetVideoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The view is not stored anywhere, so binding only fails here if ae_ll is absent or is not a
    // LinearLayout.
    Utils.findRequiredViewAsType(source, R.id.ae_ll, "field 'aeLl'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AudioVideoSeparationActivity target = this.target;
    // A null target means unbind already ran, so a second call is rejected.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.aeVideoView = null;
    target.aePlay = null;
    target.aeStartTime = null;
    target.aeEndTime = null;
    target.aeSeekBar = null;
    target.aeVideo = null;

    // Removing the listeners drops each anonymous listener's reference to the activity held by the
    // views.
    aePlayView.setOnClickListener(null);
    aePlayView = null;
    aeGetAudioView.setOnClickListener(null);
    aeGetAudioView = null;
    aeNoView.setOnClickListener(null);
    aeNoView = null;
    aeGetVideoView.setOnClickListener(null);
    aeGetVideoView = null;
  }
}
