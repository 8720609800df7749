/*
 * Previews a video given by intent extra, lets the user pick background music on another screen,
 * plays both together, and mixes them into a new MP4 file. initViews runs three steps in order:
 * view lookup, data setup (intent extras, the Handler, EventBus registration, player setup), and
 * click wiring. The chosen music arrives as a MusicBean over EventBus, which prepares a looping
 * music player and mutes the video's own track. While playing, progress is polled through Handler
 * message 1 every 500 ms. makeVideo passes both paths and both volumes to MyMusicUtils.music, and
 * onDestroy releases the players, clears pending messages and unregisters from EventBus.
 */
package com.fensazo.watermarks.activity;

import VideoHandle.OnEditorListener;

import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.annotation.NonNull;

import com.gtdev5.geetolsdk.mylibrary.util.ToastUtils;
import com.gtdev5.geetolsdk.mylibrary.widget.PressedImageView;
import com.fensazo.watermarks.R;
import com.fensazo.watermarks.bean.FileSave;
import com.fensazo.watermarks.bean.MusicBean;
import com.fensazo.watermarks.constant.Key;
import com.fensazo.watermarks.utils.FileUtils;
import com.fensazo.watermarks.utils.LogUtils;
import com.fensazo.watermarks.utils.MediaScannerConnectionUtils;
import com.fensazo.watermarks.utils.MyMusicUtils;
import com.fensazo.watermarks.utils.TimeUtils;
import com.fensazo.watermarks.utils.Utils;
import com.fensazo.watermarks.widget.HorizontalProgressDialog;

