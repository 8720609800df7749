/*
 * Connects the watermarking activity to its layout: it finds each required view under a root view,
 * stores seven of them in the activity's fields, and sends clicks on five views to the activity's
 * single onViewClicked handler. Both the activity fields and this object's own view fields are
 * filled during construction, and unbind later releases them. unbind clears the activity reference
 * first, so it works once per instance. Every lookup is required, so a missing or mistyped view
 * stops binding with an exception that quotes the given description string.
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
import com.fensazo.watermarks.R;
import com.fensazo.watermarks.widget.PressedLinearLayout;
import com.fensazo.watermarks.widget.WaterViewLayout;

public class VideoWatermarkingActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields are filled and later cleared; null means unbind has already run.
   */
  public VideoWatermarkingActivity target;

  /**
   * Each click-bound view is kept here because most of them are never stored on the activity, and
   * unbind needs them to remove their listeners.
   */
  public View viewMarqueeElimination;

  public View viewReduction;

  public View viewViewEffect;

  public View viewPlay;

  public View viewToolbarMenuImg;

  @UiThread
  public VideoWatermarkingActivity_ViewBinding(VideoWatermarkingActivity target) {
    // Uses the window's decor view as root, so any view in the activity's content can be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VideoWatermarkingActivity_ViewBinding(final VideoWatermarkingActivity target,
      View source) {
    this.target = target;

    View view;
    target.vwVideoView = Utils.findRequiredViewAsType(source, R.id.vw_videoView, "field 'vwVideoView'", VideoView.class);
    view = Utils.findRequiredView(source, R.id.vw_marquee_elimination, "field 'vwMarqueeElimination' and method 'onViewClicked'");
    // Only checks that the view is a PressedLinearLayout; the result is not stored on the
    // activity.
    Utils.castView(view, R.id.vw_marquee_elimination, "field 'vwMarqueeElimination'", PressedLinearLayout.class);
    viewMarqueeElimination = view;
    // Debouncing drops rapid repeat clicks, so one tap cannot trigger onViewClicked twice; since
    // all five views share that handler, the activity must tell them apart by the clicked view.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.vw_view_effect, "field 'vwViewEffect' and method 'onViewClicked'");
    Utils.castView(view, R.id.vw_view_effect, "field 'vwViewEffect'", PressedLinearLayout.class);
    viewViewEffect = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.vw_reduction, "field 'vwReduction' and method 'onViewClicked'");
    Utils.castView(view, R.id.vw_reduction, "field 'vwReduction'", PressedLinearLayout.class);
    viewReduction = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.vw_play, "field 'vwPlay' and method 'onViewClicked'");
    // The play button is the one click target that is also stored on the activity.
    target.vwPlay = Utils.castView(view, R.id.vw_play, "field 'vwPlay'", PressedImageView.class);
    viewPlay = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.vwStartTime = Utils.findRequiredViewAsType(source, R.id.vw_startTime, "field 'vwStartTime'", TextView.class);
    target.vwEndTime = Utils.findRequiredViewAsType(source, R.id.vw_endTime, "field 'vwEndTime'", TextView.class);
    target.vwSeekBar = Utils.findRequiredViewAsType(source, R.id.vw_seekBar, "field 'vwSeekBar'", SeekBar.class);
    // The view is looked up only so that binding fails if it is missing or of the wrong type;
    // nothing keeps it.
    Utils.findRequiredViewAsType(source, R.id.vw_ll, "field 'vwLl'", LinearLayout.class);
    target.vwCon = Utils.findRequiredViewAsType(source, R.id.vw_con, "field 'vwCon'", ConstraintLayout.class);
    target.viewOutWater = Utils.findRequiredViewAsType(source, R.id.view_outWater, "field 'viewOutWater'", WaterViewLayout.class);
    // No type check here: the toolbar image is used only as a click target.
    view = Utils.findRequiredView(source, R.id.toolbar_menu_img, "method 'onViewClicked'");
    viewToolbarMenuImg = view;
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
    VideoWatermarkingActivity target = this.target;
    // A second call throws rather than clearing already-null fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vwVideoView = null;
    target.vwPlay = null;
    target.vwStartTime = null;
    target.vwEndTime = null;
    target.vwSeekBar = null;
    target.vwCon = null;
    target.viewOutWater = null;

    // Removing the listeners drops their captured reference to the activity along with the view
    // references.
    viewMarqueeElimination.setOnClickListener(null);
    viewMarqueeElimination = null;
    viewViewEffect.setOnClickListener(null);
    viewViewEffect = null;
    viewReduction.setOnClickListener(null);
    viewReduction = null;
    viewPlay.setOnClickListener(null);
    viewPlay = null;
    viewToolbarMenuImg.setOnClickListener(null);
    viewToolbarMenuImg = null;
  }
}
