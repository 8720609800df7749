/*
 * Binds VideoFragment's banner and list fields and attaches one debounced click listener to each
 * of six tool buttons, all calling onViewClicked with the tapped view. The six button views live
 * only in this object's fields, so unbind can detach their listeners. unbind also nulls the
 * fragment's two fields and refuses to run twice.
 */
package com.fensazo.watermarks.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fensazo.watermarks.R;
import com.youth.banner.Banner;

public class VideoFragment_ViewBinding implements Unbinder {
  public VideoFragment target;

  /**
   * Field names follow the screen each button leads to in onViewClicked: video_spqsy to
   * watermarking, video_spjsy to beautification, video_spbs to speed, video_yptq to separation,
   * video_sptq to extract, and video_spjj to crop.
   */
  public View videoWatermarkingView;

  public View videoBeautificationView;

  public View videoSpeedView;

  public View videoSeparationView;

  public View videoExtractView;

  public View videoCropView;

  @UiThread
  public VideoFragment_ViewBinding(final VideoFragment target, View source) {
    this.target = target;

    View view;
    // Both lookups throw if the layout lacks the id or the view has another type, naming the field
    // in the error.
    target.mnBanner = Utils.findRequiredViewAsType(source, R.id.main_banner, "field 'mnBanner'", Banner.class);
    target.mList = Utils.findRequiredViewAsType(source, R.id.fragment_video_list, "field 'mList'", RecyclerView.class);
    // This view is needed only for its click handler; the fragment has no field for it, so the
    // message names the method instead.
    view = Utils.findRequiredView(source, R.id.video_spqsy, "method 'onViewClicked'");
    videoWatermarkingView = view;
    // Debounced, so a second tap before the main thread runs again is dropped, and one tap starts
    // one permission-and-picker flow.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.video_spjsy, "method 'onViewClicked'");
    videoBeautificationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.video_spbs, "method 'onViewClicked'");
    videoSpeedView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.video_yptq, "method 'onViewClicked'");
    videoSeparationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.video_sptq, "method 'onViewClicked'");
    videoExtractView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.video_spjj, "method 'onViewClicked'");
    videoCropView = view;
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
    VideoFragment target = this.target;
    // The target is cleared right after this check, so a second unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mnBanner = null;
    target.mList = null;

    // Each button loses its listener before its reference is dropped, so a tap on a detached
    // button no longer reaches the fragment.
    videoWatermarkingView.setOnClickListener(null);
    videoWatermarkingView = null;
    videoBeautificationView.setOnClickListener(null);
    videoBeautificationView = null;
    videoSpeedView.setOnClickListener(null);
    videoSpeedView = null;
    videoSeparationView.setOnClickListener(null);
    videoSeparationView = null;
    videoExtractView.setOnClickListener(null);
    videoExtractView = null;
    videoCropView.setOnClickListener(null);
    videoCropView = null;
  }
}
