/*
 * Adds background music to a video: the path in the "result" extra plays in a VideoView, a
 * MusicBean event supplies the chosen track, and both play together under two volume sliders. The
 * toolbar tick passes both paths and volumes to MyMusicUtils.music to write a new mp4. The handler
 * is the hub: message 1 drives the seek bar every 500 ms, and 2, 3 and 4 carry the mixing result,
 * failure and progress back to the main thread. mMediaPlayer is taken from the VideoView once it
 * is prepared, and mMusicPlayer is made per chosen track. onDestroy releases both players and
 * clears all handler messages.
 */
package com.fensazo.watermarks.activity;

import VideoHandle.OnEditorListener;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.gtdev5.geetolsdk.mylibrary.widget.PressedImageView;
import com.fensazo.watermarks.R;
import com.fensazo.watermarks.bean.MusicBean;
import com.fensazo.watermarks.utils.FileUtils;
import com.fensazo.watermarks.utils.LogUtils;
import com.fensazo.watermarks.utils.MediaScannerConnectionUtils;
import com.fensazo.watermarks.utils.MyMusicUtils;
import com.fensazo.watermarks.utils.Utils;
import com.fensazo.watermarks.widget.BackPromptBoxDialog;
import com.fensazo.watermarks.widget.ProgressBarDialog;

