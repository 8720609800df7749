/*
 * Lets the user pick a playback speed on a ruler, preview it, and save a re-timed copy of the
 * video passed in the intent. The ruler sets gearRatio, and the preview and save clicks call
 * variableSpeedVideo. That method either reuses a file cached in speedPaths or runs
 * EpEditor.changePTS on the original path. The encoder's success, failure and progress callbacks
 * arrive as messages 2, 3 and 4 on handler. Message 1 is a poll that reposts itself every 500 ms
 * and drives the seek bar and elapsed time during playback. initVideoView plays whatever
 * speedPaths holds for the current gearRatio, falling back to the 1f entry.
 */
package com.fensazo.watermarks.activity;

import VideoHandle.EpEditor;
import VideoHandle.OnEditorListener;

import android.annotation.SuppressLint;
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
import com.fensazo.watermarks.constant.Key;
import com.fensazo.watermarks.utils.FileUtils;
import com.fensazo.watermarks.utils.LogUtils;
import com.fensazo.watermarks.utils.MediaScannerConnectionUtils;
import com.fensazo.watermarks.utils.Utils;
import com.fensazo.watermarks.widget.BackPromptBoxDialog;
import com.fensazo.watermarks.widget.ProgressBarDialog;
import com.fensazo.watermarks.widget.RulerView;

import java.io.File;
import java.util.HashMap;

/**
 * Speed-change screen. Each speed that has been encoded is cached in speedPaths, so previewing the
 * same speed again skips re-encoding. The 1f entry holds the incoming path.
 */
public class VideoSpeedActivity extends BaseActivity {

    @BindView(R.id.vs_ruler_view)
    public RulerView vsRulerView;
    @BindView(R.id.videoView)
    public VideoView videoView;
    @BindView(R.id.vs_iv_play)
    public PressedImageView vsIvPlay;
    @BindView(R.id.vs_tv_startTime)
    public TextView vsTvStartTime;
    @BindView(R.id.vs_tv_endTime)
    public TextView vsTvEndTime;
    @BindView(R.id.vs_seekBar)
    public SeekBar vsSeekBar;
    @BindView(R.id.vs_cl)
    public ConstraintLayout vsCl;

    /**
     * Incoming path from the "result" extra; every speed change is encoded from this file, not
     * from an earlier speed result.
     */
    public String mPath;

    /**
     * Player captured in the prepared callback, so onDestroy can stop and release it.
     */
    public MediaPlayer mMediaPlayer;
    /**
     * Duration in ms of the file last loaded by initVideoView; the seek bar and the progress poll
     * both scale against it.
     */
    public int videoSumTime;
    /**
     * Current speed factor from the ruler's final result. It is the key into speedPaths and the
     * speed handed to changePTS. Message 2 reads it again when encoding finishes, so the result is
     * filed under whatever ratio is selected at that moment.
     */
    public float gearRatio = 1;
    public HashMap<Float, String> speedPaths = new HashMap<>();
    public ProgressBarDialog progressBarDialog;
    /**
     * When true, onDestroy deletes the file at mPath.
     */
    public boolean isEncode;//视频是否是特效处理的过的视频

    @Override
    public int getLayoutId() {
        return R.layout.activity_video_speed;
    }

