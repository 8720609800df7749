package com.fensazo.watermarks.whole.Subscriber;

import android.content.Context;
import android.widget.Toast;

import com.fensazo.watermarks.interfaces.VideoChangeCoverListener;
import com.fensazo.watermarks.widget.ProgressBarDialog;

import io.microshow.rxffmpeg.RxFFmpegSubscriber;

/**
 * Runs the cover-change job's own progress dialog: shown by startProgressDialog, updated with the
 * progress, closed when the job ends. Success is passed to the listener; an error or a cancel
 * only shows a toast.
 */
public class VideoChangeCoverSubscriber extends RxFFmpegSubscriber {
    public Context context;
    public VideoChangeCoverListener listener;
    public ProgressBarDialog progressDialog;

    public VideoChangeCoverSubscriber(Context context, VideoChangeCoverListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void startProgressDialog(String text) {
        progressDialog = new ProgressBarDialog(context);
        progressDialog.set_Pdl_tv_text(text);
        progressDialog.showDialog();
    }

    private void dismissProgressDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    @Override
    public void onFinish() {
        dismissProgressDialog();
        listener.onFinish();
    }

    @Override
    public void onProgress(int progress, long progressTime) {
        if (progressDialog != null) {
            progressDialog.setSchedule(progress);
        }
    }

    @Override
    public void onCancel() {
        dismissProgressDialog();
        Toast.makeText(context, "已取消", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onError(String message) {
        dismissProgressDialog();
        Toast.makeText(context, "处理失败", Toast.LENGTH_SHORT).show();
    }
}
