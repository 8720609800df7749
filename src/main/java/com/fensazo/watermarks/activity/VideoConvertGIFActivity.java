/*
 * Turns a video, given by path in the intent extra "result", into a GIF with ffmpeg as soon as the
 * page opens, previews it, and copies it to Key.SAVE_PATH when the user confirms. initViews reads
 * the video's width, height and duration. It then creates the progress dialog and a GIFSubscriber
 * that wraps this activity as its GifListener, and calls convertGIF, so the listener methods below
 * receive the ffmpeg callbacks. The GIF is first written to a temporary path: onFinish loads it
 * into imagePlayer, saveFile copies it to outFile, and onDestroy deletes it, along with the source
 * video when "encode" was true.
 */
package com.fensazo.watermarks.activity;

import android.media.MediaMetadataRetriever;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.gtdev5.geetolsdk.mylibrary.util.ToastUtils;
import com.gtdev5.geetolsdk.mylibrary.util.Utils;
import com.gtdev5.geetolsdk.mylibrary.widget.CenterDialog;
import com.fensazo.watermarks.R;
import com.fensazo.watermarks.constant.Key;
import com.fensazo.watermarks.interfaces.GifListener;
import com.fensazo.watermarks.utils.FileUtils;
import com.fensazo.watermarks.utils.GlideEngine;
import com.fensazo.watermarks.utils.MediaScannerConnectionUtils;
import com.fensazo.watermarks.whole.Subscriber.GIFSubscriber;
import com.fensazo.watermarks.widget.ProgressBarDialog;
import com.shuyu.gsyvideoplayer.utils.OrientationUtils;

import io.microshow.rxffmpeg.RxFFmpegInvoke;

import java.io.File;

/**
 * 视频转换成GIF
 */
public class VideoConvertGIFActivity extends BaseActivity implements GifListener {

    @BindView(R.id.video_convert_player)
    public ImageView imagePlayer;
    /**
     * The freshly converted GIF outside the save folder; it is shown as the preview and deleted in
     * onDestroy, so only a saved copy survives.
     */
    public String tempOutFile;
    /**
     * Final save path, fixed when the conversion starts but written only by saveFile.
     */
    public String outFile;
    public ProgressBarDialog progressDialog;
    /**
     * Raw metadata strings from getVideoInfo, joined into ffmpeg's -s size; they stay null if the
     * file gave none.
     */
    public String videoWidth;
    public String videoHeight;
    public OrientationUtils orientationUtils;

    public String videoUrl;
    public boolean isEncode;
    public GIFSubscriber subscriber;
    /**
     * Whole seconds as a string, passed to ffmpeg -t.
     */
    public String duration;


    @Override
    public int getLayoutId() {
        return R.layout.video_convert_gif_layout;
    }

    @Override
    public void initViews() {
        if (getIntent() != null) {
            videoUrl = getIntent().getStringExtra("result");
            isEncode = getIntent().getBooleanExtra("encode", false);
            getVideoInfo(videoUrl);
        }
        if (!Utils.isEmpty(videoUrl)) {
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            try {
                retriever.setDataSource(videoUrl);
                String dur = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                int milliseconds = Integer.parseInt(dur);
                // Integer division drops the fraction, for example 12345 ms gives "12", so up to
                // just under one second at the end of the video is left out of the GIF.
                int seconds = milliseconds / 1000;
                duration = seconds + "";
            } catch (Exception e) {
                // An unreadable file or one without a duration leaves duration null; ffmpeg refuses
                // "-t null", so the conversion ends in onError.
                e.printStackTrace();
            }
        }
        progressDialog = new ProgressBarDialog(this);
        progressDialog.set_Pdl_tv_text("正在转GIF中,请稍候...");
        // Must exist before convertGIF, which subscribes it to the ffmpeg run.
        subscriber = new GIFSubscriber(this);
        convertGIF();
    }

    /**
     * Fills videoWidth and videoHeight; on failure they stay null and the exception is only
     * printed, and the retriever is released in finally either way.
     */
    private void getVideoInfo(String videoPath) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(videoPath);
            videoWidth = retriever.extractMetadata(
                    MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
            videoHeight = retriever.extractMetadata(
                    MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            try { retriever.release(); } catch (java.io.IOException ignored) { }
        }
    }


