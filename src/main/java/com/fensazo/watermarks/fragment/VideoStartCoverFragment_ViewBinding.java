/*
 * Finds the cover screen's views in the fragment's root view, stores the seek bar, chosen-image
 * view and time text into the fragment, and sends taps on four views to the fragment's single
 * onClickView handler. The view references kept here exist only so that unbind can detach those
 * listeners later. Unbind undoes both steps and may run once per binding.
 */
package com.fensazo.watermarks.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fensazo.watermarks.R;

public class VideoStartCoverFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind is detected and refused.
   */
  public VideoStartCoverFragment target;

  public View startCoverChooseImageView;

  public View startGoPhotoView;

  public View startChooseImageView;

  public View saveStartCoverView;

  @UiThread
  public VideoStartCoverFragment_ViewBinding(final VideoStartCoverFragment target, View source) {
    this.target = target;

    View view;
    // Each required lookup fails with the quoted description when the layout lacks the id, so a
    // renamed id shows up when the fragment binds.
    target.seekBar = Utils.findRequiredViewAsType(source, R.id.start_cover_time_bar, "field 'seekBar'", SeekBar.class);
    // start_cover_choose_image is both a field and a click target, so it is found once and then
    // cast.
    view = Utils.findRequiredView(source, R.id.start_cover_choose_image, "field 'chooseImage' and method 'onClickView'");
    target.chooseImage = Utils.castView(view, R.id.start_cover_choose_image, "field 'chooseImage'", ImageView.class);
    startCoverChooseImageView = view;
    // The debouncing listener drops a tap that follows too soon after another, so a double tap
    // does not run onClickView twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
    target.time = Utils.findRequiredViewAsType(source, R.id.start_cover_time, "field 'time'", TextView.class);
    // This view and the two after it are only click targets, so no fragment field is set for them.
    view = Utils.findRequiredView(source, R.id.start_go_photo_jt, "method 'onClickView'");
    startGoPhotoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.start_choose_image, "method 'onClickView'");
    startChooseImageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.save_start_cover, "method 'onClickView'");
    saveStartCoverView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    VideoStartCoverFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so the guard above holds even if a later step throws.
    this.target = null;

    target.seekBar = null;
    target.chooseImage = null;
    target.time = null;

    // Removing the listeners drops the views' references to the fragment, whose onClickView each
    // listener calls.
    startCoverChooseImageView.setOnClickListener(null);
    startCoverChooseImageView = null;
    startGoPhotoView.setOnClickListener(null);
    startGoPhotoView = null;
    startChooseImageView.setOnClickListener(null);
    startChooseImageView = null;
    saveStartCoverView.setOnClickListener(null);
    saveStartCoverView = null;
  }
}
