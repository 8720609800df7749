/*
 * Builds a padded vertical layout in code (title, a horizontal ProgressBar with max 100 and a
 * percent label) and shows it in an AlertDialog that cannot be cancelled, so the owner has to call
 * dismiss. setTitle, setProgress and showProgressBar change the shown views in place; the public
 * fields give direct access to the same views.
 */
package com.fensazo.watermarks.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.Locale;

/**
 * A non-cancelable dialog with a title and a horizontal progress bar in percent. Constructing
 * it shows it at once.
 */
public class HorizontalProgressDialog {
    public AlertDialog mAlertDialog;
    public TextView mTitleText;
    public ProgressBar mProgressBar;
    public TextView mPercentText;

    public HorizontalProgressDialog(Context context, String title) {
        int pad = (int) (20 * context.getResources().getDisplayMetrics().density);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(pad, pad, pad, pad);
        mTitleText = new TextView(context);
        mTitleText.setText(title);
        // The horizontal style attribute is what makes this a bar rather than the default spinner.
        mProgressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        mProgressBar.setMax(100);
        mPercentText = new TextView(context);
        layout.addView(mTitleText);
        layout.addView(mProgressBar, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        layout.addView(mPercentText);
        // The label is filled before the dialog appears, so it opens showing 0%.
        setProgress(0);
        mAlertDialog = new AlertDialog.Builder(context).setView(layout).setCancelable(false).create();
        mAlertDialog.show();
    }

    public void setTitle(String title) {
        mTitleText.setText(title);
    }

    /**
     * Shows or hides the bar and its percent (hidden for steps without progress reports).
     */
    public void showProgressBar(boolean show) {
        mProgressBar.setVisibility(show ? View.VISIBLE : View.GONE);
        mPercentText.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * Progress in percent, 0 to 100.
     */
    public void setProgress(int progress) {
        mProgressBar.setProgress(progress);
        // %d%% prints, for example, 42%; the label shows the value exactly as passed in.
        mPercentText.setText(String.format(Locale.getDefault(), "%d%%", progress));
    }

    public boolean isDialogShow() {
        return mAlertDialog.isShowing();
    }

    public void dismiss() {
        mAlertDialog.dismiss();
    }
}
