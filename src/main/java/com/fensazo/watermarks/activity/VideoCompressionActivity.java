/*
 * Plays a video given by path and re-encodes it with ffmpeg at one of three bitrates, picked by
 * button. initViews reads the intent extras "result" (source path) and "encode" and starts
 * playback. A click passes a bitrate string to compressVideo, which writes a new .mp4 under
 * Key.SAVE_PATH_VIDEO and keeps the returned subscriber in a field. That subscriber's callbacks
 * drive the shared progress dialog and, on success, hand destPath to showWatchDialog. onDestroy
 * releases the player, disposes the subscriber and, when "encode" was true, deletes the source
 * file.
 */
package com.fensazo.watermarks.activity;

import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.gtdev5.geetolsdk.mylibrary.util.ToastUtils;
import com.fensazo.watermarks.R;
import com.fensazo.watermarks.constant.Key;
import com.fensazo.watermarks.utils.FileUtils;
import com.fensazo.watermarks.utils.LogUtils;
import com.fensazo.watermarks.utils.MediaScannerConnectionUtils;
import com.fensazo.watermarks.utils.TimeUtils;
import com.fensazo.watermarks.widget.ProgressBarDialog;
import com.shuyu.gsyvideoplayer.utils.OrientationUtils;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

import io.microshow.rxffmpeg.RxFFmpegInvoke;
import io.microshow.rxffmpeg.RxFFmpegSubscriber;

/**
 * 视频压缩页面
 */
public class VideoCompressionActivity extends BaseActivity {

    @BindView(R.id.video_compression_player)
    public StandardGSYVideoPlayer videoPlayer;

    public String srcPath;
    public String destPath;
    public ProgressBarDialog progressDialog;
    /**
     * The running compression, stopped in onDestroy.
     */
    public RxFFmpegSubscriber subscriber;

    /**
     * True when the intent's "encode" extra was set; in that case onDestroy deletes the file at
     * srcPath.
     */
    public boolean isEncode;

    @Override
    public int getLayoutId() {
        return R.layout.video_compression_layout;
    }

    @Override
    public void initViews() {
        // Created once here and reused by every compression run; each of the four callbacks below
        // dismisses it.
        progressDialog = new ProgressBarDialog(this);
        progressDialog.set_Pdl_tv_text("正在压缩视频,请稍等...");

        srcPath = getIntent().getStringExtra("result");
        isEncode = getIntent().getBooleanExtra("encode", false);

        videoPlayer.setUp(srcPath, true, null);
        videoPlayer.getTitleTextView().setVisibility(View.VISIBLE);
        videoPlayer.getBackButton().setVisibility(View.GONE);
        OrientationUtils orientationUtils = new OrientationUtils(this, videoPlayer);
        // Turns off the player's touch gestures over the video area.
        videoPlayer.setIsTouchWiget(false);
        videoPlayer.startPlayLogic();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        videoPlayer.release();
        // A running compression is stopped before its source may be deleted, and calls back no more.
        if (subscriber != null) subscriber.dispose();
        if (isEncode) {
            FileUtils.deleteFile(srcPath);
        }
    }

    @OnClick({R.id.video_low, R.id.video_middle, R.id.video_height, R.id.video_compression_back})
    public void onViewClick(View v) {
        if (v == null) return;
        // Each quality button maps to a fixed bitrate string that goes straight to ffmpeg's -b,
        // for example video_middle gives 720k; the back button only closes the page.
        switch (v.getId()) {
            case R.id.video_low:
                compressVideo("480k");
                break;
            case R.id.video_middle:
                compressVideo("720k");
                break;
            case R.id.video_height:
                compressVideo("1080k");
                break;
            case R.id.video_compression_back:
                finish();
                break;
        }
    }

    private void compressVideo(String bitrate) {
        // The VIP check comes first, so an expired account gets the dialog and neither the output
        // directory nor the ffmpeg run is started.
        if (IsVipOutOffTime()) {
            showVipDialog();
            return;
        }
        // A field rather than a local because onFinish reads it after ffmpeg ends; the file name
        // comes from TimeUtils.now().
        destPath = Key.SAVE_PATH_VIDEO + "/" + TimeUtils.now() + ".mp4";
        // ffmpeg does not create missing folders, so the directory must exist before the command
        // runs.
        FileUtils.createDirs(Key.SAVE_PATH_VIDEO);
        // Each path is one argument, spaces and all. For example, "480k" gives -b 480k, with the
        // frame rate forced to 30.
        //压缩视频
        String[] commands = {"ffmpeg", "-y", "-i", srcPath, "-b", bitrate, "-r", "30", "-vcodec", "libx264",
                "-preset", "superfast", destPath};
        // Shown before subscribing, so early progress callbacks already have a visible dialog to
        // update.
        progressDialog.showDialog();
        subscriber = RxFFmpegInvoke.getInstance()
                .runCommandRxJava(commands).subscribeWith(new RxFFmpegSubscriber() {
            @Override
            public void onFinish() {
                progressDialog.dismiss();
                // Registers the new file with the media scanner, so it shows up in the gallery
                // before the user is offered to view it.
                MediaScannerConnectionUtils.refresh(VideoCompressionActivity.this, destPath);
                showWatchDialog(destPath);
            }

            @Override
            public void onProgress(int progress, long progressTime) {
                progressDialog.setSchedule(progress);
            }

            @Override
            public void onCancel() {
                progressDialog.dismiss();
                ToastUtils.showLongToast("压缩被取消");
            }

            @Override
            public void onError(String message) {
                progressDialog.dismiss();
                ToastUtils.showLongToast("压缩异常,请重试");
                LogUtils.i(message);
            }
        });
    }
}
