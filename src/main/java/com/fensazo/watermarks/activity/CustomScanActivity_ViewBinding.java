/*
 * Wires CustomScanActivity's annotated fields and click handler to views found under a given root,
 * and undoes that wiring in unbind. The one-argument constructor uses the window's decor view as
 * the root. The title, barcode view and light image are assigned straight onto the activity's
 * fields. The light, back and album views each get a debouncing listener that forwards to the
 * activity's onClick, and all three are kept here so unbind can detach their listeners.
 */
package com.fensazo.watermarks.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.journeyapps.barcodescanner.DecoratedBarcodeView;
import com.fensazo.watermarks.R;

public class CustomScanActivity_ViewBinding implements Unbinder {
  public CustomScanActivity target;

  public View viewLight;

  public View viewBack;

  public View viewAlbum;

  @UiThread
  public CustomScanActivity_ViewBinding(CustomScanActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CustomScanActivity_ViewBinding(final CustomScanActivity target, View source) {
    this.target = target;

    View view;
    // The description string is used in the error raised when a required view is missing or has
    // the wrong type.
    target.mTitleText = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTitleText'", TextView.class);
    target.mBarcodeView = Utils.findRequiredViewAsType(source, R.id.barcodeView, "field 'mBarcodeView'", DecoratedBarcodeView.class);
    // iv_light serves both as the mLightImage field and as a click source, so it is looked up once
    // and then cast.
    view = Utils.findRequiredView(source, R.id.iv_light, "field 'mLightImage' and method 'onClick'");
    target.mLightImage = Utils.castView(view, R.id.iv_light, "field 'mLightImage'", ImageView.class);
    viewLight = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_album, "method 'onClick'");
    viewAlbum = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CustomScanActivity target = this.target;
    // Calling unbind a second time throws, because target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleText = null;
    target.mBarcodeView = null;
    target.mLightImage = null;

    viewLight.setOnClickListener(null);
    viewLight = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
    viewAlbum.setOnClickListener(null);
    viewAlbum = null;
  }
}
