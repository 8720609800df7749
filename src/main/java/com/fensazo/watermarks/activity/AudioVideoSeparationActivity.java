/*
 * Plays a video from a path passed in the intent, keeps a time label and seek bar in step with
 * playback, and on request runs a VideoEditor job that writes either the audio track or the video
 * track to a new file. A Handler loop drives playback progress: message 1 is posted again only
 * while the VideoView is playing, so pausing or reaching the end stops the loop on its own.
 * Extraction runs on an RxJava io thread and reports back on the main thread, which closes the
 * progress dialog and shows the saved-file dialog. isRunning is shared by the click path and the
 * observer, so only one extraction runs at a time.
 */
package com.fensazo.watermarks.activity;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.gtdev5.geetolsdk.mylibrary.util.ToastUtils;
import com.gtdev5.geetolsdk.mylibrary.widget.PressedImageView;
import com.fensazo.watermarks.R;
import com.fensazo.watermarks.constant.Key;
import com.fensazo.watermarks.utils.FileUtils;
import com.fensazo.watermarks.utils.MediaScannerConnectionUtils;
import com.fensazo.watermarks.utils.Utils;
import com.lansosdk.videoeditor.LanSongFileUtil;
import com.lansosdk.videoeditor.VideoEditor;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * Plays the video passed in "result" and separates it: the audio track is saved into
 * Key.SAVE_PATH_MUSIC as .m4a, or the silent video into Key.SAVE_PATH_VIDEO.
 */
public class AudioVideoSeparationActivity extends BaseActivity {
    @BindView(R.id.ae_videoView)
    public VideoView aeVideoView;
    @BindView(R.id.ae_play)
    public PressedImageView aePlay;
    @BindView(R.id.ae_startTime)
    public TextView aeStartTime;
    @BindView(R.id.ae_endTime)
    public TextView aeEndTime;
    @BindView(R.id.ae_seekBar)
    public SeekBar aeSeekBar;
    @BindView(R.id.ae_video)
    public ConstraintLayout aeVideo;

    /**
     * Source video path read from the intent. An empty value stops playback setup in initViews and
     * makes separate return at once.
     */
    public String mPath;
    public boolean isEncode;
    /**
     * True from the start of an extraction until its observer gets onComplete or onError; while it
     * is set, separate refuses to start another job.
     */
    public boolean isRunning = false;
    /**
     * Video length in milliseconds. It maps the seek bar's percent progress to a playback position
     * and back.
     */
    public int videoSumTime;
    /**
     * One editor instance, reused for every extraction on this screen.
     */
    public VideoEditor mEditor = new VideoEditor();

    @Override
    public int getLayoutId() {
        return R.layout.activity_audio_video_separation;
    }

