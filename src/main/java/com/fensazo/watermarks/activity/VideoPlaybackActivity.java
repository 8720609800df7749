/*
 * Plays a video chosen by the caller and lets the user produce a reversed copy, either video-only
 * or with the audio reversed too, through VideoFlashbackEditor on an AsyncTask. initViews reads
 * the path from the intent and prepares the VideoView paused. Each mode button runs
 * VideoReverseTask once per mode; its result is copied into Key.SAVE_PATH_VIDEO and cached in
 * vpTemporaryPath or avTemporaryPath, so choosing that mode again replays the copy instead of
 * recomputing it. A Handler loop on what == 1 updates the seek bar and elapsed-time label every
 * 500 ms. The click handler, the task and the editor's progress callback share type, isRunning and
 * progressBarDialog.
 */
package com.fensazo.watermarks.activity;

import android.annotation.SuppressLint;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import butterknife.BindView;
import butterknife.OnClick;

import com.gtdev5.geetolsdk.mylibrary.util.ToastUtils;
import com.gtdev5.geetolsdk.mylibrary.widget.PressedImageView;
import com.gtdev5.geetolsdk.mylibrary.widget.PressedTextView;
import com.fensazo.watermarks.R;
import com.fensazo.watermarks.constant.Key;
import com.fensazo.watermarks.utils.FileUtils;
import com.fensazo.watermarks.utils.LogUtils;
import com.fensazo.watermarks.utils.MediaScannerConnectionUtils;
import com.fensazo.watermarks.utils.Utils;
import com.fensazo.watermarks.utils.VideoFlashbackEditor;
import com.fensazo.watermarks.widget.BackPromptBoxDialog;
import com.fensazo.watermarks.widget.ProgressBarDialog;
import com.lansosdk.videoeditor.LanSongFileUtil;

/**
 * 视频倒放
 */
public class VideoPlaybackActivity extends BaseActivity {

    @BindView(R.id.vp_videoView)
    public VideoView vpVideoView;
    @BindView(R.id.vp_video_flashback)
    public PressedTextView vpVideoFlashback;
    @BindView(R.id.vp_audio_video_playback)
    public PressedTextView vpAudioVideoPlayback;
    @BindView(R.id.iv_play)
    public PressedImageView ivPlay;
    @BindView(R.id.tv_startTime)
    public TextView tvStartTime;
    @BindView(R.id.tv_endTime)
    public TextView tvEndTime;
    @BindView(R.id.seekBar)
    public SeekBar seekBar;
    public String mPath;
    /**
     * From the "encode" extra; when true, onDestroy deletes the file at mPath.
     */
    public boolean isEncode;
    /*默认0，倒放 1，音视频倒放2*/
    public int type = 0;
    /**
     * Created by VideoReverseTask.onPreExecute only when the chosen mode has no cached output, so
     * the editor callback and onPostExecute must null-check it.
     */
    public ProgressBarDialog progressBarDialog;
    public VideoFlashbackEditor videoFlashbackEditor = new VideoFlashbackEditor();
    public String vpTemporaryPath;//视频倒放临时保存地址
    public String avTemporaryPath;//音视频倒放临时保存地址
    /**
     * Set in the VideoReverseTask constructor and cleared only at the end of onPostExecute; both
     * reverse buttons refuse to start while it is true.
     */
    public boolean isRunning = false;//后台是不是在执行

    /**
     * The player handed to the prepared listener; null until the first video is prepared, then
     * stopped and released in onDestroy.
     */
    public MediaPlayer mMediaPlayer;
    /**
     * Duration in milliseconds of the source video, used to convert between the seek bar's percent
     * and a playback position.
     */
    public int videoSumTime;//视频总和时间

    @Override
    public int getLayoutId() {
        return R.layout.activity_video_playback;
    }

    @Override
    public void initViews() {
        initToolbar(true, "视频倒放");
        menuEnabled = true;
        // With no "result" extra, none of the player setup, listeners or progress callback below
        // are installed.
        mPath = getIntent().getStringExtra("result");
        isEncode = getIntent().getBooleanExtra("encode", false);
        if (mPath != null) {

            initVideoView(mPath, false);
            initListening();
            //倒放功能的进度
            videoFlashbackEditor.setOnProgessListener((l, percent) -> {
                LogUtils.i("当前进度是：" + percent);
                // The null check covers progress that arrives when no dialog was shown (cached
                // mode) or after it was dismissed.
                if (progressBarDialog != null)
                    progressBarDialog.setSchedule(percent);
            });
        }
    }

