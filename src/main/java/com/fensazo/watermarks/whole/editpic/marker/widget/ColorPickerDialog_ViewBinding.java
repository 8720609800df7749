/*
 * Looks up the dialog's three views by id and stores them in its public fields; unbind drops the
 * link to the dialog and clears the recycler view and confirm text fields.
 */
package com.fensazo.watermarks.whole.editpic.marker.widget;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fensazo.watermarks.R;

public class ColorPickerDialog_ViewBinding implements Unbinder {
  public ColorPickerDialog target;

  @UiThread
  public ColorPickerDialog_ViewBinding(ColorPickerDialog target) {
    // getWindow() and its decor view must exist, so this runs after setContentView.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ColorPickerDialog_ViewBinding(ColorPickerDialog target, View source) {
    this.target = target;

    // Throws if the id is missing or the view has another type, and names the field in the
    // message.
    target.mTitleText = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTitleText'", TextView.class);
    target.mColorRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mColorRecyclerView'", RecyclerView.class);
    target.mSureText = Utils.findRequiredViewAsType(source, R.id.tv_sure, "field 'mSureText'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ColorPickerDialog target = this.target;
    // A second unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mColorRecyclerView = null;
    target.mSureText = null;
  }
}
