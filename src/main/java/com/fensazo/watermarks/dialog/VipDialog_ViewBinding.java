/*
 * Binds VipDialog's five view fields by id and clears them again on unbind. The one-argument
 * constructor searches the dialog window's decor view, so the dialog's content must be set first.
 * Each lookup fails with a message naming the field if the view is absent or has the wrong type.
 */
package com.fensazo.watermarks.dialog;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fensazo.watermarks.R;

public class VipDialog_ViewBinding implements Unbinder {
    public VipDialog target;

    @UiThread
    public VipDialog_ViewBinding(VipDialog target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public VipDialog_ViewBinding(VipDialog target, View source) {
        this.target = target;

        target.ivVipdialogDis = Utils.findRequiredViewAsType(source, R.id.iv_vipdialog_dis, "field 'ivVipdialogDis'", ImageView.class);
        target.rvVipdialogGds = Utils.findRequiredViewAsType(source, R.id.rv_vipdialog_gds, "field 'rvVipdialogGds'", RecyclerView.class);
        target.btPay = Utils.findRequiredViewAsType(source, R.id.bt_pay, "field 'btPay'", Button.class);
        target.tvVipdialogBottom = Utils.findRequiredViewAsType(source, R.id.tv_vipdialog_bottom, "field 'tvVipdialogBottom'", TextView.class);
        target.tvVipdialogNumber = Utils.findRequiredViewAsType(source, R.id.tv_vipdialog_number, "field 'tvVipdialogNumber'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        VipDialog target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing target first makes a second unbind call throw instead of running twice; after
        // this the dialog's view fields read null.
        this.target = null;

        target.ivVipdialogDis = null;
        target.rvVipdialogGds = null;
        target.btPay = null;
        target.tvVipdialogBottom = null;
        target.tvVipdialogNumber = null;
    }
}
