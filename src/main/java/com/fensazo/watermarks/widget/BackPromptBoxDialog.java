package com.fensazo.watermarks.widget;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;

/**
 * Prompt after an edit or before leaving: a title, a text, a "no" button that runs OnFailure
 * (callers pass finish) and a "yes" button that keeps editing. Setters return this.
 */
public class BackPromptBoxDialog {
    public Context mContext;
    public boolean cancelable = true;
    public String bpbdTitle_text = "";
    public String bpbdContent_text = "";
    public String bpbdNo_text = "取消";
    public String bpbdYes_text = "确定";
    public OnFailure onFailure;
    public AlertDialog mAlertDialog;

    public interface OnFailure {
        void failure();
    }

    public BackPromptBoxDialog(Context context) {
        this.mContext = context;
    }

    /**
     * A new prompt bound to this context (a prompt never outlives its screen).
     */
    public static BackPromptBoxDialog getInstance(Context context) {
        return new BackPromptBoxDialog(context);
    }

    /**
     * The prompt shown when nothing has been edited yet: "是的" leaves the screen.
     */
    public static void showNothingChosenPrompt(final Activity activity) {
        new BackPromptBoxDialog(activity)
                .setCancelable(true)
                .setBpbdTitle_text("温馨提示")
                .setBpbdContent_text("您还未选择实现任何功能,确定保存退出吗？")
                .setBpbdNo_text("是的")
                .setBpbdYes_text("继续编辑")
                .setOnFailure(activity::finish)
                .showDialog();
    }

    public BackPromptBoxDialog setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        return this;
    }

    public BackPromptBoxDialog setBpbdTitle_text(String text) {
        this.bpbdTitle_text = text;
        return this;
    }

    public BackPromptBoxDialog setBpbdContent_text(String text) {
        this.bpbdContent_text = text;
        return this;
    }

    public BackPromptBoxDialog setBpbdNo_text(String text) {
        this.bpbdNo_text = text;
        return this;
    }

    public BackPromptBoxDialog setBpbdYes_text(String text) {
        this.bpbdYes_text = text;
        return this;
    }

    public BackPromptBoxDialog setOnFailure(OnFailure onFailure) {
        this.onFailure = onFailure;
        return this;
    }

    public void showDialog() {
        mAlertDialog = new AlertDialog.Builder(mContext)
                .setTitle(bpbdTitle_text)
                .setMessage(bpbdContent_text)
                .setCancelable(cancelable)
                .setNegativeButton(bpbdNo_text, (dialog, which) -> {
                    dialog.dismiss();
                    if (onFailure != null) {
                        onFailure.failure();
                    }
                })
                .setPositiveButton(bpbdYes_text, (dialog, which) -> dialog.dismiss())
                .create();
        mAlertDialog.setCanceledOnTouchOutside(cancelable);
        mAlertDialog.show();
    }
}
