/*
 * Connects VideoSpinActivity's annotated fields and click handler to views in its layout,
 * following the Butterknife Unbinder contract. The constructor looks up the player, the toolbar
 * title and the menu image by id and assigns them to the activity. It then attaches a debouncing
 * listener to the menu, the three spin buttons and the return button, and each listener forwards
 * to onViewClick. Those clickable views are kept in fields so unbind can detach the listeners and
 * clear every reference, after which the binding cannot be used again.
 */
package com.fensazo.watermarks.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gtdev5.geetolsdk.mylibrary.widget.PressedImageView;
import com.fensazo.watermarks.R;
import com.fensazo.watermarks.widget.videoplay.SpinVideoplayView;

public class VideoSpinActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind, so null marks a binding that has already been
   * released.
   */
  public VideoSpinActivity target;

  public View rightMenuView;

  public View spin90View;

  public View spin180View;

  public View spin270View;

  public View returnView;

  @UiThread
  public VideoSpinActivity_ViewBinding(VideoSpinActivity target) {
    // Binds against the window's decor view, so ids are searched across the whole activity window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VideoSpinActivity_ViewBinding(final VideoSpinActivity target, View source) {
    this.target = target;

    View view;
    // A missing view or a view of the wrong type fails here at bind time, and the quoted text
    // names the field in that error.
    target.videoPlayer = Utils.findRequiredViewAsType(source, R.id.video_play_spin, "field 'videoPlayer'", SpinVideoplayView.class);
    // The menu image is both a bound field and a click source, so it is looked up once and reused
    // for both.
    view = Utils.findRequiredView(source, R.id.toolbar_menu_img, "field 'rightMenu' and method 'onViewClick'");
    target.rightMenu = Utils.castView(view, R.id.toolbar_menu_img, "field 'rightMenu'", PressedImageView.class);
    rightMenuView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    target.title = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'title'", TextView.class);
    // The spin and return buttons have no field on the activity. Only their listener is wired, and
    // the view is kept so unbind can remove it.
    view = Utils.findRequiredView(source, R.id.spin_90, "method 'onViewClick'");
    spin90View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.spin_180, "method 'onViewClick'");
    spin180View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.spin_270, "method 'onViewClick'");
    spin270View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.toolbar_return, "method 'onViewClick'");
    returnView = view;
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
    VideoSpinActivity target = this.target;
    // A second call to unbind is rejected with an exception instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.videoPlayer = null;
    target.rightMenu = null;
    target.title = null;

    // Each listener captures the activity through target, so it is removed before the view
    // reference is dropped.
    rightMenuView.setOnClickListener(null);
    rightMenuView = null;
    spin90View.setOnClickListener(null);
    spin90View = null;
    spin180View.setOnClickListener(null);
    spin180View = null;
    spin270View.setOnClickListener(null);
    spin270View = null;
    returnView.setOnClickListener(null);
    returnView = null;
  }
}
