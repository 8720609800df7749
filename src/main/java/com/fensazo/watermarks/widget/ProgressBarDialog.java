/*
 * A modal loading dialog with a CircleRotaProgressBar and a text label, shared through one static
 * instance per context. showDialog builds a fresh AlertDialog from pb_loading and applies the
 * stored progress and text. The setters store values and also update the views once a dialog has
 * created them. dismiss pauses the bar and closes the dialog.
 */
package com.fensazo.watermarks.widget;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.fensazo.watermarks.R;
import com.fensazo.watermarks.utils.LogUtils;

public class ProgressBarDialog {
    /**
     * Stored even before any dialog exists; showDialog applies it to the newly inflated bar.
     */
    public int schedule;//进度条进度
    public AlertDialog mAlertDialog;
    public Context mContext;
    public CircleRotaProgressBar circleRotaProgressBar;
    public TextView pdl_tv;
    public String pdl_tv_text = "加载中...";

    public static ProgressBarDialog mInstance;

    public ProgressBarDialog(Context context) {
        this.mContext = context;
    }

    /**
     * The instance is bound to the caller's context; a call with another context gets a new
     * instance bound to that one.
     */
    public static ProgressBarDialog getInstance(Context context) {
        if (mInstance == null || mInstance.mContext != context) {
            mInstance = new ProgressBarDialog(context);
        }
        return mInstance;
    }

    /**
     * 关闭
     */
    public void dismiss() {
        // Does nothing before the first show; after a dismiss the field still refers to the closed
        // dialog, so a repeat call dismisses it again.
        if (mAlertDialog != null) {
            if (circleRotaProgressBar != null) {
                circleRotaProgressBar.setState(CircleRotaProgressBar.State.PAUSE);
            }
            mAlertDialog.dismiss();
        }

    }

    public ProgressBarDialog setCircleRotaProgressBar(CircleRotaProgressBar circleRotaProgressBar) {
        this.circleRotaProgressBar = circleRotaProgressBar;
        return this;
    }

    public ProgressBarDialog setSchedule(int schedule) {
        this.schedule = schedule;
        if (circleRotaProgressBar != null)
            circleRotaProgressBar.setProgress(schedule);
        return this;
    }

    public ProgressBarDialog set_Pdl_tv_text(String pdl_tv_text) {
        this.pdl_tv_text = pdl_tv_text;
        // Empty or null text only changes the stored field, and the label keeps its old text until
        // the next showDialog sets whatever is stored.
        if (pdl_tv != null && !TextUtils.isEmpty(pdl_tv_text)) {
            pdl_tv.setText(pdl_tv_text);
        }
        return this;
    }


    public void showDialog() {

        // Without a context nothing can be inflated or shown, so the call only logs and returns.
        if (mContext == null) {
            LogUtils.i("老哥，上下文都不给我一个吗，你这样我很难为你办事。");
            return;
        }

        /**
         * 弹出panel
         */
        // A dialog still showing is closed first, so the field never loses an open dialog.
        dismiss();
        AlertDialog.Builder alertDalogBuilder;
        alertDalogBuilder = new AlertDialog.Builder(mContext, R.style.dialog);
        View loadingView;
        loadingView = LayoutInflater.from(mContext).inflate(R.layout.pb_loading, null);
        // Each show replaces pdl_tv and circleRotaProgressBar with views from the new layout, so
        // later setters act on the dialog currently showing.
        pdl_tv = loadingView.findViewById(R.id.pdl_tv);
        pdl_tv.setText(pdl_tv_text);
        circleRotaProgressBar = loadingView.findViewById(R.id.pdl_progressbar);

        circleRotaProgressBar.setProgress(schedule);
        circleRotaProgressBar.setState(CircleRotaProgressBar.State.START);

        alertDalogBuilder.setView(loadingView);
        // This also blocks the back key, so only dismiss() closes the dialog.
        alertDalogBuilder.setCancelable(false);//点击外部不可取消
        mAlertDialog = alertDalogBuilder.show();
    }

}
