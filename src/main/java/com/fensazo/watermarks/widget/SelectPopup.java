/*
 * Shows a titled platform AlertDialog with a list; a tap closes it and, if a listener is given,
 * passes the row index and its text.
 */
package com.fensazo.watermarks.widget;

import android.app.Activity;
import android.app.AlertDialog;

/**
 * A titled list to pick one item from.
 */
public class SelectPopup {

    public interface OnSelectListener {
        void onSelect(int position, String item);
    }

    public static void showSelectDialog(Activity activity, String title, final String[] items, final OnSelectListener listener) {
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setItems(items, (dialog, which) -> {
                    dialog.dismiss();
                    if (listener != null) {
                        // which indexes the same array the dialog was built from.
                        listener.onSelect(which, items[which]);
                    }
                })
                .show();
    }
}