import java.io.File;
import java.io.IOException;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AudioVideoSynthesisActivity extends BaseActivity {


    @BindView(R.id.avs_videoView)
    public VideoView avsVideoView;
    @BindView(R.id.avs_play)
    public PressedImageView avsPlay;
    @BindView(R.id.avs_startTime)
    public TextView avsStartTime;
    @BindView(R.id.avs_endTime)
    public TextView avsEndTime;
    @BindView(R.id.avs_seekBar)
    public SeekBar avsSeekBar;
    @BindView(R.id.avs_video)
    public ConstraintLayout avsVideo;
    @BindView(R.id.avs_original_sound_volume)
    public SeekBar avsOriginalSoundVolume;
    @BindView(R.id.avs_original_sound_volume_tv)
    public TextView avsOriginalSoundVolumeTv;
    @BindView(R.id.avs_music_volume)
    public SeekBar avsMusicVolume;
    @BindView(R.id.avs_music_volume_tv)
    public TextView avsMusicVolumeTv;


    /**
     * Milliseconds, set in initVideoView; it turns seek bar percents into positions and positions
     * back into percents.
     */
    public int videoSumTime;//视频总时间
    /**
     * The VideoView's own player, known only after the prepared callback; before that, volume
     * changes are just stored in mVideoVolume.
     */
    public MediaPlayer mMediaPlayer;
    public String mPath;
    public String mMusicPath;
    /**
     * Both volumes run from 0 to 1, set from the sliders' 0 to 100, and are the values passed to
     * the mixer.
     */
    public float mVideoVolume = 1.0F;
    public float mMusicVolume = 0.5F;
    /**
     * Null when no track is picked or "无" was chosen; play and pause then act on the video alone.
     */
    public MediaPlayer mMusicPlayer;
    /**
     * Non-null only while a mix is running; the handler checks it before dismissing.
     */
    public ProgressBarDialog progressBarDialog;


    @Override
    public int getLayoutId() {
        return R.layout.activity_audio_video_synthesis;
    }

    @Override
    public void initViews() {
        initToolbar(true, "视频配乐");
        setMenuImage(R.drawable.ic_done_white);
        menuEnabled = true;
        // Needed for onGetMessage to receive MusicBean events; onDestroy unregisters.
        EventBus.getDefault().register(this);

        Intent intent = getIntent();
        mPath = intent.getStringExtra("result");
        // With no path, none of the listeners below are installed.
        if (mPath != null) {
            initVideoView(mPath, false);
            // This replaces the completion listener set at the end of initVideoView. At completion
            // isPlaying() is false, so the paused icon shows and the bar resets to the start.
            avsVideoView.setOnCompletionListener(mediaPlayer -> {
                avsPlay.setImageResource(avsVideoView.isPlaying() ? R.mipmap.bofang : R.mipmap.zhanting);
                avsSeekBar.setProgress(0);
                avsStartTime.setText("00:00");
            });
            avsSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int i, boolean b) {

                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    // The bar is read as a percent of the length: progress 25 of a 40000 ms video
                    // seeks to 10000 ms. Seeking happens only on release, not while dragging.
                    int scale = (int) ((seekBar.getProgress() / 100.0) * videoSumTime);
                    avsVideoView.seekTo(scale);
                    LogUtils.i("进度发生变化: " + "进展=" + seekBar.getProgress() + ", 毫秒=" + scale + ", 视频总和时间=" + videoSumTime);
                }
            });

            avsOriginalSoundVolume.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                    // A slider at 40 shows "40%" and stores 0.4; it applies at once if the player
                    // exists, otherwise at the next play.
                    avsOriginalSoundVolumeTv.setText(i + "%");
                    mVideoVolume = i / 100.0F;
                    if (mMediaPlayer != null)
                        mMediaPlayer.setVolume(mVideoVolume, mVideoVolume);
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {

                }
            });

            avsMusicVolume.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                    // Same mapping as the video slider; the stored value is also used when a new
                    // track is prepared.
                    avsMusicVolumeTv.setText(i + "%");
                    mMusicVolume = i / 100.0F;
                    if (mMusicPlayer != null)
                        mMusicPlayer.setVolume(mMusicVolume, mMusicVolume);
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {

                }
            });
        }
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        // Pausing first means the play icon is reset before the players are torn down.
        if (avsVideoView.isPlaying()) {
            avsVideoView.pause();
            avsPlay.setImageResource(R.mipmap.zhanting);
        }
        try {//停止播放时，进行释放，防止占用
            if (mMediaPlayer != null) {
                mMediaPlayer.stop();
                mMediaPlayer.release();
            }
            if (mMusicPlayer != null) {
                mMusicPlayer.stop();
                mMusicPlayer.release();
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (mMediaPlayer != null)
                mMediaPlayer.release();
            if (mMusicPlayer != null)
                mMusicPlayer.release();
        }
        if (progressBarDialog != null) {
            progressBarDialog.dismiss();
            progressBarDialog = null;
        }
        // Ends the progress loop and a pending play toggle.
        handler.removeCallbacksAndMessages(null);
        // Runs last, after all listeners' resources and messages are gone.
        super.onDestroy();
    }

    /**
     * 音乐列表回调
     *
     * @param musicBean bean类
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetMessage(MusicBean musicBean) throws IOException {
        // The literal "无" marks the no-music option; an empty path changes nothing.
        if (musicBean != null) {
            String musicPath = musicBean.getmPath();
            if ("无".equals(musicPath)) {
                mMusicPath = null;
                // The track picked before is let go, so play no longer starts it.
                if (mMusicPlayer != null)
                    mMusicPlayer.release();
                mMusicPlayer = null;
            } else if (!TextUtils.isEmpty(musicPath)) {
                mMusicPath = musicPath;
                LogUtils.i("得到文件地址：" + mMusicPath);
                // A new player per pick, looping so a short track lasts the whole video.
                mMusicPlayer = new MediaPlayer();
                mMusicPlayer.setLooping(true);
                mMusicPlayer.setScreenOnWhilePlaying(true);
                mMusicPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                mMusicPlayer.setDataSource(mMusicPath);
                // prepare() is synchronous, so the track is ready to start when the delayed toggle
                // below runs.
                mMusicPlayer.prepare();
                // Applies the slider's current value, since the slider may have moved while no
                // player existed.
                mMusicPlayer.setVolume(mMusicVolume, mMusicVolume);
                // Toggles playback one second later; with the video paused, as onPause leaves it
                // when the picker opens, this starts video and track together.
                handler.postDelayed(() -> playOrPauseVideo(), 1000);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Music is paused only together with a playing video, so the two stay in step.
        if (avsVideoView.isPlaying()) {
            avsVideoView.pause();
            if (mMusicPlayer != null && mMusicPlayer.isPlaying())
                mMusicPlayer.pause();
            avsPlay.setImageResource(R.mipmap.zhanting);
        }
    }

    @OnClick({R.id.avs_play, R.id.toolbar_menu_img, R.id.avs_add_music})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.avs_add_music:
                // The music is paused before the picker opens; the video path goes along as
                // "path".
                if (mMusicPlayer != null && mMusicPlayer.isPlaying())
                    mMusicPlayer.pause();
                Intent intent = new Intent(this, SelectMusicActivity.class);
                intent.putExtra("path", mPath);
                startActivity(intent);
                break;
            case R.id.avs_play:
                playOrPauseVideo();
                break;
            case R.id.toolbar_menu_img:
                // Without a track there is nothing to mix: the dialog's failure callback finishes
                // the screen without writing a file.
                if (mMusicPath == null) {
                    new BackPromptBoxDialog(mActivity)
                            .setCancelable(true)
                            .setBpbdTitle_text("温馨提示")
                            .setBpbdContent_text("还没有添加音乐哦，确定保存退出吗？")
                            .setBpbdNo_text("是的")
                            .setBpbdYes_text("继续编辑")
                            .setOnFailure(this::finish)
                            .showDialog();
                    return;
                }
                // Both players are paused so playback does not run under the progress dialog.
                if (avsVideoView.isPlaying()) {
                    avsVideoView.pause();
                    avsPlay.setImageResource(R.mipmap.zhanting);
                }
                if (mMusicPlayer != null && mMusicPlayer.isPlaying())
                    mMusicPlayer.pause();

                progressBarDialog = new ProgressBarDialog(mContext);
                progressBarDialog.set_Pdl_tv_text("视频配乐生成中...").showDialog();
                // The name is the current time in milliseconds plus ".mp4", inside the directory
                // FileUtils returns.
                String outputPath = FileUtils.getDirectoryPath(mActivity, 1, false) + File.separator + System.currentTimeMillis() + ".mp4";
                // The callbacks touch no views; they only post handler messages, which
                // handleMessage runs on the main thread.
                MyMusicUtils.music(mPath, mMusicPath, outputPath, mVideoVolume, mMusicVolume, new OnEditorListener() {
                    @Override
                    public void onFailure() {
                        handler.sendEmptyMessage(3);
                    }

                    @Override
                    public void onProgress(float v) {
                        // v is a fraction: 0.37 becomes 37. Only 1 to 99 are sent, so 0.004 (0)
                        // and the final 1.0 (100) are dropped.
                        int percent = (int) (v * 100);
                        if (percent > 0 && percent < 100) {
                            Message message = new Message();
                            Bundle data = new Bundle();
                            data.putFloat("progress", v);
                            message.setData(data);
                            message.what = 4;
                            handler.sendMessage(message);
                        }
                    }

                    @Override
                    public void onSuccess() {
                        // The output path goes with the message so the success dialog can show it.
                        Message message = new Message();
                        Bundle data = new Bundle();
                        data.putString("url", outputPath);
                        message.setData(data);
                        message.what = 2;
                        handler.sendMessage(message);
                    }
                });
                break;
        }
    }

    /**
     * 初始化视频
     *
     * @param path
     */
    private void initVideoView(String path, boolean isPlay) {
        // On an empty path the method returns early and videoSumTime keeps its old value.
        if (TextUtils.isEmpty(path)) {
            showToast("视频地址错误");
            return;
        }
        videoSumTime = Utils.getVideoSumTime(path);
        avsEndTime.setText(Utils.millisecondToStr(videoSumTime));
        avsVideoView.setVideoPath(path);
        avsVideoView.requestFocus();
        avsVideoView.setOnPreparedListener(mediaPlayer -> {
            mediaPlayer.setVideoScalingMode(MediaPlayer.VIDEO_SCALING_MODE_SCALE_TO_FIT);//设置控件适应播放的视频比例
            ViewGroup.LayoutParams para = avsVideoView.getLayoutParams();
            int videoWidth = mediaPlayer.getVideoWidth();
            int videoHeight = mediaPlayer.getVideoHeight();
            // The container's size is the box the video must fit inside.
            int width = avsVideo.getWidth();
            int height = avsVideo.getHeight();
            float ratio = (float) videoWidth / (float) videoHeight;
            // i is the width the video takes at the box's height. A 1000x600 box with 1080x1920
            // video gives i=337, so the view is 337x600; with 1920x1080 video i=1066.
            int i = (int) (height * ratio);
            // For example, a 300x1000 box with a ratio of 0.5625 gives i=562, which is more than
            // 300. The view becomes 300 wide and 300*1000/562=533 tall; 1066 in the 1000x600 box
            // gives 1000x562.
            if (i > width) {
                para.width = width;
                para.height = width * height / i;
            } else {
                para.width = i;
                para.height = height;
            }
            // Captured so the sliders and playOrPauseVideo can set the video's volume.
            mMediaPlayer = mediaPlayer;
            mediaPlayer.setScreenOnWhilePlaying(true);
            avsVideoView.setLayoutParams(para);
            avsVideoView.start();
            // When not autoplaying, the video is started and then paused 50 ms later, leaving it
            // paused near the start.
            if (!isPlay) {
                new Handler().postDelayed(() -> avsVideoView.pause(), 50);
            } else {
                avsPlay.setImageResource(R.mipmap.bofang);
                // Starts the progress loop in updateVideoProgress.
                handler.sendEmptyMessage(1);
            }
        });
        avsVideoView.setOnCompletionListener(mediaPlayer -> avsPlay.setImageResource(R.mipmap.zhanting));
    }

    /**
     * 播放或者暂停视频
     */

    private void playOrPauseVideo() {
        // The video's state decides the toggle, and the music player follows it.
        if (avsVideoView.isPlaying()) {
            avsVideoView.pause();
            if (mMusicPlayer != null && mMusicPlayer.isPlaying())
                mMusicPlayer.pause();
            avsPlay.setImageResource(R.mipmap.zhanting);
        } else {
            avsVideoView.start();
            // Volumes are applied again on each start, because slider moves before the player
            // existed were only stored.
            if (mMediaPlayer != null)
                mMediaPlayer.setVolume(mVideoVolume, mVideoVolume);
            if (mMusicPlayer != null) {
                mMusicPlayer.setVolume(mMusicVolume, mMusicVolume);
                mMusicPlayer.start();
            }
            avsPlay.setImageResource(R.mipmap.bofang);
            handler.sendEmptyMessage(1);
        }
    }

    @SuppressLint("HandlerLeak")
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Bundle data = msg.getData();
            switch (msg.what) {
                case 1:
                    updateVideoProgress();
                    break;
                case 2://视频转换完成
                    String url = data.getString("url");
                    // If the dialog is already gone, as after onDestroy, the result is ignored.
                    if (progressBarDialog != null) {
                        progressBarDialog.dismiss();
                        progressBarDialog = null;
                        // The new file is passed to MediaScannerConnectionUtils.refresh before the
                        // success dialog shows its path.
                        MediaScannerConnectionUtils.refresh(mContext, url);
                        new BackPromptBoxDialog(mActivity)
                                .setCancelable(true)
                                .setBpbdTitle_text("视频编辑成功")
                                .setBpbdContent_text("视频配乐编辑成功，文件已保存在" + url + "目录文件中，详情可以去文件夹中查看，接下来您可以选择继续编辑或者退出查看。")
                                .setBpbdNo_text("退出查看")
                                .setBpbdYes_text("继续编辑")
                                .setOnFailure(() -> finish())
                                .showDialog();
                    }
                    break;
                case 3:
                    showToast("生成失败，请重试");
                    // The dialog is closed on failure too, so the user can edit again and retry.
                    if (progressBarDialog != null) {
                        progressBarDialog.dismiss();
                        progressBarDialog = null;
                    }
                    break;
                case 4:
                    float progress = data.getFloat("progress");
                    // the editor reports progress as a fraction between 0 and 1
                    int percent = (int) (progress * 100);
                    LogUtils.i("进行视频变速中，变速值为" + percent + ",当前进度为" + percent);
                    if (progressBarDialog != null)
                        progressBarDialog.setSchedule(percent);
                    break;
                default:
            }
        }
    };

    /**
     * 更新视频播放进度
     */

    private void updateVideoProgress() {
        // The loop can still fire while the view is null, so it stops here.
        if (avsVideoView == null) {
            return;
        }
        int currentPosition = avsVideoView.getCurrentPosition();
        // Multiplying before dividing keeps the integer result: 12000 ms of 48000 gives 25, while
        // dividing first would give 0.
        int scale = (currentPosition * 100) / videoSumTime;//点前进度
        avsSeekBar.setProgress(scale);
        avsStartTime.setText(Utils.millisecondToStr(currentPosition));
        // Reschedules itself every 500 ms, even while paused, until onDestroy removes all
        // messages.
        handler.sendEmptyMessageDelayed(1, 500);
    }
}
