/*
 * Lets the user preview a video named in the launching intent, pick a rotation of 90, 180 or 270
 * degrees, and re-encode the file rotated through EpEditor. initViews runs first: it fills the
 * toolbar and starts playback from the "result" extra. onViewClick then rotates the preview and
 * records mRotate, and the toolbar menu button starts spinVideo only once mRotate is nonzero.
 * spinVideo writes a new mp4 under the video save path, reports progress to a dialog and, on
 * success, shows the output and asks the media scanner to index it. Lifecycle callbacks pause,
 * resume and release the player, and a source marked by the "encode" extra is deleted on destroy.
 */
package com.fensazo.watermarks.activity;

import VideoHandle.EpEditor;
import VideoHandle.EpVideo;
import VideoHandle.OnEditorListener;

import android.content.pm.ActivityInfo;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.gtdev5.geetolsdk.mylibrary.util.ToastUtils;
import com.gtdev5.geetolsdk.mylibrary.widget.PressedImageView;
import com.fensazo.watermarks.R;
import com.fensazo.watermarks.constant.Key;
import com.fensazo.watermarks.utils.FileUtils;
import com.fensazo.watermarks.utils.LogUtils;
import com.fensazo.watermarks.utils.MediaScannerConnectionUtils;
import com.fensazo.watermarks.widget.ProgressBarDialog;
import com.fensazo.watermarks.widget.videoplay.SpinVideoplayView;
import com.shuyu.gsyvideoplayer.utils.OrientationUtils;

public class VideoSpinActivity extends BaseActivity {

    @BindView(R.id.video_play_spin)
    public SpinVideoplayView videoPlayer;
    @BindView(R.id.toolbar_menu_img)
    public PressedImageView rightMenu;
    @BindView(R.id.toolbar_title)
    public TextView title;

    public String outFile;
    public String videoUrl;
    public ProgressBarDialog progressBarDialog;

    public OrientationUtils orientationUtils;

    /**
     * Rotation in degrees handed to the encoder, where 0 means none has been picked yet and blocks
     * saving. Each spin button overwrites it, so pressing 90 and then 180 saves at 180, not 270.
     */
    public int mRotate = 0;
    /**
     * Copied from the intent's "encode" extra; when true, onDestroy deletes the file at videoUrl.
     */
    public boolean isEncode;

    @OnClick({R.id.spin_90, R.id.spin_180, R.id.spin_270, R.id.toolbar_menu_img, R.id.toolbar_return})
    public void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.spin_90:
                // The preview angle differs from the saved one for the 90 and 270 buttons:
                // pressing 90 turns the preview by 270 while mRotate records 90, and 270 is the
                // mirror case; 180 uses the same value for both.
                videoPlayer.resolveRotateUI(270);
                mRotate = 90;
                break;
            case R.id.spin_180:
                videoPlayer.resolveRotateUI(180);
                mRotate = 180;
                break;
            case R.id.spin_270:
                videoPlayer.resolveRotateUI(90);
                mRotate = 270;
                break;
            case R.id.toolbar_menu_img:
                // mRotate stays 0 until a spin button is pressed, so this stops an encode that
                // would not rotate anything.
                if (mRotate == 0) {
                    ToastUtils.showLongToast("请选择要旋转的角度");
                    return;
                }
                spinVideo();
                break;
            case R.id.toolbar_return:
                // Leaves fullscreen or detaches player callbacks before finishing, the same step
                // onBackPressed takes.
                releaseVideoPlay();
                finish();
                break;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.video_spind_layout;
    }

    private void initView() {
        rightMenu.setVisibility(View.VISIBLE);
        title.setText("视频旋转");
    }

    private void initViewPlay() {
        if (getIntent() != null) {
            videoUrl = getIntent().getStringExtra("result");
            // Defaults to false when the extra is absent, so the source file is kept unless the
            // caller sets it.
            isEncode = getIntent().getBooleanExtra("encode", false);
            videoPlayer.setUp(videoUrl, true, null);
            videoPlayer.getBackButton().setVisibility(View.GONE);
            orientationUtils = new OrientationUtils(this, videoPlayer);
            // The fullscreen button goes through orientationUtils, which is the same state
            // releaseVideoPlay checks to decide whether to click it again.
            videoPlayer.getFullscreenButton().setOnClickListener(v -> orientationUtils.resolveByClick());
            videoPlayer.setIsTouchWiget(true);
            videoPlayer.startPlayLogic();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        videoPlayer.onVideoPause();

    }

    @Override
    public void onResume() {
        super.onResume();
        videoPlayer.onVideoResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Input marked by the encode extra is removed when the screen is destroyed, whether or not
        // a rotated copy was saved.
        if (isEncode) {
            FileUtils.deleteFile(videoUrl);
        }
        videoPlayer.release();
        // orientationUtils is null when initViewPlay skipped setup, and this check keeps destroy
        // from calling into it then.
        if (orientationUtils != null)
            orientationUtils.releaseListener();
    }

    @Override
    public void onBackPressed() {
        releaseVideoPlay();
        super.onBackPressed();
    }

    /**
     * Landscape routes through the fullscreen button, which runs
     * orientationUtils.resolveByClick(). orientationUtils is set only in initViewPlay.
     */
    private void releaseVideoPlay() {
        if (orientationUtils.getScreenType() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE)
            videoPlayer.getFullscreenButton().performClick();
        else videoPlayer.setVideoAllCallBack(null);
    }

    private void spinVideo() {

        EpVideo epVideo = new EpVideo(videoUrl);
        epVideo.rotation(mRotate, false);
        // Each run gets a new name from the current millisecond time, so repeated saves do not
        // overwrite one another. The directory is created before the encoder writes to it.
        outFile = Key.SAVE_PATH_VIDEO + "/" + System.currentTimeMillis() + ".mp4";
        FileUtils.createDirs(Key.SAVE_PATH_VIDEO);
        EpEditor.OutputOption outputOption = new EpEditor.OutputOption(outFile);
        outputOption.frameRate = 30;
        outputOption.bitRate = 10;
        // A new dialog is built for each run and kept in a field so the listener callbacks can
        // reach and dismiss it.
        progressBarDialog = new ProgressBarDialog(this);
        progressBarDialog.set_Pdl_tv_text("正在处理...");
        progressBarDialog.showDialog();
        EpEditor.exec(epVideo, outputOption, new OnEditorListener() {
            @Override
            public void onSuccess() {
                // Dialog and UI work in the listener callbacks is posted through runOnUiThread
                // rather than done on the calling thread.
                runOnUiThread(() -> {
                    progressBarDialog.dismiss();
                    showWatchDialog(outFile);
                    MediaScannerConnectionUtils.refresh(VideoSpinActivity.this, outFile);
                });

            }

            @Override
            public void onFailure() {
                // On failure the dialog is only dismissed, and no message is shown.
                runOnUiThread(() -> progressBarDialog.dismiss());
            }

            @Override
            public void onProgress(float progress) {
                // Progress is treated as a fraction, and any value above 1 is dropped. For
                // example, 0.375 becomes 37 after the multiply and the cast to int.
                if (progress > 1) {
                    return;
                }
                runOnUiThread(() -> {
                    int schedule = (int) (progress * 100);
                    progressBarDialog.setSchedule(schedule);
                    LogUtils.i(schedule + "");
                });

            }


        });
    }


    @Override
    public void initViews() {
        // Toolbar setup comes first, then the player, which reads the intent and starts playback.
        initView();
        initViewPlay();
    }
}