    @Override
    public void initViews() {
        initToolbar(true, "视频变速");
        setMenuImage(R.mipmap.save_video);
        menuEnabled=false;
        mPath = getIntent().getStringExtra("result");
        isEncode = getIntent().getBooleanExtra("encode", false);
        FileUtils.createDirs(Key.SAVE_PATH_VIDEO);
        if (mPath != null) {
            // Seeding the 1f entry lets preview and save at normal speed use the original file
            // without encoding.
            speedPaths.put(1f, mPath);
            initVideoView(false);
        }
        videoView.setOnCompletionListener(mp -> {
            LogUtils.i("");
            vsIvPlay.setImageResource(videoView.isPlaying() ? R.mipmap.bofang : R.mipmap.zhanting);
            vsSeekBar.setProgress(0);
            vsTvStartTime.setText("00:00");
        });
        vsSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                LogUtils.i("停止滑动！");
                // Treats progress as a percentage of the duration: with videoSumTime 60000 and
                // progress 25, the seek goes to 15000 ms.
                int currentTime = (int) (videoSumTime * ((double) seekBar.getProgress() / 100));
                videoView.seekTo(currentTime);
                LogUtils.i("进度发生变化: 进展=" + seekBar.getProgress() + ", 毫秒=" + currentTime + ", 视频总和时间=" + videoSumTime);
            }
        });
        vsRulerView.setOnChooseResulterListener(new RulerView.OnChooseResulterListener() {
            @Override
            public void onScrollResult(String result) {
                LogUtils.i("滚动结果:" + result);
            }

            @Override
            public void onEndResult(String result) {//倍速最终数值的结果
                try {
                    // The ruler value is divided by 100 and rounded to one decimal: "127" gives
                    // rint(12.7) = 13, then 1.3. Rounding makes equal selections produce identical
                    // Float keys for speedPaths. A string that fails to parse is only logged, and
                    // gearRatio keeps its old value.
                    gearRatio = ((float) Math.rint(Float.parseFloat(result) / 10)) / 10;
                    LogUtils.i("最终结果:" + gearRatio);
                } catch (Exception e) {
                    LogUtils.i("getMessage::" + e.getMessage());
                }
            }
        });
    }

    /**
     * show false loads a paused first frame; show true starts playback with the progress poll
     * running.
     */
    private void initVideoView(boolean show) {
        // Prefer the file cached for the current ratio, and fall back to the original when that
        // speed has not been encoded yet.
        String video_path = speedPaths.get(gearRatio);
        if (TextUtils.isEmpty(video_path))
            video_path = speedPaths.get(1f);
        if (TextUtils.isEmpty(video_path)) {
            showToast("视频地址错误");
            return;
        }
        videoSumTime = Utils.getVideoSumTime(video_path);//总和时间
        vsTvEndTime.setText(Utils.millisecondToStr(videoSumTime));
        videoView.setVideoPath(video_path);
        videoView.requestFocus();
        videoView.setOnPreparedListener(mp -> {
            mp.setVideoScalingMode(MediaPlayer.VIDEO_SCALING_MODE_SCALE_TO_FIT);//设置视频大小
            ViewGroup.LayoutParams lp = videoView.getLayoutParams();//获取VideoView当前的布局参数
            int videoWidth = mp.getVideoWidth();//视频的宽度
            int videoHeight = mp.getVideoHeight();//视频的高度，单位为像素
            int realWidth = vsCl.getWidth();//可显示区域的实际宽度
            int screenHeight = vsCl.getHeight();//可显示区域的实际高度
            // wh is the width over the height, so a landscape video keeps its shape too.
            float wh = videoWidth / (float) videoHeight;
            int fittedWidth = (int) (screenHeight * wh);
            // Fit the container height first; if that is too wide, fit the width and scale the
            // height. Example: a 1920x1080 video in a 1080x1920 area gives fittedWidth 3413, so
            // the view becomes 1080 wide and 1080*1920/3413 = 607 high.
            if (fittedWidth > realWidth) {
                lp.width = realWidth;
                lp.height = realWidth * screenHeight / fittedWidth;
            } else {
                lp.width = fittedWidth;
                lp.height = screenHeight;
            }
            this.mMediaPlayer = mp;
            mp.setScreenOnWhilePlaying(true);//防止屏幕休眠
            videoView.setLayoutParams(lp);//设置视频界面的大小
            videoView.start();
            if (!show) new Handler().postDelayed(() -> videoView.pause(), 50);//播放一瞬间后暂停，用于预览显示
            else {
                vsIvPlay.setImageResource(R.mipmap.bofang);
                // Starts the 500 ms progress poll.
                handler.sendEmptyMessage(1);
            }
        });
        // A VideoView keeps one completion listener, so this replaces the one set in initViews.
        // From here on, completion only resets the icon and leaves the seek bar where it stopped.
        videoView.setOnCompletionListener(mp -> vsIvPlay.setImageResource(R.mipmap.zhanting));
    }

    @Override
    public void onDestroy() {
        // The progress poll ends with the screen.
        handler.removeMessages(1);
        if (videoView.isPlaying()) {
            videoView.pause();
            vsIvPlay.setImageResource(R.mipmap.zhanting);
        }
        // If stop throws, the catch still releases the player.
        try {
            if (mMediaPlayer != null) {
                mMediaPlayer.stop();
                mMediaPlayer.release();
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (mMediaPlayer != null) {
                mMediaPlayer.release();
            }
        }
        if (progressBarDialog != null) {
            progressBarDialog.dismiss();
            progressBarDialog = null;
        }
        // The incoming file is removed only when the intent flagged it as already processed;
        // otherwise it is left in place.
        if (isEncode){
            FileUtils.deleteFile(mPath);
        }
        super.onDestroy();
    }

    @OnClick({R.id.toolbar_menu_img,R.id.vs_view_effect ,R.id.vs_iv_play, R.id.toolbar_return})
    public void onViewClicked(View view) {
        switch (view.getId()){
            case R.id.toolbar_menu_img:
                // When IsVipOutOffTime() returns true, the VIP dialog is shown instead of saving.
                if (IsVipOutOffTime())
                    showVipDialog();
                else
                variableSpeedVideo(true);//保存视频
                break;
            case R.id.vs_view_effect:
                variableSpeedVideo(false);//查看效果
                break;
            case R.id.vs_iv_play:
                // Toggling also starts or cancels message 1, so the poll runs only while playing.
                if (videoView.isPlaying()) {
                    videoView.pause();
                    handler.removeMessages(1);
                    vsIvPlay.setImageResource(R.mipmap.zhanting);
                } else {
                    videoView.start();
                    vsIvPlay.setImageResource(R.mipmap.bofang);
                    handler.sendEmptyMessage(1);
                }
                break;
            case R.id.toolbar_return:
                finish();
                break;
            default:
                break;

        }
    }

    private void variableSpeedVideo(boolean save) {
        // No cached file for this ratio means an encode is needed; a cached file lets save or
        // preview proceed at once.
        String path = speedPaths.get(gearRatio);
        if (TextUtils.isEmpty(path)) {
            if (TextUtils.isEmpty(mPath)) {
                showToast("视频地址异常");
                return;
            }
            progressBarDialog = new ProgressBarDialog(mActivity);
            progressBarDialog.set_Pdl_tv_text("视频变速中...").showDialog();
            // A millisecond timestamp names the output, so each encode writes a new file.
            String save_video_path = FileUtils.getDirectoryPath(mContext, 1, true) + File.separator + System.currentTimeMillis() + ".mp4";
            // Always encodes from mPath and re-times the whole stream (PTS.ALL). The callbacks
            // only post messages, so all UI work happens in handler.handleMessage.
            EpEditor.changePTS(mPath, save_video_path, gearRatio, EpEditor.PTS.ALL, new OnEditorListener() {
                @Override
                public void onSuccess() {
                    Message message = new Message();
                    Bundle bundle = new Bundle();
                    // "look_over" carries the save flag: true means save after encoding, false
                    // means preview.
                    bundle.putBoolean("look_over", save);
                    bundle.putString("url", save_video_path);
                    message.setData(bundle);
                    message.what = 2;
                    handler.sendMessage(message);
                }

                @Override
                public void onFailure() {
                    handler.sendEmptyMessage(3);
                }

                @Override
                public void onProgress(float progress) {
                    Message message = new Message();
                    Bundle bundle = new Bundle();
                    bundle.putFloat("progress", progress);
                    message.setData(bundle);
                    message.what = 4;
                    handler.sendMessage(message);
                }
            });
        } else {
            if (save) {
                String save_path = Key.SAVE_PATH_VIDEO + "/" + System.currentTimeMillis();
                String new_path = FileUtils.doCopyFile(path, save_path, ".mp4", false);
                // The entry equal to mPath is the original and is kept. Any other cached speed
                // file is deleted and uncached once copied, so saving that speed again re-encodes.
                if (!path.equals(mPath)) FileUtils.deleteFile(speedPaths.remove(gearRatio));
                // A null result from doCopyFile means no copy was made, and no dialog is shown.
                if (new_path != null) {
                    MediaScannerConnectionUtils.refresh(mContext, new_path);
                    new BackPromptBoxDialog(mContext).setCancelable(true)
                            .setBpbdTitle_text("视频编辑成功")
                            .setBpbdContent_text("视频变速度编辑成功，文件已保存在" + new_path + "目录文件中，详情可以去文件夹中查看，接下来您可以选择继续编辑或者退出查看。")
                            .setBpbdNo_text("退出查看")
                            .setBpbdYes_text("继续编辑")
                            .setOnFailure(new BackPromptBoxDialog.OnFailure() {
                                @Override
                                public void failure() {
                                    finish();
                                }
                            }).showDialog();
                }
            } else {
                initVideoView(true);
            }
        }
    }

    @SuppressLint("HandlerLeak")
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Bundle bundle = msg.getData();
            switch (msg.what) {
                case 1:
                    updateVideoProgress();
                    break;
                case 2:
                    boolean save = bundle.getBoolean("look_over");
                    String url = bundle.getString("url");
                    if (progressBarDialog != null) progressBarDialog.dismiss();
                    // Caching first lets initVideoView find the new file under the current ratio.
                    speedPaths.put(gearRatio, url);//储存不同倍率的视频路径
                    LogUtils.i("视频变速处理成功" + url);
                    if (save) {
                        String save_path = Key.SAVE_PATH_VIDEO + "/" + System.currentTimeMillis() + ".mp4";
                        FileUtils.copyFile(url, save_path);
                        // After the copy to the save folder, the temporary encode is deleted and
                        // uncached, so a save keeps no speed file in the cache.
                        FileUtils.deleteFile(speedPaths.remove(gearRatio));
                        MediaScannerConnectionUtils.refresh(mContext, save_path);
                        new BackPromptBoxDialog(VideoSpeedActivity.this).setCancelable(true)
                                .setBpbdTitle_text("视频编辑成功")
                                .setBpbdContent_text("视频变速度编辑成功，文件已保存在" + save_path + "目录文件中，详情可以去文件夹中查看，接下来您可以选择继续编辑或者退出查看。")
                                .setBpbdNo_text("退出查看")
                                .setBpbdYes_text("继续编辑")
                                .setOnFailure(new BackPromptBoxDialog.OnFailure() {
                                    @Override
                                    public void failure() {
                                        finish();
                                    }
                                }).showDialog();
                    } else {
                        initVideoView(true);//重新初始化视频播放器 展示
                    }
                    break;
                case 3:
                    if (progressBarDialog != null) progressBarDialog.dismiss();
                    showToast("视频变速失败！");
                    break;
                case 4:
                    // The callback progress is scaled by 100 for the dialog: 0.37 becomes 37.
                    int schedule = (int) (bundle.getFloat("progress") * 100);
                    LogUtils.i("进行视频变速中，变速值为" + gearRatio + ",当前进度为" + schedule);
                    if (progressBarDialog != null) progressBarDialog.setSchedule(schedule);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 更新进度
     */
    private void updateVideoProgress() {
        if (videoView == null) return;
        int playTime = videoView.getCurrentPosition();//毫秒
        // Percent of the duration: 15000 ms into 60000 ms gives 25.
        int progress = playTime * 100 / videoSumTime;
        vsSeekBar.setProgress(progress);//设置进度
        vsTvStartTime.setText(Utils.millisecondToStr(playTime));
        // Reposts itself every 500 ms until removeMessages(1) runs in the play toggle or in
        // onDestroy.
        handler.sendEmptyMessageDelayed(1, 500);
    }

    @Override
    public void onPause() {
        if (videoView.isPlaying()) {
            videoView.pause();
            vsIvPlay.setImageResource(R.mipmap.zhanting);
        }
        super.onPause();
    }

}
