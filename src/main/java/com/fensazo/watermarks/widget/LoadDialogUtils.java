/*
 * Holds at most one CustomProgressDialog in a static field: showDialog first dismisses and drops
 * any earlier one, and dissDialog does nothing when none is held.
 */
package com.fensazo.watermarks.widget;

import android.content.Context;

import com.fensazo.watermarks.dialog.CustomProgressDialog;

/**
 * One loading dialog at a time for long tasks.
 */
public class LoadDialogUtils {
    private static CustomProgressDialog mDialog;

    public static void showDialog(Context context, String text) {
        dissDialog();
        mDialog = new CustomProgressDialog(context, text);
    }

    public static void dissDialog() {
        if (mDialog != null) {
            if (mDialog.isDialogShow()) {
                mDialog.dismiss();
            }
            mDialog = null;
        }
    }
}
