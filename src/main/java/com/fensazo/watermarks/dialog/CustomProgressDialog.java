/*
 * Builds and shows a full-screen, transparent loading dialog with a spinning image and a caption,
 * wrapping an AlertDialog it creates itself. All setup runs in the constructor, so the dialog is
 * already on screen once the object exists. dismiss, show and isDialogShow just forward to the
 * wrapped dialog, and cancelling by the back key or an outside touch stays off.
 */
package com.fensazo.watermarks.dialog;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.fensazo.watermarks.R;

public class CustomProgressDialog {
    public AlertDialog mAlertDialog;
    public DialogInterface.OnCancelListener mOnCancelListener;


    @SuppressLint("NewApi")
    public CustomProgressDialog(Context context, String content) {

        mAlertDialog = new AlertDialog.Builder(context, R.style.CustomDialogTheme).create();
        // show() runs before the window is touched so that the dialog's own content setup has
        // already happened; content set any earlier would be replaced on the first show.
        mAlertDialog.show();
        Window window = mAlertDialog.getWindow();
        window.setContentView(R.layout.dialog_common);
        window.setBackgroundDrawableResource(R.color.transparent);
        // 让内容延伸到状态栏和导航栏之下
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        // 由窗口自己绘制透明的状态栏背景
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // Color 0 is fully transparent, so the status bar shows whatever the dialog draws beneath
        // it.
        window.setStatusBarColor(0);
        final View layout_loading = window.findViewById(R.id.layout_loading);
        ImageView iv_loading = window.findViewById(R.id.iv_loading);
        TextView tv_loading = window.findViewById(R.id.tv_loading);
        // The layout must contain tv_loading, or this call throws on a null view.
        tv_loading.setText(content);
        if (layout_loading != null) {
            Animation animation = AnimationUtils.loadAnimation(context, R.anim.custom_loading);
            //设置动画的线性插值器为LinearInterpolator
            animation.setInterpolator(new LinearInterpolator());
            iv_loading.startAnimation(animation);
        }
        setCancelable(false);
    }

    public void dismiss() {
        mAlertDialog.dismiss();
    }

    public boolean isDialogShow() {
        return mAlertDialog.isShowing();
    }


    public void setCancelable(boolean cancelable) {
        // 参数被忽略，对话框始终不可取消
        mAlertDialog.setCancelable(false);
    }

    public void show() {
        mAlertDialog.show();
    }

}