    @Override
    public void initViews() {
        initToolbar(true, "音频提取");
        mPath = getIntent().getStringExtra("result");
        // When "encode" is true, mPath is a transcoded copy this screen owns and deletes on exit.
        isEncode = getIntent().getBooleanExtra("encode", false);
        // An empty path ends setup here, so the player, end-time label, completion listener and
        // seek listener are never set up.
        if (TextUtils.isEmpty(mPath)) {
            showToast("视频地址错误");
            return;
        }
        videoSumTime = Utils.getVideoSumTime(mPath);
        aeEndTime.setText(Utils.millisecondToStr(videoSumTime));
        aeVideoView.setVideoPath(mPath);
        // Resets the controls to the paused icon and position zero. The refresh loop has already
        // stopped, because isPlaying is false by the time the next message arrives.
        aeVideoView.setOnCompletionListener(mediaPlayer -> {
            aePlay.setImageResource(R.mipmap.zhanting);
            aeSeekBar.setProgress(0);
            aeStartTime.setText("00:00");
        });
        aeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Only the position at the end of a drag is applied. For example, progress 25 on
                // an 80000 ms video seeks to 0.25 × 80000 = 20000 ms.
                aeVideoView.seekTo((int) ((seekBar.getProgress() / 100.0) * videoSumTime));
            }
        });
    }

    @OnClick({R.id.ae_play, R.id.ae_get_audio, R.id.ae_no, R.id.ae_get_video})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ae_play:
                playOrPauseVideo();
                break;
            case R.id.ae_get_audio:
                separate(true);
                break;
            case R.id.ae_get_video:
                separate(false);
                break;
            case R.id.ae_no:
                // The original: the video with its sound again from the start.
                aeVideoView.seekTo(0);
                aeSeekBar.setProgress(0);
                aeStartTime.setText("00:00");
                // Starts playback only when it is stopped, because playOrPauseVideo would pause a
                // playing video.
                if (!aeVideoView.isPlaying()) {
                    playOrPauseVideo();
                }
                break;
        }
    }

    private void playOrPauseVideo() {
        if (aeVideoView.isPlaying()) {
            aeVideoView.pause();
            aePlay.setImageResource(R.mipmap.zhanting);
        } else {
            aeVideoView.start();
            aePlay.setImageResource(R.mipmap.bofang);
            // Starts the refresh loop in handler, which keeps posting itself while the video
            // plays.
            handler.sendEmptyMessage(1);
        }
    }

    /**
     * Writes the audio track (audio true) or the silent video (audio false) of mPath into the
     * save folder and offers to open it.
     */
    private void separate(boolean audio) {
        // isRunning stops a second tap from starting a parallel job that would share the same
        // editor and progress dialog.
        if (TextUtils.isEmpty(mPath) || isRunning) {
            return;
        }
        if (aeVideoView.isPlaying()) {
            aeVideoView.pause();
            aePlay.setImageResource(R.mipmap.zhanting);
        }
        isRunning = true;
        showProgress(true, audio ? "音频提取中..." : "视频提取中...");
        String saveDir = audio ? Key.SAVE_PATH_MUSIC : Key.SAVE_PATH_VIDEO;
        // Creates the target folder first, then gives it to LanSongFileUtil as its temp folder, so
        // the folder exists before the editor writes there.
        FileUtils.createDirs(saveDir);
        LanSongFileUtil.setTempDIR(saveDir);
        // The editor call blocks, so it runs on an io thread; the observer callbacks run on the
        // main thread, where views and dialogs can be touched.
        Observable.create((io.reactivex.ObservableOnSubscribe<String>) emitter -> {
            String dstPath = audio ? mEditor.executeGetAudioTrack(mPath) : mEditor.executeGetVideoTrack(mPath);
            // A missing output file becomes an empty string, which onNext treats as a failure.
            emitter.onNext(LanSongFileUtil.fileExist(dstPath) ? dstPath : "");
            emitter.onComplete();
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<String>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(String path) {
                showProgress(false, null);
                // A failed result still leads to onComplete, and onComplete clears isRunning.
                if (path.isEmpty()) {
                    ToastUtils.showLongToast(audio ? "音频提取失败" : "视频提取失败");
                    return;
                }
                MediaScannerConnectionUtils.refresh(mContext, path);
                // Both buttons of this dialog finish the screen. That triggers onDestroy, which
                // deletes mPath when it is a transcoded copy.
                showWatchDialog(path);
            }

            @Override
            public void onError(Throwable e) {
                // An exception from the editor ends the stream here and onComplete never runs, so
                // isRunning has to be cleared in this callback too.
                showProgress(false, null);
                ToastUtils.showLongToast(audio ? "音频提取失败" : "视频提取失败");
                isRunning = false;
            }

            @Override
            public void onComplete() {
                // Runs after onNext for both a saved file and a missing one, which allows
                // extraction again.
                isRunning = false;
            }
        });
    }

    @SuppressLint("HandlerLeak")
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Message 1 refreshes the time label and seek bar every 500 ms while the video plays.
            if (msg.what == 1 && aeVideoView != null && aeVideoView.isPlaying()) {
                // Progress is a percent of videoSumTime. The 100L makes the product a long so it
                // cannot overflow an int on long videos; for example, 40000 ms of 80000 ms gives
                // 50.
                int current = aeVideoView.getCurrentPosition();
                aeStartTime.setText(Utils.millisecondToStr(current));
                // Skips the division when the length was not read as a positive value.
                if (videoSumTime > 0) {
                    aeSeekBar.setProgress((int) (current * 100L / videoSumTime));
                }
                sendEmptyMessageDelayed(1, 500);
            }
        }
    };

    @Override
    public void onPause() {
        super.onPause();
        // Pausing here also ends the refresh loop at its next message.
        if (aeVideoView.isPlaying()) {
            aeVideoView.pause();
            aePlay.setImageResource(R.mipmap.zhanting);
        }
    }

    @Override
    public void onDestroy() {
        // Drops pending refresh messages first, so the handler never touches the video view after
        // it is stopped.
        handler.removeCallbacksAndMessages(null);
        // Releases the player before the transcoded file it was reading is deleted.
        aeVideoView.stopPlayback();
        if (isEncode) {
            FileUtils.deleteFile(mPath);
        }
        super.onDestroy();
    }
}
