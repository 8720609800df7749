/*
 * Binds HelpActivity's WebView field to the layout's wv_help view and clears it on unbind. A
 * second unbind throws IllegalStateException.
 */
package com.fensazo.watermarks.activity;

import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fensazo.watermarks.R;

public class HelpActivity_ViewBinding implements Unbinder {
  public HelpActivity target;

  @UiThread
  public HelpActivity_ViewBinding(HelpActivity target) {
    // Searches from the window's decor view, so the whole activity layout is covered.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HelpActivity_ViewBinding(HelpActivity target, View source) {
    this.target = target;

    target.wvHelp = Utils.findRequiredViewAsType(source, R.id.wv_help, "field 'wvHelp'", WebView.class);
    // The progress bar is looked up (and required) but not kept on the target.
    Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HelpActivity target = this.target;
    // target is nulled right after this check, so only the first call to unbind gets past it.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.wvHelp = null;
  }
}
