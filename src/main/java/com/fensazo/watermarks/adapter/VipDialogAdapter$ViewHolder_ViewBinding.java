/*
 * Connects the views of one VIP dialog list item to the fields of VipDialogAdapter.ViewHolder. The
 * constructor finds each required view by id in the source view and casts it to its field type,
 * and unbind clears those fields again. Each binding can be cleared only once.
 */
package com.fensazo.watermarks.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fensazo.watermarks.R;

public class VipDialogAdapter$ViewHolder_ViewBinding implements Unbinder {
  public VipDialogAdapter.ViewHolder target;

  @UiThread
  public VipDialogAdapter$ViewHolder_ViewBinding(VipDialogAdapter.ViewHolder target, View source) {
    this.target = target;

    target.tvGdName = Utils.findRequiredViewAsType(source, R.id.tv_gd_name, "field 'tvGdName'", TextView.class);
    target.tvPricess = Utils.findRequiredViewAsType(source, R.id.tv_pricess, "field 'tvPricess'", TextView.class);
    target.clAllview = Utils.findRequiredViewAsType(source, R.id.cl_allview, "field 'clAllview'", ConstraintLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VipDialogAdapter.ViewHolder target = this.target;
    // target doubles as the bound flag: null means unbind has already run, so a second call fails
    // here instead of clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvGdName = null;
    target.tvPricess = null;
    target.clAllview = null;
  }
}
