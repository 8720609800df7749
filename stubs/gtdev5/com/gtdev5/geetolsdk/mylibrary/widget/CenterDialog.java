// Stand-in for the company SDK (com.gtdev5.geetolsdk, not served by any registry): written from the project's call sites.
package com.gtdev5.geetolsdk.mylibrary.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

/**
 * A dialog centred on the screen, showing the given layout. Clicks on the given ids go to the
 * listener; afterwards the dialog closes, except for a click on an EditText (those ids are given
 * only so that their text can be read).
 */
public class CenterDialog extends Dialog {

    public interface OnCenterItemClickListener {
        void OnCenterItemClick(CenterDialog dialog, View view);
    }

    private OnCenterItemClickListener listener;

    public CenterDialog(Context context, int layoutResId, int[] clickIds, boolean cancelable) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(layoutResId);
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        setCancelable(cancelable);
        setCanceledOnTouchOutside(cancelable);
        for (int id : clickIds) {
            View view = findViewById(id);
            if (view == null) {
                continue;
            }
            view.setOnClickListener(v -> {
                if (listener != null) {
                    listener.OnCenterItemClick(this, v);
                }
                if (!(v instanceof EditText)) {
                    dismiss();
                }
            });
        }
    }

    public void setOnCenterClickListener(OnCenterItemClickListener listener) {
        this.listener = listener;
    }

    public void setText(int viewId, String text) {
        TextView view = findViewById(viewId);
        if (view != null) {
            view.setText(text);
        }
    }

    public String getEditText(int viewId) {
        EditText view = findViewById(viewId);
        return view == null ? "" : view.getText().toString();
    }

    public void setEditHint(int viewId, String hint) {
        EditText view = findViewById(viewId);
        if (view != null) {
            view.setHint(hint);
        }
    }

    public void setEditText(int viewId, String text) {
        EditText view = findViewById(viewId);
        if (view != null) {
            view.setText(text);
            view.setSelection(view.getText().length());
        }
    }
}
