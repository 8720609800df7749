/*
 * Plays a local video, named by the "videoPath" Intent extra, in a VideoView with a play/pause
 * button, a percentage seek bar and elapsed and total time labels. initViews reads the path and
 * total duration, loads the video paused, then installs the listeners. While the video plays,
 * message 2 on handler drives a loop that refreshes the seek bar and elapsed time every 500 ms.
 * Dragging the seek bar converts the percentage back to milliseconds and seeks there. Once the
 * video is prepared, the overlay mAddLayout is given the video view's layout parameters.
 */
package com.fensazo.watermarks.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import butterknife.BindView;
import butterknife.OnClick;

import com.fensazo.watermarks.R;
import com.fensazo.watermarks.utils.GeneralUtils;
import com.fensazo.watermarks.utils.VideoMarkerEditor;
import com.fensazo.watermarks.widget.HorizontalProgressDialog;

public class EffectPreviewActivity extends BaseActivity {
    @BindView(R.id.videoView)
    public VideoView mVideoView;
    @BindView(R.id.tv_title)
    public TextView mTitleText;
    @BindView(R.id.seekBar)
    public SeekBar seekBar;
    @BindView(R.id.tv_done)
    public TextView mDoneText;
    @BindView(R.id.add_layout)
    public RelativeLayout mAddLayout;
    @BindView(R.id.iv_play)
    public ImageView mPlayImage;
    @BindView(R.id.tv_startTime)
    public TextView mTvStartTime;

    @BindView(R.id.tv_endTime)
    public TextView mTvEndTime;//总时长

    public static final int MODE_SPEED = 1;
    public static final int MODE_SAVE = 5;



    public int mOperationMode = 0;// 默认没有选择

    public String mPath;//本地视频路径
    public String mTempPath;
    public String mTempSavePath;//本地路径

    public LayoutInflater mLayoutInflater;

    /**
     * Duration in milliseconds from GeneralUtils; it is the divisor for progress percentages and
     * the base for seeking.
     */
    public int videoSumTime;//视频总时长

    public MediaPlayer mMediaPlayer;

    public HorizontalProgressDialog mHorizontalProgress;

    public VideoMarkerEditor mEditor = new VideoMarkerEditor();

    private void updateVideoProgress() {
        if (mVideoView == null) {
            return;
        }
        int currentPosition = mVideoView.getCurrentPosition();
        // Integer percentage of the duration: at 1500 ms into a 60000 ms video, 1500*100/60000 =
        // 2.
        int progressVal = currentPosition * 100 / videoSumTime;
        seekBar.setProgress(progressVal);
        if (progressVal == 1) {
            mPlayImage.setImageResource(R.mipmap.zhanting);
        }
        mTvStartTime.setText(GeneralUtils.millisecondToStr(currentPosition));

        // Re-posts itself, so the refresh repeats every 500 ms until message 2 is removed from the
        // queue.
        handler.sendEmptyMessageDelayed(2, 500);
    }

    @SuppressLint("HandlerLeak")
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 2:
                    updateVideoProgress();
                    break;
            }
        }
    };


    /*
     * 初始化数据
     * */
    private void initData() {
        initListening();
    }


    @OnClick({R.id.iv_back, R.id.tv_done, R.id.iv_play})
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.iv_play:
                playOrPauseVideo();
                break;
        }
    }

    private void initListening() {
        // This completion listener replaces the one set in initVideoView, because initListening
        // runs after initView and a VideoView keeps a single completion listener. It stops the
        // progress loop and resets the bar and the elapsed time.
        mVideoView.setOnCompletionListener(mp -> {   //视频播放完毕后监听
            Log.i(TAG, "initListening: VideoView  setOnCompletionListener");
            handler.removeMessages(2);
            seekBar.setProgress(0);
            mTvStartTime.setText("00:00");
        });
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                Log.i(TAG, "停止滑动！");
                // Maps the 0-100 bar back to milliseconds: progress 50 on a 60000 ms video gives
                // 0.5 * 60000, a seek to 30000.
                double value = seekBar.getProgress() / 100.0 * videoSumTime;
                int msec = (int) value;//当前进度（毫秒）
                mVideoView.seekTo(msec);
                Log.i(TAG, "onProgressChanged: progress=" + seekBar.getProgress() + ", msec=" + msec + ", videoSumTime=" + videoSumTime);
            }
        });
    }


    private void initVideoView(String path, boolean isPlay) {
        mVideoView.setVideoPath(path);
        mVideoView.requestFocus();//获取焦点
        //准备好监听
        mVideoView.setOnPreparedListener(mediaPlayer -> {
            mediaPlayer.setVideoScalingMode(MediaPlayer.VIDEO_SCALING_MODE_SCALE_TO_FIT);
            ViewGroup.LayoutParams layoutParams = mVideoView.getLayoutParams();
            int videoWidth = mediaPlayer.getVideoWidth();
            int videoHeight = mediaPlayer.getVideoHeight();
            mMediaPlayer = mediaPlayer;
            mVideoView.setLayoutParams(layoutParams);
            // Gives the overlay the same layout parameters, so it covers the same area as the
            // video.
            mAddLayout.setLayoutParams(mVideoView.getLayoutParams());
            mVideoView.start();



            if (!isPlay) {
                // With isPlay false, playback is started and then paused 50 ms later, leaving the
                // video paused near its start.
                new Handler().postDelayed(() -> mVideoView.pause(), 50);
            } else {
                mPlayImage.setImageResource(R.mipmap.bofang);
            }
        });
        mVideoView.setOnCompletionListener(mediaPlayer -> mPlayImage.setImageResource(R.mipmap.zhanting));
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_effect_preview;
    }

    /*
     * 初始化界面
     * */
    private void initView() {

        mTitleText.setText("效果预览");
        mDoneText.setVisibility(View.VISIBLE);
        // The net effect of these two calls is that the done button stays hidden.
        mDoneText.setVisibility(View.GONE);

        mPath = getIntent().getStringExtra("videoPath");
        mTempPath = mPath;
        // All three paths begin as the same source path.
        mTempSavePath = mPath;


        videoSumTime = GeneralUtils.getVideoSumTime(mPath);
        mTvEndTime.setText(GeneralUtils.millisecondToStr(videoSumTime));

        // The video is loaded paused; playback starts only when the play button is pressed.
        initVideoView(mPath, false);
        mLayoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }


    private void playOrPauseVideo() {
        if (mVideoView.isPlaying()) {
            mVideoView.pause();
            mPlayImage.setImageResource(R.mipmap.zhanting);
        } else {
            mVideoView.start();
            mPlayImage.setImageResource(R.mipmap.bofang);
            // Starting playback kicks off the 500 ms progress loop in updateVideoProgress.
            handler.sendEmptyMessage(2);
        }
    }

    @Override
    public void initViews() {
        // initView must run first, so that initListening's completion listener overrides the one
        // set while the video is loaded.
        initView();
        initData();
    }
}
