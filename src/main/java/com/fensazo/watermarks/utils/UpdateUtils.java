/*
 * Shows an app-update dialog built from a GetNewBean, downloads the package when the user
 * confirms, and then opens the system installer. The download callbacks post message codes to
 * handler: 1002 when done, 1003 for progress and 1004 on failure. The handler then updates the
 * dialog's progress bar or dismisses the dialog, on the thread that created this object.
 * UpdateDialog must run first, because it stores getNewBean and sets updateDialog and progressBar,
 * which the handler and the fallbacks read. If the install intent fails or the download fails, the
 * download URL is opened in a browser instead.
 */
package com.fensazo.watermarks.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.gtdev5.geetolsdk.mylibrary.beans.GetNewBean;
import com.gtdev5.geetolsdk.mylibrary.util.ToastUtils;
import com.fensazo.watermarks.R;
import com.fensazo.watermarks.widget.NumberProgressBar;
import com.yanzhenjie.permission.FileProvider;

import java.io.File;

public class UpdateUtils {
    public Context context;
    public AlertDialog updateDialog;
    public NumberProgressBar progressBar;
    public OnUpdateDialogOnClickListener listener;
    public File file;
    public GetNewBean getNewBean;
    public UpdateUtils(Context context) {
        this.context = context;
    }
    /**
     * Holds the latest progress value from the download callback. Message 1003 carries no value,
     * so the handler reads the progress from here.
     */
    public int isProgressBar = 0;
    @SuppressLint("HandlerLeak")
    public Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1002:
                    ToastUtils.showLongToast("下载完成");
                    if (updateDialog != null) {
                        updateDialog.dismiss();
                    }
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.putExtra("name", "");
                        intent.addCategory(Intent.CATEGORY_DEFAULT);
                        Uri uri;
                        // From Android N on, file URIs handed to other apps raise
                        // FileUriExposedException. A FileProvider content URI with a read grant is
                        // used instead, and its authority is the package_names string plus
                        // ".fileprovider".
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            uri = FileProvider.getUriForFile(context,context.getResources().getString(R.string.package_names)+".fileprovider", file);
                        } else {
                            uri = Uri.fromFile(file);
                        }
                        intent.setDataAndType(uri, "application/vnd.android.package-archive");
                        // NEW_TASK is needed because context may not be an Activity.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                    } catch (Exception e) {
                        LogUtils.i("安装失败："+e.toString());
                        // Any exception while building or starting the install intent falls back
                        // to opening the download URL.
                        openActionView(getNewBean.getDownurl());
                    }
                    break;
                case 1003:
                    if (progressBar != null) {
                        progressBar.setProgress(isProgressBar);
                    }
                    break;
                case 1004:
                    toast("下载失败，打开浏览器进行下载更新");
                    if (updateDialog != null) {
                        updateDialog.dismiss();
                    }
                    break;
            }

        }
    };

    /**
     * 弹出更新对话框
     */
    public void UpdateDialog( GetNewBean getNewBean) {
        this.getNewBean=getNewBean;
        AlertDialog.Builder builder = new AlertDialog.Builder(context,R.style.dialog);
        final View dialogView = LayoutInflater.from(context).inflate(R.layout.lib_update_app_dialog, null);

        TextView tv_title= dialogView.findViewById(R.id.tv_title);
        tv_title.setText("是否升级到"+getNewBean.getVername()+"版本？");

        final TextView updateInfo = dialogView.findViewById(R.id.tv_update_info);
        updateInfo.setText(getNewBean.getLog());

        progressBar = dialogView.findViewById(R.id.npb);
        builder.setView(dialogView);
        // The dialog is not cancelable, so back presses and outside touches are ignored. Only the
        // close button or the end of a download dismisses it.
        builder.setCancelable(false);
        updateDialog = builder.show();

        dialogView.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The OK button is hidden when a download starts. Its GONE state therefore marks a
                // download in progress, and the dialog refuses to close.
                if (dialogView.findViewById(R.id.btn_ok).getVisibility() == View.GONE){
                    toast("正在下载更新中，无法关闭");
                }else {
                    updateDialog.dismiss();
                    if (listener != null) {
                        listener.onClick(dialogView);
                    }

                }
            }
        });
        dialogView.findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a network nothing changes, and the dialog stays open for another try.
                if (com.gtdev5.geetolsdk.mylibrary.util.Utils.isNetworkAvailable(context)) {
                    dialogView.findViewById(R.id.btn_ok).setVisibility(View.GONE);
                    dialogView.findViewById(R.id.npb).setVisibility(View.VISIBLE);
                    DownloadUtil.get().download(getNewBean.getDownurl(), "Update", new DownloadUtil.OnDownloadListener() {
                        @Override
                        public void onDownloadSuccess(File file) {
                            UpdateUtils.this.file = file;
                            handler.sendEmptyMessage(1002);

                        }

                        @Override
                        public void onDownloading(int progress) {
                            handler.sendEmptyMessage(1003);
                            isProgressBar = progress;
                        }

                        @Override
                        public void onDownloadFailed() {
                            handler.sendEmptyMessage(1004);
                            // A failed download posts 1004, which dismisses the dialog, and also
                            // opens the URL in a browser.
                            openActionView(getNewBean.getDownurl());

                        }
                    });
                } else {
                    ToastUtils.showLongToast("当前网络不可用，请检查网络");
                }

            }
        });
    }
    public void openActionView(String url) {
        Intent intent = new Intent();
        intent.setAction("android.intent.action.VIEW");
        Uri content_url = Uri.parse(url);
        // Empty URLs get a toast instead of starting an activity.
        if (content_url != null && !com.gtdev5.geetolsdk.mylibrary.util.Utils.isEmpty(url)) {
            intent.setData(content_url);
            context.startActivity(intent);
        } else {
            toast("地址无效");
        }
    }

    private void toast(String message) {
        // Empty messages are skipped without showing anything.
        if (TextUtils.isEmpty(message)) {
            return;
        }
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }
    public interface OnUpdateDialogOnClickListener {
        void onClick(View view);
    }
    public void setOnUpdateDialogOnClickListener(OnUpdateDialogOnClickListener listener) {
        this.listener = listener;
    }
}