    private void convertGIF() {
        if (!Utils.isEmpty(videoUrl)) {
            // Both names use the current time in milliseconds; outFile goes to the public save
            // folder, tempOutFile to the folder FileUtils.getDirectoryPath returns.
            outFile = Key.SAVE_PATH + "/" + System.currentTimeMillis() + ".gif";
            String tempPath = FileUtils.getDirectoryPath(context, 1, true);
            tempOutFile = tempPath + File.separator + System.currentTimeMillis() + ".gif";
            FileUtils.createDirs(Key.SAVE_PATH);
            runFFmpegRxJava(videoUrl, tempOutFile);
        }
    }

    /**
     * Any exception while building or starting the command is only printed, and the progress
     * dialog is then not shown.
     */
    private void runFFmpegRxJava(String inPath, String outPath) {
        try {
            // -ss 0 -t duration converts from the start; -r 5 keeps 5 frames per second; -s keeps
            // the source size, for example 1920x1080. Each path is one argument, spaces and all.
            String[] commands = {"ffmpeg", "-y", "-ss", "0", "-t", String.valueOf(duration), "-i", inPath,
                    "-r", "5", "-s", videoWidth + "x" + videoHeight, "-preset", "superfast", outPath};
            //执行ffmpeg指令
            RxFFmpegInvoke.getInstance()
                    .runCommandRxJava(commands)
                    .subscribe(this.subscriber);
            progressDialog.showDialog();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @OnClick({R.id.video_convert_back, R.id.video_convert_complete})
    public void onClick(View v) {
        if (v == null) return;
        switch (v.getId()) {
            case R.id.video_convert_back:
                finish();
                break;
            case R.id.video_convert_complete:
                // Only saving is gated by the VIP check; the conversion itself already ran in
                // initViews.
                if (IsVipOutOffTime()) {
                    showVipDialog();
                    return;
                }
                saveFile();
                break;
        }
    }

    /**
     * Does nothing when no conversion was started; if the copy fails, the temp file is kept and
     * none of the success steps run.
     */
    private void saveFile() {
        if (!Utils.isEmpty(tempOutFile)) {
            progressDialog.showDialog();
            if (FileUtils.copyFile(tempOutFile, outFile)) {
                // The temp file is removed only after a successful copy, so a failed copy leaves
                // it for onDestroy to delete.
                FileUtils.deleteFile(tempOutFile);
                MediaScannerConnectionUtils.refresh(this, outFile);
                ToastUtils.showLongToast("保存成功");
                progressDialog.dismiss();
                FileUtils.notificationMedia(this, outFile);
                showWatchDialog(outFile);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A running conversion is stopped first, so it neither writes the files below nor calls back.
        if (subscriber != null) subscriber.dispose();
        // Deletes the unsaved GIF; after a save, saveFile has already deleted this path.
        if (!Utils.isEmpty(tempOutFile)) {
            FileUtils.deleteFile(tempOutFile);
        }
        if (isEncode) {
            FileUtils.deleteFile(videoUrl);
        }
    }

    /**
     * GIF处理监听-取消
     */
    @Override
    public void onCancel() {
        progressDialog.dismiss();
        ToastUtils.showShortToast("转换被取消");
    }


    /**
     * GIF处理监听-异常
     */
    @Override
    public void onError(String errorMsg) {
        progressDialog.dismiss();
        ToastUtils.showShortToast("转换异常");
    }

    /**
     * GIF处理监听-完成
     */
    @Override
    public void onFinish() {
        progressDialog.dismiss();
        // Shows the converted GIF from its temporary path as the preview.
        GlideEngine.getInstance().loadGif(this, tempOutFile, imagePlayer);
    }

    /**
     * GIF处理监听-进度
     */
    @Override
    public void onProgress(int progress) {
        progressDialog.setSchedule(progress);
    }


    /**
     * Replaces the base dialog: the home button closes this page, and the file button closes it
     * and opens VideoPreviewActivity on the saved path.
     */
    @Override
    public void showWatchDialog(String path) {
        int[] ids = new int[]{
                R.id.tv_title,
                R.id.tv_home,
                R.id.tv_file};
        CenterDialog dialog = new CenterDialog(this,
                R.layout.dialog_see_file, ids, false);
        dialog.setCancelable(true);
        dialog.setOnCenterClickListener((alertDialog, v) -> {
            if (v.getId() == R.id.tv_home){
                finish();
            }else if (v.getId() == R.id.tv_file){
                dialog.dismiss();
                finish();
                VideoPreviewActivity.startActivity(this,path);
            }
        });
        dialog.show();
        dialog.setText(R.id.tv_file,"查看图片");
        dialog.setText(R.id.tv_title,getString(R.string.hint_save_video));
    }
}
