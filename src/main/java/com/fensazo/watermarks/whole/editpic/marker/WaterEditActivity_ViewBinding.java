/*
 * Binds WaterEditActivity to its layout. The constructor finds each required view, assigns seven
 * activity fields and gives eleven views a debouncing listener that forwards to target.onClick.
 * unbind reverses this in a fixed order: it clears target, nulls the activity fields, then removes
 * every listener. A second unbind throws because target is already null.
 */
package com.fensazo.watermarks.whole.editpic.marker;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fensazo.watermarks.R;

public class WaterEditActivity_ViewBinding implements Unbinder {
  /**
   * Non-null between construction and unbind; unbind uses it to detect a repeat call.
   */
  public WaterEditActivity target;

  /**
   * Each clickable view is kept so unbind can remove its listener even when the activity has no
   * field for it.
   */
  public View viewDone;

  public View viewText;

  public View viewContactImage;

  public View viewContactText;

  public View viewContactLayout;

  public View viewBack;

  public View viewColor;

  public View viewWx;

  public View viewQq;

  public View viewTel;

  public View viewWb;

  /**
   * Uses the window's decor view as the root, so the content view must already be set or the
   * required views are not found.
   */
  @UiThread
  public WaterEditActivity_ViewBinding(WaterEditActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WaterEditActivity_ViewBinding(final WaterEditActivity target, View source) {
    this.target = target;

    View view;
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_done, "field 'mDoneText' and method 'onClick'");
    target.mDoneText = Utils.castView(view, R.id.tv_done, "field 'mDoneText'", TextView.class);
    viewDone = view;
    // ButterKnife's DebouncingOnClickListener drops clicks that come too quickly after the
    // previous one; every listener here ends in the same onClick switch.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.mPhotoImage = Utils.findRequiredViewAsType(source, R.id.iv_photo, "field 'mPhotoImage'", ImageView.class);
    target.mMarkLayout = Utils.findRequiredViewAsType(source, R.id.rl_marker, "field 'mMarkLayout'", RelativeLayout.class);
    target.mTempLayout = Utils.findRequiredViewAsType(source, R.id.rl_temp, "field 'mTempLayout'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_text, "field 'mText' and method 'onClick'");
    // The cast only checks the type; no activity field receives this view.
    Utils.castView(view, R.id.tv_text, "field 'mText'", TextView.class);
    viewText = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_contact, "field 'mContactImage' and method 'onClick'");
    target.mContactImage = Utils.castView(view, R.id.iv_contact, "field 'mContactImage'", ImageView.class);
    viewContactImage = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_contact, "field 'mContactText' and method 'onClick'");
    Utils.castView(view, R.id.tv_contact, "field 'mContactText'", TextView.class);
    viewContactText = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_contact, "field 'mContactLayout' and method 'onClick'");
    target.mContactLayout = Utils.castView(view, R.id.rl_contact, "field 'mContactLayout'", RelativeLayout.class);
    viewContactLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    // Views with only a method binding get a listener and no field.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_color, "method 'onClick'");
    viewColor = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_wx, "method 'onClick'");
    viewWx = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_qq, "method 'onClick'");
    viewQq = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_tel, "method 'onClick'");
    viewTel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_wb, "method 'onClick'");
    viewWb = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    WaterEditActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitle = null;
    target.mDoneText = null;
    target.mPhotoImage = null;
    target.mMarkLayout = null;
    target.mTempLayout = null;
    target.mContactImage = null;
    target.mContactLayout = null;

    viewDone.setOnClickListener(null);
    viewDone = null;
    viewText.setOnClickListener(null);
    viewText = null;
    viewContactImage.setOnClickListener(null);
    viewContactImage = null;
    viewContactText.setOnClickListener(null);
    viewContactText = null;
    viewContactLayout.setOnClickListener(null);
    viewContactLayout = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
    viewColor.setOnClickListener(null);
    viewColor = null;
    viewWx.setOnClickListener(null);
    viewWx = null;
    viewQq.setOnClickListener(null);
    viewQq = null;
    viewTel.setOnClickListener(null);
    viewTel = null;
    viewWb.setOnClickListener(null);
    viewWb = null;
  }
}
