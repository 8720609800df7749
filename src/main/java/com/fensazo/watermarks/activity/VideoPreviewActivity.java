/*
 * Shows a preview of one media file whose path arrives as an intent extra, choosing GIF, audio or
 * video mode by looking for extension substrings in that path. GIFs are handed to Glide; anything
 * else is probed with MediaInfo and, if supported, played through a MediaPlayer once the
 * TextureRenderView's surface exists. Taps on the video area toggle play and pause, and a Timer
 * task polls the player every 50 ms to move the progress bar and elapsed-time text. The player,
 * timer and task are shared fields that are torn down both when the surface is destroyed and when
 * the screen is left.
 */
package com.fensazo.watermarks.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.util.Log;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fensazo.watermarks.R;
import com.fensazo.watermarks.utils.GlideEngine;
import com.fensazo.watermarks.utils.ScreenInfoUtils;
import com.fensazo.watermarks.utils.UnitUtils;
import com.lansosdk.videoeditor.MediaInfo;
import com.lansosdk.videoplayer.TextureRenderView;

import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

public class VideoPreviewActivity extends BaseActivity {
    /**
     * Intent extra key under which the caller passes the media path.
     */
    public static final String PATH = "VIDEO_PATH";
    public SurfaceTexture mSurfaceTexture;
    public Timer mTimer;
    public MediaPlayer mMediaPlayer;
    /**
     * Set from MediaInfo.prepare(); a surface that becomes available only starts playback when
     * this is true.
     */
    public boolean isSupport = false;
    public MediaInfo mMediaInfo;
    @BindView(R.id.toolbar_title)
    public TextView mTitleText;
    @BindView(R.id.videoView)
    public TextureRenderView mVideoView;
    @BindView(R.id.iv_play)
    public ImageView mPlayImage;    //未播放时显示
    @BindView(R.id.progress)
    public ProgressBar mProgressBar;  //进度条
    @BindView(R.id.tv_percent)
    public TextView mTimeText;
    @BindView(R.id.rl_gif)
    public RelativeLayout mGifLayout;
    @BindView(R.id.iv_gif)
    public ImageView mGifImage;      //GIF预览显示
    @BindView(R.id.tv_start)
    public TextView tvStart;
    @BindView(R.id.ll_progress)
    public LinearLayout mProgressLayout;
    public int mScreenWidth;
    public String mVideoPath;
    public Handler handler = new Handler();


    /**
     * Puts the path under PATH so initViews can read it back.
     */
    public static void startActivity(Activity activity, String content) {
        Intent intent = new Intent(activity, VideoPreviewActivity.class);
        intent.putExtra(PATH, content);
        activity.startActivity(intent);
    }