import java.io.IOException;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class VideoChangeDubActivity extends BaseActivity implements View.OnClickListener, Handler.Callback{
    public TextView title;
    public VideoView videoView;
    public SeekBar vsSeekBar;
    public TextView vsTvStartTime;
    public TextView vsTvEndTime;
    public PressedImageView vsIvPlay;
    public String videoPath;
    public View btnBack;
    public TextView musicName;
    public String mMusicPath;
    /**
     * The VideoView's own player, captured when the video is prepared; it is the only way this
     * class sets the video's volume.
     */
    public MediaPlayer mediaPlayer;
    public MediaPlayer musicPlayer;
    /**
     * Video length from Utils.getVideoSumTime, in milliseconds, used to map seek bar progress from
     * 0 to 100 onto a playback position.
     */
    public int videoSumTime;
    public View make_video;
    public Handler handler;
    /**
     * Volumes use MediaPlayer's range of 0.0 to 1.0 and are passed both to the preview players and
     * to the mixing call.
     */
    public float videoVolume = 1.0f;
    public float musicVolume = 1.0f;
    public RelativeLayout videoLayout;
    /**
     * When the "encode" extra is true, the input video is deleted in onDestroy.
     */
    public boolean isEncode;
    public HorizontalProgressDialog horizontalProgressDialog;

    @Override
    public void initViews() {
        initView();
        initData();
        regEvent();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_change_dub_layout;
    }

    private void initView() {

        videoLayout = findViewById(R.id.layout_video);
        videoView = findViewById(R.id.videoView);
        btnBack = findViewById(R.id.iv_back);
        title = findViewById(R.id.tv_title);
        vsTvStartTime = findViewById(R.id.vs_tv_startTime);
        vsTvEndTime = findViewById(R.id.vs_tv_endTime);
        vsIvPlay = findViewById(R.id.vs_iv_play);
        vsSeekBar = findViewById(R.id.vs_seekBar);
        make_video = findViewById(R.id.make_video);
        musicName = findViewById(R.id.tv_choose_music);
    }

    private void initData() {

        title.setText("更改配音");
        // The video path comes from the "result" extra.
        videoPath = getIntent().getStringExtra("result");
        isEncode = getIntent().getBooleanExtra("encode",false);

        // Messages sent through this handler reach handleMessage on the thread that created it,
        // which is the UI thread here.
        handler = new Handler(this);

        EventBus.getDefault().register(this);

        initVideoView();
    }


    private void initVideoView() {
        videoSumTime = Utils.getVideoSumTime(videoPath);
        vsTvEndTime.setText(Utils.millisecondToStr(videoSumTime));
        videoView.setVideoPath(videoPath);
        videoView.requestFocus();
        // 视频准备完成
        videoView.setOnPreparedListener(mediaPlayer -> {
            mediaPlayer.setVideoScalingMode(MediaPlayer.VIDEO_SCALING_MODE_SCALE_TO_FIT);
            // 根据视频的属性调整本页面视频控件videoView的宽高比例
            ViewGroup.LayoutParams videoParams = videoView.getLayoutParams();
            int videoWidth = mediaPlayer.getVideoWidth();
            int videoHeight = mediaPlayer.getVideoHeight();

            int maxWidth = videoLayout.getWidth();
            int maxHeight = videoLayout.getHeight();

            // Worked example: a 1080x1920 video gives 0.5625, a 1920x1080 one 1.78.
            float widthRatio = videoWidth * 1.0f / videoHeight;
            //等比例缩放
            // With maxHeight 1600 and ratio 0.5625, minWidth is 900.
            int minWidth = (int) (maxHeight * widthRatio);
            //按控件高度算出的宽度超出控件宽度时，按控件宽度定宽，按比例计算高
            if (minWidth > maxWidth) {
                // Example: in an 800x1600 box, a 1920x1080 video gives minWidth (int)(1600*1.7778)
                // = 2844 > 800, so the size is 800 wide and 800*1600/2844 = 450 high.
                videoParams.width = maxWidth;
                videoParams.height = maxWidth * maxHeight / minWidth;
            } else {
                //否则按控件高度铺满
                videoParams.width = minWidth;
                videoParams.height = maxHeight;
            }

            // Kept so pauseOrPlayVideo can apply videoVolume once the video is ready.
            this.mediaPlayer = mediaPlayer;
            this.mediaPlayer.setScreenOnWhilePlaying(true);
            videoView.setLayoutParams(videoParams);

            videoView.start();
            // Starting and then pausing after 50 ms leaves the video paused just past its start
            // with a frame on screen, while the play icon stays unchanged.
            new Handler().postDelayed(() -> videoView.pause(),50);
        });

        // 播放完成
        videoView.setOnCompletionListener(mediaPlayer -> {
            LogUtils.i("");
            // At completion isPlaying is false, so this selects zhanting, the image used for the
            // paused state elsewhere.
            vsIvPlay.setImageResource(videoView.isPlaying() ? R.mipmap.bofang : R.mipmap.zhanting);
            vsSeekBar.setProgress(0);
            // Paused and rewound rather than stopped, so the next play can start it again.
            if(musicPlayer != null) {
                musicPlayer.pause();
                musicPlayer.seekTo(0);
            }
        });


        // 拖拽进度
        vsSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                LogUtils.i("停止滑动！");
                // Example: progress 25 with videoSumTime 80000 seeks the video to 20000 ms; the
                // music player is not seeked.
                int msec = (int) ((seekBar.getProgress() / 100.00) * videoSumTime);
                videoView.seekTo(msec);
                LogUtils.i("进度发生变化: 进展=" + seekBar.getProgress() + ", 毫秒=" + msec + ", 视频总和时间=" + videoSumTime);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }
        });
    }

    // 注册事件
    private void regEvent() {
        btnBack.setOnClickListener(this);
        vsIvPlay.setOnClickListener(this);
        make_video.setOnClickListener(this);
        musicName.setOnClickListener(this);
        findViewById(R.id.choose_music).setOnClickListener(this);
        findViewById(R.id.choose_bg_music).setOnClickListener(this);
    }


    /**
     * Runs on each message 1 and posts the next one 500 ms later, so the loop continues until
     * onDestroy removes the handler's messages.
     */
    private void updateVideoProgress() {
        if (videoView == null) {
            return;
        }
        int ms = videoView.getCurrentPosition();
        // Example: position 30000 ms in a 120000 ms video gives progress 25.
        int progress = (int) ((ms * 100) / videoSumTime);
        vsSeekBar.setProgress(progress);
        vsTvStartTime.setText(Utils.millisecondToStr(ms));
        handler.sendEmptyMessageDelayed(1, 500);
    }

    private void makeVideo() {
        // A null path means no music was chosen, or "无" was picked to clear it.
        if (mMusicPath == null) {
            ToastUtils.showShortToast("还没有添加音乐喔");
            return;
        }

        if (videoView.isPlaying()) {
            videoView.pause();
            vsIvPlay.setImageResource(R.mipmap.zhanting);
        }

        if (musicPlayer != null && musicPlayer.isPlaying())
            musicPlayer.pause();

        horizontalProgressDialog = new HorizontalProgressDialog(this,"视频生成中...");
        // The output name is the current time under Key.SAVE_PATH_VIDEO, and the directory is
        // created before mixing starts.
        String path = Key.SAVE_PATH_VIDEO + "/video_" + TimeUtils.now() + ".mp4";
        FileUtils.createDirs(Key.SAVE_PATH_VIDEO);
        // Each callback moves to the UI thread through runOnUiThread before it touches the dialog
        // or shows a toast.
        MyMusicUtils.music(videoPath, mMusicPath,path,videoVolume,musicVolume, new OnEditorListener() {
            @Override
            public void onSuccess() {
                FileUtils.createFile(FileSave.FIRST_USE + FileSave.FIRST_USE_VIDEO_MUSIC);
                runOnUiThread(() -> {
                    if (horizontalProgressDialog != null) {
                        if (horizontalProgressDialog.isDialogShow())
                            horizontalProgressDialog.dismiss();
                        // Setting the dialog to null marks the job as finished, so later progress
                        // callbacks change nothing.
                        horizontalProgressDialog = null;
                        MediaScannerConnectionUtils.refresh(VideoChangeDubActivity.this,path);
                        showWatchDialog(path);
                    }
                });
            }

            @Override
            public void onProgress(float progress) {
                runOnUiThread(() -> {
                    if (horizontalProgressDialog != null){
                        // Example: a fraction of 0.437 becomes 43; any value above 100 is dropped.
                        int progressInt = (int) (progress * 100);
                        if (progressInt > 100)
                            return;
                        horizontalProgressDialog.setProgress(progressInt);
                    }
                });
            }

            @Override
            public void onFailure() {
                runOnUiThread(() -> {
                    ToastUtils.showShortToast("生成失败，请重试");
                    if (horizontalProgressDialog != null) {
                        if (horizontalProgressDialog.isDialogShow())
                            horizontalProgressDialog.dismiss();
                        horizontalProgressDialog = null;
                    }
                });
            }
        });
    }

    /**
     * Toggles playback, keeping the music player in step with the video.
     */
    private void pauseOrPlayVideo() {
        if (videoView.isPlaying()) {
            videoView.pause();
            if (musicPlayer != null && musicPlayer.isPlaying())
                musicPlayer.pause();
            vsIvPlay.setImageResource(R.mipmap.zhanting);
        } else {
            videoView.start();
            // Once music is chosen, videoVolume is 0, so the video's own sound is muted. The player
            // exists only once the video is prepared.
            if (mediaPlayer != null)
                mediaPlayer.setVolume(videoVolume,videoVolume);
            if (musicPlayer != null){
                musicPlayer.setVolume(musicVolume,musicVolume);
                musicPlayer.start();
            }
            vsIvPlay.setImageResource(R.mipmap.bofang);
            // Starts the progress polling loop.
            handler.sendEmptyMessage(1);
        }
    }

    @Override
    public boolean handleMessage(@NonNull Message msg) {
        // Only message 1 is handled; returning false lets the Handler's own handleMessage run too.
        if (msg.what == 1) {
            updateVideoProgress();
        }
        return false;
    }

    // 点击事件处理
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.vs_iv_play:
                pauseOrPlayVideo();
                break;
            case R.id.make_video:
                makeVideo();
                break;
            // All three music-related views open the same picker.
            case R.id.choose_music:
            case R.id.tv_choose_music:
            case R.id.choose_bg_music:
                addMusic();
                break;
            default:
                break;
        }
    }

    /**
     * Music is paused before leaving. The picker gets the video path as "path", and its choice
     * comes back as a MusicBean event, which still arrives while this screen is in the background
     * because registration lasts until onDestroy.
     */
    private void addMusic(){
        if (musicPlayer != null && musicPlayer.isPlaying())
            musicPlayer.pause();
        Intent intent = new Intent(this, SelectMusicActivity.class);
        intent.putExtra("path",videoPath);
        startActivity(intent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (videoView.isPlaying()) {
            videoView.pause();
            vsIvPlay.setImageResource(R.mipmap.zhanting);
        }
        // MediaPlayer.stop throws in some player states, so the catch block still releases both
        // players.
        try {
            if(mediaPlayer != null) {
                mediaPlayer.stop();
                mediaPlayer.release();
            }
            if (musicPlayer != null){
                musicPlayer.stop();
                musicPlayer.release();
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (mediaPlayer != null)
                mediaPlayer.release();
            if (musicPlayer != null)
                musicPlayer.release();
        }
        if (horizontalProgressDialog != null) {
            if (horizontalProgressDialog.isDialogShow())
                horizontalProgressDialog.dismiss();
            horizontalProgressDialog = null;
        }
        // Only a video marked by the "encode" extra is deleted; otherwise the input file is kept.
        if (isEncode)
            FileUtils.deleteFile(videoPath);
        // Stops the refresh loop and a pending toggle before the handler reference is dropped.
        handler.removeCallbacksAndMessages(null);
        handler = null;
        System.gc();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MusicBean bean) throws IOException {
        // Events with a null bean or an empty path are ignored.
        if (bean == null || com.gtdev5.geetolsdk.mylibrary.util.Utils.isEmpty(bean.getmPath()))
            return;

        // The literal "无" entry clears the music path instead of setting it.
        if (bean.getmPath().equals("无"))
            mMusicPath = null;
        else
            mMusicPath = bean.getmPath();

        if (!com.gtdev5.geetolsdk.mylibrary.util.Utils.isEmpty(bean.getmName())){
            musicName.setText(bean.getmName());
            musicName.setSelected(true);
        }
        LogUtils.i("mMusicPath:" + mMusicPath);
        if (mMusicPath != null) {
            // The previous player is released before it is replaced, so at most one music player
            // is held.
            if(musicPlayer != null)
                musicPlayer.release();
            musicPlayer = new MediaPlayer();
            musicPlayer.setLooping(true);
            musicPlayer.setScreenOnWhilePlaying(true);
            musicPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            musicPlayer.setDataSource(mMusicPath);
            // prepare runs synchronously; an IOException from setDataSource or prepare leaves this
            // method without changing the volumes.
            musicPlayer.prepare();
            // Choosing music mutes the video track; choosing "无" gives it its sound back.
            videoVolume = 0.0f;
            musicPlayer.setVolume(musicVolume,musicVolume);
            // One second later this toggles playback: a paused video starts together with the new
            // music, while a playing one is paused.
            handler.postDelayed(() -> this.pauseOrPlayVideo(),1000);

        } else if (musicPlayer != null) {
            musicPlayer.release();
            musicPlayer = null;
            // Clearing the music restores the video's own sound for the next play.
            videoVolume = 1.0f;
        }
    }


    @Override
    public void onPause() {
        // Leaving the screen pauses the video and music and shows the paused icon.
        if (videoView.isPlaying()) {
            videoView.pause();
            if (musicPlayer != null && musicPlayer.isPlaying())
                musicPlayer.pause();
            vsIvPlay.setImageResource(R.mipmap.zhanting);
        }
        super.onPause();
    }
}
