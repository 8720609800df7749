/*
 * Converts a picked video and saves the result under Key.SAVE_PATH_VIDEO in up to two stages.
 * initViews reads the path from the "result" extra and probes it with MediaInfo. An h264 stream
 * goes straight to an FFmpeg stream copy, and any other codec is first decoded by EncodeTaskUtils
 * with a VideoEditor, whose onPre and onPost callbacks bracket that step and hand the new file to
 * the same copy. The copy runs through RxFFmpegInvoke with a GIFSubscriber that gets this activity
 * as its listener, and the GifListener callbacks update the shared progress dialog and close the
 * screen on success.
 */
package com.fensazo.watermarks.activity;

import com.gtdev5.geetolsdk.mylibrary.util.ToastUtils;
import com.fensazo.watermarks.R;
import com.fensazo.watermarks.constant.Key;
import com.fensazo.watermarks.interfaces.GifListener;
import com.fensazo.watermarks.utils.EncodeTaskUtils;
import com.fensazo.watermarks.utils.FileUtils;
import com.fensazo.watermarks.utils.MediaScannerConnectionUtils;
import com.fensazo.watermarks.whole.Subscriber.GIFSubscriber;
import com.fensazo.watermarks.widget.ProgressBarDialog;
import com.lansosdk.videoeditor.LanSongFileUtil;
import com.lansosdk.videoeditor.MediaInfo;
import com.lansosdk.videoeditor.VideoEditor;

import io.microshow.rxffmpeg.RxFFmpegInvoke;

public class VideoTransformActivity extends BaseActivity implements GifListener, EncodeTaskUtils.OnEnCodeTaskListener {

    /**
     * Shared by both stages: onPre replaces it with a decode dialog and onPost sets it to null, so
     * transformVideo may have to rebuild it.
     */
    public ProgressBarDialog progressDialog;
    public GIFSubscriber subscriber;
    /**
     * Output of the stream copy, later used by onFinish to register and show the file.
     */
    public String pathTo;
    public String[] comm;

    private void initView() {
        progressDialog = new ProgressBarDialog(this);
        progressDialog.set_Pdl_tv_text("正在转码中,请稍候...");
        subscriber = new GIFSubscriber(this);
    }

    @Override
    public void initViews() {
        initView();
        String result = getIntent().getStringExtra("result");

        MediaInfo info = new MediaInfo(result);
        //准备获取视频信息.
        if (info.prepare()) {
            String codeName = info.vCodecName; //如:h264
            // The match is exact and case-sensitive, so any other name, such as "hevc", takes the
            // decode path.
            if (!codeName.equals("h264")) {
                VideoEditor video = new VideoEditor();
                video.setOnProgessListener(new VideoEditor.OnProgessListener() {
                    @Override
                    public void onProgress(VideoEditor v, int percent) {
                        // The check matters because onPost sets the dialog to null.
                        if (progressDialog!=null){
                            progressDialog.setSchedule(percent);
                        }
                    }
                });
                // This activity is passed as the OnEnCodeTaskListener, so onPre and onPost come
                // from this task.
                new EncodeTaskUtils(result, video, VideoTransformActivity.this).execute();
            } else {
                transformVideo(result);
            }
        }
    }

    private void transformVideo(String result) {
        //视频转码
        if (result.contains(".mp4")) {
            pathTo = Key.SAVE_PATH_VIDEO + "/" + System.currentTimeMillis() + ".mp4";
            // -y overwrites any existing output, and copying both streams remuxes without
            // re-encoding, so the input's codecs are kept.
            comm = new String[]{"ffmpeg", "-y", "-i", result, "-vcodec", "copy", "-acodec", "copy", pathTo};
        } else if (result.contains(".avi")) {
            pathTo = Key.SAVE_PATH_VIDEO + "/" + System.currentTimeMillis() + ".avi";
            comm = new String[]{"ffmpeg", "-y", "-i", result, "-vcodec", "copy", "-acodec", "copy", pathTo};
        } else {
            ToastUtils.showLongToast("暂不支持此格式");
            return;
        }

        // The folder must exist before FFmpeg writes pathTo into it.
        FileUtils.createDirs(Key.SAVE_PATH_VIDEO);
        // The decode dialog is released in onPost, so a fresh transcode dialog may be needed
        if (progressDialog == null) {
            progressDialog = new ProgressBarDialog(this);
            progressDialog.set_Pdl_tv_text("正在转码中,请稍候...");
        }
        subscriber = new GIFSubscriber(this);
        // Each path is one argument, so paths with spaces work too.
        RxFFmpegInvoke.getInstance().runCommandRxJava(comm).subscribe(subscriber);
        progressDialog.showDialog();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    public void onProgress(int progress) {
        progressDialog.setSchedule(progress);
    }

    @Override
    public void onCancel() {
        progressDialog.dismiss();
        ToastUtils.showShortToast("转码被取消");
    }

    @Override
    public void onFinish() {
        progressDialog.dismiss();
        ToastUtils.showShortToast("转码成功");
        MediaScannerConnectionUtils.refresh(mContext, pathTo);
        showWatchDialog(pathTo);
        // The screen closes right after the watch dialog is requested.
        finish();
    }

    @Override
    public void onError(String msg) {
        progressDialog.dismiss();
        // On error the dialog closes but the activity stays open.
        ToastUtils.showShortToast("转码异常");
    }

    @Override
    public void onPre() {

        progressDialog = new ProgressBarDialog(VideoTransformActivity.this);
        progressDialog.set_Pdl_tv_text("视频解码中...");
        progressDialog.showDialog();
        // Decoder temp output goes to the same save folder that the later copy writes to.
        LanSongFileUtil.setTempDIR(Key.SAVE_PATH_VIDEO);

    }

    @Override
    public void onPost(String path) {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
        // A failed transcode gives no path.
        if (path == null) {
            ToastUtils.showShortToast("转码异常");
            return;
        }
        transformVideo(path);
    }
}
