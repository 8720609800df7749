/*
 * Crops a video to a rectangle typed in by the user. initViews reads the path and the encode flag
 * from the intent, fills the fields with the video's full size from MediaInfo and starts looped
 * playback. cutVideo checks the rectangle against that size and runs VideoEditor.executeCropVideo
 * on an io thread. Back on the main thread it either reports failure or refreshes the media index
 * and offers the new file. isRunning keeps a second crop from starting while one is in progress.
 */
package com.fensazo.watermarks.activity;

import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.VideoView;

import com.gtdev5.geetolsdk.mylibrary.util.ToastUtils;
import com.fensazo.watermarks.R;
import com.fensazo.watermarks.constant.Key;
import com.fensazo.watermarks.utils.FileUtils;
import com.fensazo.watermarks.utils.MediaScannerConnectionUtils;
import com.lansosdk.videoeditor.LanSongFileUtil;
import com.lansosdk.videoeditor.MediaInfo;
import com.lansosdk.videoeditor.VideoEditor;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * Crops the frame of the video passed in "result" to the rectangle typed in (x, y, width,
 * height, in pixels of the video), saves the result into Key.SAVE_PATH_VIDEO and offers to play
 * it.
 */
public class VideoCutActivity extends BaseActivity {
    public VideoView videoView;
    public TextView tvSize;
    public EditText etX;
    public EditText etY;
    public EditText etWidth;
    public EditText etHeight;

    public String mPath;
    public boolean isEncode;
    public boolean isRunning = false;
    /**
     * Size from MediaInfo, or 0 when prepare failed; a 0 turns off the matching upper bound check
     * in cutVideo.
     */
    public int videoWidth;
    public int videoHeight;
    public VideoEditor mEditor = new VideoEditor();

    @Override
    public int getLayoutId() {
        return R.layout.activity_video_size_cut;
    }

    @Override
    public void initViews() {
        initToolbar(true, "裁剪视频");
        videoView = findViewById(R.id.vcut_videoView);
        tvSize = findViewById(R.id.vcut_size);
        etX = findViewById(R.id.vcut_x);
        etY = findViewById(R.id.vcut_y);
        etWidth = findViewById(R.id.vcut_width);
        etHeight = findViewById(R.id.vcut_height);
        findViewById(R.id.vcut_save).setOnClickListener(v -> cutVideo());
        mPath = getIntent().getStringExtra("result");
        // When "encode" is true, mPath is a transcoded copy this screen owns and deletes on exit.
        isEncode = getIntent().getBooleanExtra("encode", false);
        if (TextUtils.isEmpty(mPath)) {
            showToast("视频地址错误");
            return;
        }
        MediaInfo info = new MediaInfo(mPath);
        if (info.prepare()) {
            videoWidth = info.vWidth;
            videoHeight = info.vHeight;
            tvSize.setText("视频尺寸: " + videoWidth + "x" + videoHeight);
            // The whole frame is the starting rectangle.
            etX.setText("0");
            etY.setText("0");
            etWidth.setText(String.valueOf(videoWidth));
            etHeight.setText(String.valueOf(videoHeight));
        }
        videoView.setVideoPath(mPath);
        videoView.setOnPreparedListener(mp -> {
            mp.setLooping(true);
            videoView.start();
        });
    }

    private int readInt(EditText et) {
        try {
            return Integer.parseInt(et.getText().toString().trim());
        } catch (NumberFormatException e) {
            // Empty or unparsable input yields -1, which the range check in cutVideo rejects like
            // any negative value.
            return -1;
        }
    }

    private void cutVideo() {
        if (TextUtils.isEmpty(mPath) || isRunning) {
            return;
        }
        int x = readInt(etX);
        int y = readInt(etY);
        int width = readInt(etWidth);
        int height = readInt(etHeight);
        // For a 1280x720 video, x = 100 with width = 1200 is refused because 100 + 1200 = 1300
        // exceeds 1280. x = 80 with width = 1200 ends exactly at 1280 and passes.
        if (x < 0 || y < 0 || width <= 0 || height <= 0
                || (videoWidth > 0 && x + width > videoWidth) || (videoHeight > 0 && y + height > videoHeight)) {
            showToast("裁剪区域超出视频范围");
            return;
        }
        if (videoView.isPlaying()) {
            videoView.pause();
        }
        // Set before the work starts and cleared in onComplete or onError, so taps on save during
        // a crop return at the guard above.
        isRunning = true;
        showProgress(true, "视频裁剪中...");
        FileUtils.createDirs(Key.SAVE_PATH_VIDEO);
        LanSongFileUtil.setTempDIR(Key.SAVE_PATH_VIDEO);
        Observable.create((io.reactivex.ObservableOnSubscribe<String>) emitter -> {
            // The editor takes width and height before x and y, unlike the order of the input
            // fields.
            String dstPath = mEditor.executeCropVideo(mPath, width, height, x, y);
            // RxJava 2 does not allow null items, so a missing output file is signalled with an
            // empty string.
            emitter.onNext(LanSongFileUtil.fileExist(dstPath) ? dstPath : "");
            emitter.onComplete();
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<String>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(String path) {
                showProgress(false, null);
                // An empty path returns early here, but onComplete still follows and clears
                // isRunning.
                if (path.isEmpty()) {
                    ToastUtils.showLongToast("视频裁剪失败");
                    return;
                }
                MediaScannerConnectionUtils.refresh(mContext, path);
                showWatchDialog(path);
            }

            @Override
            public void onError(Throwable e) {
                showProgress(false, null);
                ToastUtils.showLongToast("视频裁剪失败");
                isRunning = false;
            }

            @Override
            public void onComplete() {
                isRunning = false;
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        if (videoView != null && videoView.isPlaying()) {
            videoView.pause();
        }
    }

    @Override
    public void onDestroy() {
        if (videoView != null) {
            videoView.stopPlayback();
        }
        // Only a copy flagged by "encode" is deleted, after playback has been stopped; a path
        // passed without the flag is left in place.
        if (isEncode) {
            FileUtils.deleteFile(mPath);
        }
        super.onDestroy();
    }
}