    @SuppressLint("HandlerLeak")
    public Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                updateVideoProgress();
            }
        }
    };

    private void initListening() {
        // VideoView keeps a single completion listener. initViews calls this after initVideoView,
        // so this one applies to the first video. Later initVideoView calls replace it with the
        // icon-only listener.
        vpVideoView.setOnCompletionListener(mediaPlayer -> {
            //设置按钮颜色状态
            setPlayPauseViewIcon(vpVideoView.isPlaying());
            //设置SeekBar位置
            seekBar.setProgress(0);
            //设置播放时间
            tvStartTime.setText("00:00");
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
                LogUtils.i("停止滑动！");
                //需要跳到的进度
                int progress = (int) (videoSumTime * ((double) seekBar.getProgress() / 100D));
                //跳转进度
                vpVideoView.seekTo(progress);
                LogUtils.i("进度发生变化: 进展=" + seekBar.getProgress() + ", 毫秒=" + progress + ", 视频总和时间=" + videoSumTime);
            }
        });
    }


    /**
     * @param mPath      VideoView 路径
     * @param autoPlay   是否自动播放
     */
    private void initVideoView(String mPath, boolean autoPlay) {
        if (TextUtils.isEmpty(mPath)) {
            showToast("视频地址错误");
            return;
        }

        // Duration is read from the field this.mPath, the source video, not from the parameter, so
        // a reversed copy is shown with the source's length.
        videoSumTime = Utils.getVideoSumTime(this.mPath);
        tvEndTime.setText(Utils.millisecondToStr(videoSumTime));

        vpVideoView.setVideoPath(mPath);
        vpVideoView.requestFocus();
        // Runs once the new source is prepared: sizes the view to the video's aspect ratio, keeps
        // the player, then starts playback.
        vpVideoView.setOnPreparedListener(mp -> {
            mp.setVideoScalingMode(MediaPlayer.VIDEO_SCALING_MODE_SCALE_TO_FIT);
            ViewGroup.LayoutParams params = vpVideoView.getLayoutParams();
            //视频的大小比例
            final int videoWidth = mp.getVideoWidth();
            final int videoHeight = mp.getVideoHeight();
            //控件的大小比例
            final int viewWidth = vpVideoView.getWidth();
            final int viewHeight = vpVideoView.getHeight();

            // Landscape videos (ratio > 1) use height over width instead, so view_ratio is never
            // above 1.
            float focal_ratio = (float) videoWidth / videoHeight;
            float view_ratio = focal_ratio;
            if (focal_ratio > 1) //宽图，以宽为标准进行缩放（剪裁
                view_ratio = (float) videoHeight / videoWidth;//算出高的比例

            int max_length = (int) (view_ratio * viewHeight);

            // Example in a 1080x1500 view: a 1000x1000 video gives max_length 1500 > 1080, so the
            // view becomes 1080 wide and 1080 * 1500 / 1500 = 1080 high; a 1920x1080 video gives
            // view_ratio 0.5625 and max_length 843, so it becomes 843 by 1500.
            if (max_length > viewWidth) {//太宽了把高度进行压缩,要以控件最大宽度为基准进行缩放（剪裁
                params.width = viewWidth;
                params.height = viewWidth * viewHeight / max_length;//算出高的比例高度
            } else {
                params.width = max_length;
                params.height = viewHeight;//高度规定了,宽度是因为是矩形所以多的长度进行剪裁.
            }

            mMediaPlayer = mp;
            mMediaPlayer.setScreenOnWhilePlaying(true);
            vpVideoView.setLayoutParams(params);
            // Playback always starts; without autoPlay it is paused again 50 ms later, leaving the
            // video paused near its start.
            vpVideoView.start();
            if (!autoPlay) {
                new Handler().postDelayed(() -> vpVideoView.pause(), 50);
            } else {
                // bofang is the icon used while playing, as in setPlayPauseViewIcon; the message
                // starts the progress loop.
                ivPlay.setImageResource(R.mipmap.bofang);
                //设置SeekBar位置
                handler.sendEmptyMessage(1);
            }
        });

        /*播放完成*/
        vpVideoView.setOnCompletionListener(play -> ivPlay.setImageResource(R.mipmap.zhanting));

    }

    @Override
    public void onDestroy() {
        // Pauses, then stops and releases the prepared player; if stop throws, release is still
        // attempted in the catch.
        if (vpVideoView.isPlaying()) {
            vpVideoView.pause();
            ivPlay.setImageResource(R.mipmap.zhanting);
        }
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
        if (progressBarDialog != null) {
            progressBarDialog.dismiss();
            progressBarDialog = null;
        }
        // Ends the progress polling.
        handler.removeCallbacksAndMessages(null);
        if (isEncode) {
            /*如果是加密的需要删除生成的文件*/
            FileUtils.deleteFile(mPath);
        }
        super.onDestroy();

    }

    @Override
    public void onPause() {
        if (vpVideoView.isPlaying()) {
            vpVideoView.pause();
            ivPlay.setImageResource(R.mipmap.zhanting);
        }
        super.onPause();
    }


    @OnClick({R.id.vp_video_flashback, R.id.vp_audio_video_playback, R.id.iv_play, R.id.toolbar_menu_img})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.vp_video_flashback:
                /*倒放功能*/
                if (IsVipOutOffTime()) {
                    showVipDialog();
                    return;
                }
                if (isRunning) {
                    ToastUtils.showLongToast("正在运行视频倒放中...");
                    return;
                }
                // Clicking the already selected mode does nothing; switching modes pauses the
                // current playback first (asked of the view: mMediaPlayer is null until prepared).
                if (type != 1) {
                    if (vpVideoView.isPlaying()) {
                        vpVideoView.pause();
                        ivPlay.setImageResource(R.mipmap.zhanting);
                    }
                    type = 1;
                    vpVideoFlashback.setBackground(getResources().getDrawable(R.drawable.vp_features_bg));
                    vpAudioVideoPlayback.setBackground(getResources().getDrawable(R.drawable.vp_features_unselect_bg));
                    // A cached output for this mode is replayed with autoPlay; otherwise the task
                    // reverses mPath, always the source video, and its onPostExecute fills
                    // vpTemporaryPath.
                    if (TextUtils.isEmpty(vpTemporaryPath)) {
                        // executeVideoReverse
                        new VideoReverseTask(mPath, type, true).execute();
                    } else {
                        initVideoView(vpTemporaryPath, true);
                    }
                }
                break;
            case R.id.vp_audio_video_playback:
                /*音视频倒放*/
                if (IsVipOutOffTime()) {
                    showVipDialog();
                    return;
                }
                if (isRunning) {
                    ToastUtils.showLongToast("正在运行音视频倒放...");
                    return;
                }
                if (type != 2) {
                    if (vpVideoView.isPlaying()) {
                        vpVideoView.pause();
                        ivPlay.setImageResource(R.mipmap.zhanting);
                    }
                    type = 2;
                    vpAudioVideoPlayback.setBackground(getResources().getDrawable(R.drawable.vp_features_bg));
                    vpVideoFlashback.setBackground(getResources().getDrawable(R.drawable.vp_features_unselect_bg));
                    // Same flow as the video-only mode, with avTemporaryPath as the cache and
                    // executeAVReverse doing the work.
                    if (TextUtils.isEmpty(avTemporaryPath)) {
                        // executeAVReverse
                        new VideoReverseTask(mPath, 2, true).execute();
                    } else {
                        initVideoView(avTemporaryPath, true);
                    }
                }
                break;
            case R.id.iv_play:
                // Toggles playback; each start sends another what == 1 message into the progress
                // loop.
                if (vpVideoView.isPlaying()) {
                    vpVideoView.pause();
                    ivPlay.setImageResource(R.mipmap.zhanting);
                } else {
                    vpVideoView.start();
                    ivPlay.setImageResource(R.mipmap.bofang);
                    //设置SeekBar位置
                    handler.sendEmptyMessage(1);
                }
                break;
            case R.id.toolbar_menu_img:
                /*保存*/
                if (type == 0) {
                    new BackPromptBoxDialog(this)
                            .setCancelable(true)
                            .setBpbdTitle_text("温馨提示")
                            .setBpbdContent_text("您还未选择实现任何功能哦，确定保存退出吗？")
                            .setBpbdNo_text("是的")
                            .setBpbdYes_text("继续编辑")
                            .setOnFailure(new BackPromptBoxDialog.OnFailure() {
                                @Override
                                public void failure() {
                                    finish();
                                }
                            })
                            .showDialog();
                } else {
                    // The mode's output was already copied to Key.SAVE_PATH_VIDEO when its reverse
                    // finished; if the cache for type is set, this task skips the dialog and the
                    // reverse, finalPath stays null and onPostExecute only clears isRunning.
                    new VideoReverseTask(mPath, type, true).execute();
                }
                break;
        }
    }

    /***
     * 设置播放和暂停按钮的icon
     * @param isPlaying
     */
    private void setPlayPauseViewIcon(boolean isPlaying) {
        if (isPlaying) {
            ivPlay.setImageResource(R.mipmap.bofang);
        } else {
            ivPlay.setImageResource(R.mipmap.zhanting);
        }
    }

    /***
     * 更新进度
     */
    private void updateVideoProgress() {
        if (vpVideoView == null) {
            return;
        }
        //获取当前播放时间,毫秒
        int currentPosition = vpVideoView.getCurrentPosition();
        // Position as a percent of the source duration: 15000 ms of 60000 gives 25. Requires
        // videoSumTime above zero.
        int progress = currentPosition * 100 / videoSumTime;
        seekBar.setProgress(progress);
        tvStartTime.setText(Utils.millisecondToStr(currentPosition));

        // Re-posting keeps the loop going even while paused, until onDestroy removes the messages.
        handler.sendEmptyMessageDelayed(1, 500);
    }


    /**
     * Raw AsyncTask: onPreExecute shows the dialog, doInBackground runs the editor on a worker
     * thread, and onPostExecute, on the main thread, saves and caches the result. Its type field
     * shadows the activity's, so the mode is fixed when the task is built.
     */
    public class VideoReverseTask extends AsyncTask {

        public String path;
        public int type = 0;
        public boolean save = false;
        public String finalPath;

        public VideoReverseTask(String path, int type, boolean save) {
            this.type = type;
            this.path = path;
            this.save = save;
            // Set on the caller's thread in the constructor, so the buttons are blocked before
            // execute schedules any work.
            isRunning = true;
        }

        @Override
        public void onPreExecute() {

            // The dialog appears only when the mode has no cached output, the same condition
            // doInBackground checks before reversing.
            if (type == 1) {
                /*视频倒放*/
                if (TextUtils.isEmpty(vpTemporaryPath)) {
                    progressBarDialog = new ProgressBarDialog(VideoPlaybackActivity.this);
                    progressBarDialog.set_Pdl_tv_text("视频倒序中...")
                            .showDialog();
                }
            } else if (type == 2) {
                /*音视频倒放*/
                if (TextUtils.isEmpty(avTemporaryPath)) {
                    progressBarDialog = new ProgressBarDialog(VideoPlaybackActivity.this);
                    progressBarDialog.set_Pdl_tv_text("音视频倒序中...")
                            .showDialog();
                }
            }

            super.onPreExecute();
        }

        @Override
        public Object doInBackground(Object[] objects) {
            if (!TextUtils.isEmpty(path)) {
                if (type == 1) {
                    /*视频倒放*/
                    LogUtils.i("视频倒序：" + path);
                    if (TextUtils.isEmpty(vpTemporaryPath)) {
                        // Runs only without a cached result; otherwise finalPath stays null and
                        // nothing is saved in onPostExecute.
                        finalPath = videoFlashbackEditor.executeVideoReverse(path);
                    }
                } else if (type == 2) {
                    /*音视频倒放*/
                    LogUtils.i("音视频倒序：" + path);
                    if (TextUtils.isEmpty(avTemporaryPath)) {
                        finalPath = videoFlashbackEditor.executeAVReverse(path);
                    }
                }
            }
            return null;
        }

        @Override
        public void onPostExecute(Object o) {
            super.onPostExecute(o);

            // The file name is the current time in milliseconds, so each completed reverse writes
            // a new file.
            String outputBase = Key.SAVE_PATH_VIDEO + "/" + System.currentTimeMillis();
            FileUtils.createDirs(Key.SAVE_PATH_VIDEO);//生成文件夹

            if (type == 1 || type == 2) {

                // A null finalPath, from a cached mode or an editor call that returned null, skips
                // saving; the dialog is still dismissed and isRunning cleared below.
                if (finalPath != null) {


                    // The editor output is copied into the save folder and the editor's own file
                    // deleted; the copy becomes the mode's cache, is passed to the media scanner
                    // and is shown through showWatchDialog.
                    String videoPath = FileUtils.doCopyFile(finalPath, outputBase, ".mp4", true);
                    /*删除生成的临时文件*/
                    LanSongFileUtil.deleteFile(finalPath);

                    if (type == 1) {

                        vpTemporaryPath = videoPath;
                    } else {

                        avTemporaryPath = videoPath;
                    }
                    MediaScannerConnectionUtils.refresh(context, videoPath);
                    showWatchDialog(videoPath);

                }
            }

            if (progressBarDialog != null) {
                progressBarDialog.dismiss();
                progressBarDialog = null;
            }
            // Cleared last, on the main thread, so both reverse buttons accept clicks again.
            isRunning = false;
        }
    }
}