    @Override
    public void initViews() {
        ButterKnife.bind(this);
        // The path must be present: every branch below calls contains() on it.
        mVideoPath = getIntent().getStringExtra(PATH);
        //预览的是GIF动图
        if (mVideoPath.contains(".gif")) {
            mTitleText.setText("GIF预览");
            mGifLayout.setVisibility(View.VISIBLE);
        } else if (mVideoPath.contains(".mp3") || mVideoPath.contains(".MP3") || mVideoPath.contains(".m4a"))
        {
            mTitleText.setText("音频(无画面)");
            mGifLayout.setVisibility(View.GONE);
            mProgressLayout.setVisibility(View.GONE);
        }
            else {    //再判断预览的是视频
            mTitleText.setText("视频预览");
            mGifLayout.setVisibility(View.GONE);
            mProgressLayout.setVisibility(View.VISIBLE);
        }

        //GIF用Glide加载
        if (mVideoPath.contains(".gif")) {
            GlideEngine.getInstance().loadGif(this, mVideoPath, mGifImage);
        } else {
            // Kept so play() can compare the screen width with the video width.
            mScreenWidth = ScreenInfoUtils.getScreenWidth(this);
            mMediaInfo = new MediaInfo(mVideoPath);
            Log.e("TAGxx", "视频名：" + mVideoPath);
            // When probing fails, the dialog is shown and no player is ever created, so later taps
            // hit the null check in onClick.
            if (!mMediaInfo.prepare()) {
                showHintDialog();
                isSupport = false;
            } else {
                isSupport = true;

                mTimeText.setText(UnitUtils.convertDuration(mMediaInfo.vDuration));
            }
            // Created here, but onSurfaceTextureDestroyed and release() may cancel and null it;
            // onClick recreates it if needed.
            mTimer = new Timer();
            mVideoView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
                @Override
                public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
                    if (isSupport) {
                        mSurfaceTexture = surfaceTexture;
                        // Playback setup waits for this callback because the player needs a
                        // Surface built on the texture.
                        play(new Surface(mSurfaceTexture));
                    }
                }

                @Override
                public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {

                }

                @Override
                public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
                    if (mTimer != null) {
                        mTimer.purge();
                        mTimer.cancel();
                        mTimer = null;
                    }
                    mSurfaceTexture = null;
                    try {
                        if (mMediaPlayer != null) {
                            mMediaPlayer.stop();
                            mMediaPlayer.release();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        if (mMediaPlayer != null)
                            mMediaPlayer.release();
                    }
                    // Posted updates and later taps then find no player, not a released one.
                    mMediaPlayer = null;
                    // Returning true lets the TextureView release the SurfaceTexture itself after
                    // this callback.
                    return true;
                }

                @Override
                public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {

                }
            });
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_preview_video;
    }

    /**
     * Builds a new player for mVideoPath, prepares it synchronously on the calling thread, then
     * sizes the view and progress bar from the prepared stream; it does not start playback, which
     * waits for a tap.
     */
    private void play(Surface surface) {
        if (mVideoPath == null)
            return;
        mMediaPlayer = new MediaPlayer();
        mMediaPlayer.reset();
        mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        // On completion the play icon comes back, so the next tap takes the start branch of
        // onClick.
        mMediaPlayer.setOnCompletionListener(mediaPlayer -> {
            mPlayImage.setVisibility(View.VISIBLE);
            mPlayImage.setImageResource(R.mipmap.video_pre_play);
        });
        try {
            mMediaPlayer.setDataSource(mVideoPath);
            mMediaPlayer.setSurface(surface);
            mMediaPlayer.prepare();  //做播放准备

            // With a 1080 px wide screen and a 720 px wide video, ratio 2 is chosen; a 1920 px
            // wide video gets 0.
            if (mScreenWidth > mMediaInfo.vWidth) {    // 比屏幕宽度小
                mVideoView.setDispalyRatio(2);
            } else {
                mVideoView.setDispalyRatio(0);
            }
            mVideoView.setVideoSize(mMediaPlayer.getVideoWidth(), mMediaPlayer.getVideoHeight());
            mVideoView.requestLayout();
            // The bar's range is the duration in milliseconds, matching getCurrentPosition()
            // values set by the timer task.
            mProgressBar.setMax(mMediaPlayer.getDuration());
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @OnClick({R.id.toolbar_return, R.id.rl_video})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.toolbar_return:
                // finish() comes before release(), but both run in the same click, so the player
                // is stopped before the activity goes away.
                finish();
                release();
                break;
            case R.id.rl_video:
                if (mVideoPath.contains(".gif")) {
                    return;
                }
                // 格式不支持时没有播放器
                if (mMediaPlayer == null) {
                    return;
                }
                if (mMediaPlayer.isPlaying()) {
                    mMediaPlayer.pause();
                    mPlayImage.setVisibility(View.VISIBLE);
                    mPlayImage.setImageResource(R.mipmap.video_pre_play);
                } else {
                    mMediaPlayer.start();
                    // A cancelled Timer cannot take new tasks, so one nulled by the surface
                    // callback or release() is replaced here.
                    if (mTimer == null) {
                        mTimer = new Timer();
                    }
                    // Cancelling the previous task keeps only one poller running after repeated
                    // pause and resume.
                    if (requestTimerTask != null) {
                        requestTimerTask.cancel();
                    }
                    // A TimerTask can be scheduled only once, so each resume needs a new instance.
                    requestTimerTask = new RequestTimerTask();
                    // Starts at once and repeats every 50 ms, which is 20 progress updates per
                    // second.
                    mTimer.schedule(requestTimerTask, 0, 50);
                    mPlayImage.setVisibility(View.GONE);
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
        release();
    }


    public RequestTimerTask requestTimerTask;

    /**
     * Runs on the Timer's background thread, reading the player position into the progress bar and
     * posting the text update to the main thread through handler.
     */
    public class RequestTimerTask extends TimerTask {
        @Override
        public void run() {
            try {
                if (mMediaPlayer != null) {
                    mProgressBar.setProgress(mMediaPlayer.getCurrentPosition());
                    handler.post(() -> {
                        // Checked again because the player may be released and nulled between
                        // posting and running.
                        if (mMediaPlayer != null) {
                            tvStart.setText(UnitUtils.convertDuration(mMediaPlayer.getCurrentPosition()));
                        }
                    });

                }
            } catch (Exception e) {
                if (mMediaPlayer != null) {
                    mMediaPlayer.release();
                }
                e.printStackTrace();
            }

        }
    }


    /**
     * Stops and frees the player, then stops polling; the catch path still releases and nulls the
     * player if stop() throws.
     */
    private void release() {
        try {
            if (mMediaPlayer != null) {
                mMediaPlayer.stop();
                mMediaPlayer.release();
                mMediaPlayer = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (mMediaPlayer != null) {
                mMediaPlayer.release();
                mMediaPlayer = null;
            }
        }

        if (requestTimerTask != null) {
            requestTimerTask.cancel();
        }

        if (mTimer != null) {
            mTimer.purge();
            mTimer.cancel();
            mTimer = null;
        }
    }

    /**
     * The single button only closes the dialog; the screen stays open with no player.
     */
    private void showHintDialog() {
        new AlertDialog.Builder(this)
                .setTitle("提示")
                .setMessage("抱歉，暂时不支持当前视频格式")
                .setPositiveButton("确定", (dialogInterface, i) -> {
                }).show();
    }
}
