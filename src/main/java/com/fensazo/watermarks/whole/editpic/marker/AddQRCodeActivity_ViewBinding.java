/*
 * Connects AddQRCodeActivity to its layout. The constructor finds the title, image and done views
 * and assigns them to the activity's fields. It then attaches click listeners to six views, each
 * forwarding to target.onClick, which switches on the view id. Each clicked view is also kept in a
 * field so unbind can later detach its listener. unbind clears the target, the activity's fields
 * and its own fields, and throws if called a second time.
 */
package com.fensazo.watermarks.whole.editpic.marker;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fensazo.watermarks.R;

public class AddQRCodeActivity_ViewBinding implements Unbinder {
  public AddQRCodeActivity target;

  public View doneView;

  public View backView;

  public View createCodeView;

  public View importCodeView;

  public View changeCodeColorView;

  public View saveCodeView;

  @UiThread
  public AddQRCodeActivity_ViewBinding(AddQRCodeActivity target) {
    // This form binds against the window's decor view, so the layout must already be set on the
    // activity before it is called.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddQRCodeActivity_ViewBinding(final AddQRCodeActivity target, View source) {
    this.target = target;

    View view;
    target.mTitleText = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTitleText'", TextView.class);
    target.mCodeImage = Utils.findRequiredViewAsType(source, R.id.iv_code, "field 'mCodeImage'", ImageView.class);
    // The done view is both a field and a click target, so it is looked up once, cast to TextView
    // for the field, and reused for its listener.
    view = Utils.findRequiredView(source, R.id.tv_done, "field 'mRightText' and method 'onClick'");
    target.mRightText = Utils.castView(view, R.id.tv_done, "field 'mRightText'", TextView.class);
    doneView = view;
    // A DebouncingOnClickListener filters out rapid repeated clicks before they reach onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_create_code, "method 'onClick'");
    createCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_import_code, "method 'onClick'");
    importCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_change_code_color, "method 'onClick'");
    changeCodeColorView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_save_code, "method 'onClick'");
    saveCodeView = view;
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
    AddQRCodeActivity target = this.target;
    // The first call nulls target, so any later call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleText = null;
    target.mCodeImage = null;
    target.mRightText = null;

    // Removing the listeners means the views no longer reference the activity through them after
    // unbinding.
    doneView.setOnClickListener(null);
    doneView = null;
    backView.setOnClickListener(null);
    backView = null;
    createCodeView.setOnClickListener(null);
    createCodeView = null;
    importCodeView.setOnClickListener(null);
    importCodeView = null;
    changeCodeColorView.setOnClickListener(null);
    changeCodeColorView = null;
    saveCodeView.setOnClickListener(null);
    saveCodeView = null;
  }
}
