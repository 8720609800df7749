/*
 * Binds VideoEndCoverFragment's seekBar, chooseImage and time fields to their views and routes
 * clicks on four views to onClickView. Each clickable view is also kept in a field of its own.
 * That lets unbind remove each listener and drop the reference, after which the fragment's three
 * bound fields are null.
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

public class VideoEndCoverFragment_ViewBinding implements Unbinder {
  public VideoEndCoverFragment target;

  public View endCoverChooseImageView;

  public View endGoPhotoView;

  public View endChooseImageView;

  public View saveEndCoverView;

  @UiThread
  public VideoEndCoverFragment_ViewBinding(final VideoEndCoverFragment target, View source) {
    this.target = target;

    View view;
    target.seekBar = Utils.findRequiredViewAsType(source, R.id.end_cover_time_bar, "field 'seekBar'", SeekBar.class);
    // chooseImage is both a bound field and a click target, so a single lookup feeds both the cast
    // and the listener.
    view = Utils.findRequiredView(source, R.id.end_cover_choose_image, "field 'chooseImage' and method 'onClickView'");
    target.chooseImage = Utils.castView(view, R.id.end_cover_choose_image, "field 'chooseImage'", ImageView.class);
    endCoverChooseImageView = view;
    // The debouncing listener drops repeat taps that arrive before the main thread runs again, so
    // a double tap opens the picker only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
    target.time = Utils.findRequiredViewAsType(source, R.id.end_cover_time, "field 'time'", TextView.class);
    // end_go_photo_jt and the next two views have no field in the fragment; only the references
    // kept here let unbind reach them.
    view = Utils.findRequiredView(source, R.id.end_go_photo_jt, "method 'onClickView'");
    endGoPhotoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.end_choose_image, "method 'onClickView'");
    endChooseImageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.save_end_cover, "method 'onClickView'");
    saveEndCoverView = view;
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
    VideoEndCoverFragment target = this.target;
    // The target is cleared right after this check, so calling unbind a second time throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.seekBar = null;
    target.chooseImage = null;
    target.time = null;

    // Listeners are removed before the references are dropped, because nothing could reach these
    // views afterwards.
    endCoverChooseImageView.setOnClickListener(null);
    endCoverChooseImageView = null;
    endGoPhotoView.setOnClickListener(null);
    endGoPhotoView = null;
    endChooseImageView.setOnClickListener(null);
    endChooseImageView = null;
    saveEndCoverView.setOnClickListener(null);
    saveEndCoverView = null;
  }
}
