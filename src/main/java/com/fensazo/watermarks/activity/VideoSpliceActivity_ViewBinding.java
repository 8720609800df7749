/*
 * Binds the views of a VideoSpliceActivity layout to the activity's fields and routes clicks on
 * seven of them to the activity's single onClick method through ButterKnife's debouncing listener.
 * The constructor looks up each id under the given root view, type-checks the views that fill
 * typed fields, and keeps each clickable view in its own field. unbind later nulls the activity's
 * fields, detaches those listeners and drops its own references. Binding must happen after the
 * layout is in place, and unbind may run only once.
 */
package com.fensazo.watermarks.activity;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fensazo.watermarks.R;

public class VideoSpliceActivity_ViewBinding implements Unbinder {
  /**
   * The activity whose fields are filled; unbind sets this to null, which is how a second unbind
   * is detected.
   */
  public VideoSpliceActivity target;

  /**
   * Each clickable view is kept only so unbind can remove its listener; the back and done buttons
   * have no activity field, so these are the only references to them.
   */
  public View tvTitleView;

  public View rlAllVideoView;

  public View spliceLeftRightView;

  public View spliceUpDownView;

  public View spliceTimeView;

  public View ivBackView;

  public View ivDoneView;

  @UiThread
  public VideoSpliceActivity_ViewBinding(VideoSpliceActivity target) {
    // The window's decor view is used as the root so any id in the activity's content can be
    // found, which means the layout must already be set on the window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VideoSpliceActivity_ViewBinding(final VideoSpliceActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws, quoting this description, when the id is absent, so a layout
    // missing the view fails here rather than later with a null field.
    view = Utils.findRequiredView(source, R.id.tv_title, "field 'mTitleText' and method 'onClick'");
    // castView throws, naming the field, if the found view is not a TextView.
    target.mTitleText = Utils.castView(view, R.id.tv_title, "field 'mTitleText'", TextView.class);
    tvTitleView = view;
    // The debouncing listener ignores clicks that arrive while an earlier click is still pending,
    // so a quick double tap runs onClick once; all seven views share one onClick, which must tell
    // them apart by the view it receives.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Views with no click handler are found and type-checked in one call and are not kept here.
    target.mVideoListView = Utils.findRequiredViewAsType(source, R.id.splice_listview, "field 'mVideoListView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.rl_all_video, "field 'mAlbumLayout' and method 'onClick'");
    target.mAlbumLayout = Utils.castView(view, R.id.rl_all_video, "field 'mAlbumLayout'", RelativeLayout.class);
    rlAllVideoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mAlbumRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView_all_video, "field 'mAlbumRecyclerView'", RecyclerView.class);
    target.mNoDataLayout = Utils.findRequiredViewAsType(source, R.id.rl_permissions_view, "field 'mNoDataLayout'", RelativeLayout.class);
    target.mPermissionText = Utils.findRequiredViewAsType(source, R.id.tv_permission, "field 'mPermissionText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.splice_left_right, "field 'left_right' and method 'onClick'");
    target.left_right = Utils.castView(view, R.id.splice_left_right, "field 'left_right'", TextView.class);
    spliceLeftRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.splice_up_down, "field 'up_down' and method 'onClick'");
    target.up_down = Utils.castView(view, R.id.splice_up_down, "field 'up_down'", TextView.class);
    spliceUpDownView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.splice_time, "field 'time' and method 'onClick'");
    target.time = Utils.castView(view, R.id.splice_time, "field 'time'", TextView.class);
    spliceTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Back and done only get a click handler and fill no activity field.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
    ivBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_done, "method 'onClick'");
    ivDoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    VideoSpliceActivity target = this.target;
    // A second unbind throws instead of silently passing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleText = null;
    target.mVideoListView = null;
    target.mAlbumLayout = null;
    target.mAlbumRecyclerView = null;
    target.mNoDataLayout = null;
    target.mPermissionText = null;
    target.left_right = null;
    target.up_down = null;
    target.time = null;

    // Clearing the listener drops the anonymous class's hold on the activity, so a view that
    // outlives it does not keep it in memory.
    tvTitleView.setOnClickListener(null);
    tvTitleView = null;
    rlAllVideoView.setOnClickListener(null);
    rlAllVideoView = null;
    spliceLeftRightView.setOnClickListener(null);
    spliceLeftRightView = null;
    spliceUpDownView.setOnClickListener(null);
    spliceUpDownView = null;
    spliceTimeView.setOnClickListener(null);
    spliceTimeView = null;
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    ivDoneView.setOnClickListener(null);
    ivDoneView = null;
  }
}
