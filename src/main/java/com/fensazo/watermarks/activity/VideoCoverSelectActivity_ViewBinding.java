/*
 * Binds a VideoCoverSelectActivity's views to its fields and routes clicks on the play button and
 * the toolbar return view to the activity's onClickView. Each lookup uses Butter Knife's
 * required-view helpers, so a missing view or one of the wrong type fails while the binding is
 * built. unbind reverses this by clearing the fields and detaching both listeners, and it may run
 * only once.
 */
package com.fensazo.watermarks.activity;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gtdev5.geetolsdk.mylibrary.widget.PressedImageView;
import com.fensazo.watermarks.R;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class VideoCoverSelectActivity_ViewBinding implements Unbinder {
  /**
   * The activity being filled in; set to null by unbind, which is how a second unbind is detected.
   */
  public VideoCoverSelectActivity target;

  /**
   * Kept only so unbind can remove the play button's click listener.
   */
  public View viewVsIvPlay;

  /**
   * The return view has no field on the activity, so this reference is the only handle unbind has
   * for detaching its listener.
   */
  public View viewToolbarReturn;

  @UiThread
  public VideoCoverSelectActivity_ViewBinding(VideoCoverSelectActivity target) {
    // Uses the window's decor view as the search root, so the activity's content view must already
    // be set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VideoCoverSelectActivity_ViewBinding(final VideoCoverSelectActivity target, View source) {
    this.target = target;

    View view;
    target.title = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'title'", TextView.class);
    // Looked up only so a missing view fails here; the result is not kept
    Utils.findRequiredViewAsType(source, R.id.toolbar_menu_img, "field 'right_img'", PressedImageView.class);
    target.mnMagicIndicator1 = Utils.findRequiredViewAsType(source, R.id.mn_magic_indicator, "field 'mnMagicIndicator1'", MagicIndicator.class);
    target.vsTvEndTime = Utils.findRequiredViewAsType(source, R.id.vs_tv_endTime, "field 'vsTvEndTime'", TextView.class);
    target.videoView = Utils.findRequiredViewAsType(source, R.id.videoView, "field 'videoView'", VideoView.class);
    target.videoLayout = Utils.findRequiredViewAsType(source, R.id.layout_video, "field 'videoLayout'", RelativeLayout.class);
    target.vsTvStartTime = Utils.findRequiredViewAsType(source, R.id.vs_tv_startTime, "field 'vsTvStartTime'", TextView.class);
    // Fetched as a plain View first because it serves as both a field and a click target, then
    // cast for the field.
    view = Utils.findRequiredView(source, R.id.vs_iv_play, "field 'vsIvPlay' and method 'onClickView'");
    target.vsIvPlay = Utils.castView(view, R.id.vs_iv_play, "field 'vsIvPlay'", PressedImageView.class);
    viewVsIvPlay = view;
    // The debouncing listener drops rapid repeat taps, so one burst of taps gives a single
    // onClickView call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Play and return share onClickView, so the activity must tell them apart by the view
        // passed in.
        target.onClickView(v);
      }
    });
    target.vsSeekBar = Utils.findRequiredViewAsType(source, R.id.vs_seekBar, "field 'vsSeekBar'", SeekBar.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.cover_viewpager, "field 'viewPager'", ViewPager.class);
    view = Utils.findRequiredView(source, R.id.toolbar_return, "method 'onClickView'");
    viewToolbarReturn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickView(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    VideoCoverSelectActivity target = this.target;
    // Guards against a repeated unbind, which would otherwise fail on the nulled view references
    // below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.mnMagicIndicator1 = null;
    target.vsTvEndTime = null;
    target.videoView = null;
    target.videoLayout = null;
    target.vsTvStartTime = null;
    target.vsIvPlay = null;
    target.vsSeekBar = null;
    target.viewPager = null;

    // The anonymous listeners capture the activity, so detaching them stops the views from keeping
    // it reachable.
    viewVsIvPlay.setOnClickListener(null);
    viewVsIvPlay = null;
    viewToolbarReturn.setOnClickListener(null);
    viewToolbarReturn = null;
  }
}
