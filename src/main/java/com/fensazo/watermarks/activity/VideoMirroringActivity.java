/*
 * Previews a video passed in the "result" extra and lets the user switch between the original, a
 * horizontal mirror and a vertical mirror. Each mirrored copy is produced by VideoMarkerEditor on
 * an AsyncTask and cached in vmHMPath or vmVMPath once a copy succeeds. The field type records the
 * chosen mode; it drives the button colours and which copy the toolbar done button saves.
 * initVideoView reloads the VideoView for a given path, and a Handler message loop moves the seek
 * bar. Saving copies the file into a FileUtils directory, refreshes the media scanner, and offers
 * to keep editing or finish.
 */
package com.fensazo.watermarks.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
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

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.gtdev5.geetolsdk.mylibrary.widget.PressedImageView;
import com.gtdev5.geetolsdk.mylibrary.widget.PressedTextView;
import com.fensazo.watermarks.R;
import com.fensazo.watermarks.utils.FileUtils;
import com.fensazo.watermarks.utils.LogUtils;
import com.fensazo.watermarks.utils.MediaScannerConnectionUtils;
import com.fensazo.watermarks.utils.Utils;
import com.fensazo.watermarks.utils.VideoMarkerEditor;
import com.fensazo.watermarks.widget.BackPromptBoxDialog;
import com.fensazo.watermarks.widget.ProgressBarDialog;

import java.io.File;

/**
 * 视频镜像
 */
public class VideoMirroringActivity extends BaseActivity {
    @BindView(R.id.toolbar)
    public ConstraintLayout toolbar;
    @BindView(R.id.vm_no)
    public PressedTextView vmNo;
    @BindView(R.id.vm_horizontal_mirroring)
    public PressedTextView vmHorizontalMirroring;
    @BindView(R.id.vm_vertical_mirror)
    public PressedTextView vmVerticalMirror;
    @BindView(R.id.vm_videoView)
    public VideoView vmVideoView;
    @BindView(R.id.vm_video)
    public ConstraintLayout vmVideo;
    @BindView(R.id.vm_iv_play)
    public PressedImageView vmIvPlay;
    @BindView(R.id.vm_tv_startTime)
    public TextView vmTvStartTime;
    @BindView(R.id.vm_seekBar)
    public SeekBar vmSeekBar;
    @BindView(R.id.vm_tv_endTime)
    public TextView vmTvEndTime;
    /**
     * The original video path; every mirror task reads from this file, never from a cached mirror.
     */
    public String mPath;
    /**
     * 0:无镜像   1:水平镜像    2:垂直镜像
     */
    public int type = 0;

    /**
     * 播放进度更新Handler
     */
    @SuppressLint("HandlerLeak")
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                updateVideoProgress();
            }
        }
    };
    /**
     * The player from the most recent prepare callback.
     */
    public MediaPlayer mMediaPlayer;
    /**
     * 水平：文件路径
     */
    public String vmHMPath;
    /**
     * 垂直：文件路径
     */
    public String vmVMPath;
    /**
     * Its progress listener, set in initViews, forwards each percent to progressBarDialog while a
     * mirror is being generated.
     */
    public VideoMarkerEditor mEditor = new VideoMarkerEditor();
    public ProgressBarDialog progressBarDialog;
    /**
     * Duration in milliseconds, always measured from mPath even when a mirrored copy is loaded; it
     * scales both seeking and the progress percentage.
     */
    public int videoSumTime;

    @Override
    public int getLayoutId() {
        return R.layout.activity_video_mirroring;
    }

    @Override
    public void initViews() {
        initToolbar(true, "视频镜像");
        setMenuImage(R.drawable.ic_done_white);
        menuEnabled = true;
        //获取参数
        Intent intent = getIntent();
        mPath = intent.getStringExtra("result");
        if (mPath != null) {
            initVideoView(mPath, false);
        }
        // Installed after the first initVideoView call, so it replaces the icon-only completion
        // listener set there; any later initVideoView call swaps that listener back in.
        vmVideoView.setOnCompletionListener(mediaPlayer -> {
            vmIvPlay.setImageResource(vmVideoView.isPlaying() ? R.mipmap.bofang : R.mipmap.zhanting);
            vmSeekBar.setProgress(0);
            vmTvStartTime.setText("00:00");
        });
        mEditor.setOnProgessListener((editor, percent) -> {
            LogUtils.i("镜像生成进度:" + percent);
            if (progressBarDialog != null) {
                progressBarDialog.setSchedule(percent);
            }
        });

        vmSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                //给mVideoView设置位置
                int seekTime = (int) (videoSumTime * (seekBar.getProgress() / 100.0));
                vmVideoView.seekTo(seekTime);
                LogUtils.i("进度发生变化: 进展=" + seekBar.getProgress() + ", 毫秒=" + seekTime + ", 视频总和时间=" + videoSumTime);
            }
        });
    }

    /**
     * 初始化播放视频
     */
    private void initVideoView(String path, boolean showHint) {
        // This also catches a null resultPath when a mirror copy fails, showing the address error
        // toast instead of loading.
        if (TextUtils.isEmpty(path)) {
            showToast("视频地址错误");
            return;
        }
        videoSumTime = Utils.getVideoSumTime(mPath);
        vmTvEndTime.setText(Utils.millisecondToStr(videoSumTime));
        vmVideoView.setVideoPath(path);
        vmVideoView.requestFocus();
        vmVideoView.setOnPreparedListener(mPlayer -> {
            mPlayer.setVideoScalingMode(MediaPlayer.VIDEO_SCALING_MODE_SCALE_TO_FIT);
            ViewGroup.LayoutParams lp = vmVideoView.getLayoutParams();

            int videoWidth = mPlayer.getVideoWidth();
            int videoHeight = mPlayer.getVideoHeight();
            //视频的宽高比
            float videoProportion;
            int conWidth = vmVideo.getWidth();
            int conHeight = vmVideo.getHeight();
            // For a 1080x1920 video the ratio is 0.5625. In a 1000x1920 container scaledWidth is
            // 1080, which is wider than 1000, so the view becomes 1000 by 1000*1920/1080 = 1777;
            // a 1920x1080 video gives 1000x562.
            videoProportion = (float) videoWidth / videoHeight;
            int scaledWidth = (int) (conHeight * videoProportion);
            if (scaledWidth > conWidth) {
                lp.width = conWidth;
                lp.height = (conWidth * conHeight) / scaledWidth;
            } else {
                lp.width = scaledWidth;
                lp.height = conHeight;
            }
            // The player is kept for the release in onDestroy.
            mMediaPlayer = mPlayer;
            mPlayer.setScreenOnWhilePlaying(true);
            vmVideoView.setLayoutParams(lp);
            vmVideoView.start();
            // With showHint false, the video starts and is paused 50 ms later and no progress loop
            // begins; with true, it keeps playing and the loop starts.
            if (!showHint) {
                // 开始播放后稍作延迟再暂停
                new Handler().postDelayed(() -> vmVideoView.pause(), 50);
            } else {
                vmIvPlay.setImageResource(R.mipmap.bofang);
                handler.sendEmptyMessage(1);
            }
        });
        vmVideoView.setOnCompletionListener(mediaPlayer -> vmIvPlay.setImageResource(R.mipmap.zhanting));
    }

    @Override
    public void onDestroy() {
        if (vmVideoView.isPlaying()) {
            vmVideoView.pause();
            vmIvPlay.setImageResource(R.mipmap.zhanting);
        }
        // The catch still releases the player if stop throws.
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
        // Ends the progress loop.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /*
     * 如果视频正在播放,就将按钮设置成停止状态的Icon,并且暂停播放器;否则,什么都不干
     * */
    @Override
    public void onPause() {
        if (vmVideoView.isPlaying()) {
            //停止播放器
            vmVideoView.pause();
            //设置按钮的Icon
            vmIvPlay.setImageResource(R.mipmap.zhanting);
        }
        super.onPause();
    }

    @OnClick({R.id.vm_no, R.id.vm_horizontal_mirroring, R.id.vm_vertical_mirror, R.id.vm_iv_play, R.id.toolbar_menu_img})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.vm_no:
                // Returning on an unchanged mode keeps repeated taps from reloading the video.
                if (type == 0) {
                    return;
                }
                // Asked of the view: mMediaPlayer stays null until a video has been prepared.
                if (vmVideoView.isPlaying()) {
                    vmVideoView.pause();
                    vmIvPlay.setImageResource(R.mipmap.zhanting);
                }
                type = 0;
                vmNo.setTextColor(getResources().getColor(R.color.colorAccent));
                vmHorizontalMirroring.setTextColor(getResources().getColor(R.color.black));
                vmVerticalMirror.setTextColor(getResources().getColor(R.color.black));
                initVideoView(mPath, true);
                break;
            case R.id.vm_horizontal_mirroring:
                //水平镜像
                if (type == 1) {
                    return;
                }
                if (vmVideoView.isPlaying()) {
                    vmVideoView.pause();
                    vmIvPlay.setImageResource(R.mipmap.zhanting);
                }
                type = 1;
                vmNo.setTextColor(getResources().getColor(R.color.black));
                vmHorizontalMirroring.setTextColor(getResources().getColor(R.color.colorAccent));
                vmVerticalMirror.setTextColor(getResources().getColor(R.color.black));
                // Generation runs only while no cached path exists; after one successful copy,
                // switching back reloads that file directly.
                if (TextUtils.isEmpty(vmHMPath)) {
                    new VideoMirrorTask(mPath, 0, false).execute();
                } else {
                    initVideoView(vmHMPath, true);
                }
                break;
            case R.id.vm_vertical_mirror:
                //垂直镜像
                if (type == 2) {
                    return;
                }
                if (vmVideoView.isPlaying()) {
                    vmVideoView.pause();
                    vmIvPlay.setImageResource(R.mipmap.zhanting);
                }
                type = 2;
                vmNo.setTextColor(getResources().getColor(R.color.black));
                vmHorizontalMirroring.setTextColor(getResources().getColor(R.color.black));
                vmVerticalMirror.setTextColor(getResources().getColor(R.color.colorAccent));
                if (TextUtils.isEmpty(vmVMPath)) {
                    new VideoMirrorTask(mPath, 1, false).execute();
                } else {
                    initVideoView(vmVMPath, true);
                }
                break;
            case R.id.toolbar_menu_img:
                // With no mirror chosen, the button only shows a prompt and nothing is saved.
                if (type == 0) {
                    BackPromptBoxDialog.showNothingChosenPrompt(this);
                } else if (type == 1) {
                    //水平镜像
                    if (TextUtils.isEmpty(vmHMPath)) {
                        //生成并保存
                        new VideoMirrorTask(mPath, type - 1, true).execute();
                    } else {
                        saveVideo(vmHMPath);
                    }
                } else if (type == 2) {
                    //垂直镜像
                    if (TextUtils.isEmpty(vmVMPath)) {
                        //生成并保存
                        new VideoMirrorTask(mPath, type - 1, true).execute();
                    } else {
                        saveVideo(vmVMPath);
                    }
                }
                break;
            case R.id.vm_iv_play:
                if (vmVideoView.isPlaying()) {
                    vmVideoView.pause();
                    vmIvPlay.setImageResource(R.mipmap.zhanting);
                } else {
                    vmVideoView.start();
                    vmIvPlay.setImageResource(R.mipmap.bofang);
                    handler.sendEmptyMessage(1);
                }
                break;
        }
    }

    /**
     * 镜像视频生成任务
     */
    public class VideoMirrorTask extends AsyncTask<Boolean, Void, Boolean> {
        /**
         * Inside the task, this field shadows the activity's type and uses the task codes 0 and 1.
         */
        public int type;
        public String path;
        public boolean save;
        public String finalPath;

        /**
         * @param path 源文件
         * @param type 0：水平镜像   1：垂直镜像
         * @param save true：保存    false：显示镜像视频
         */
        public VideoMirrorTask(String path, int type, boolean save) {
            this.type = type;
            this.path = path;
            this.save = save;
        }

        @Override
        public void onPreExecute() {
            // Every launch site checks that the matching cached path is empty before creating the
            // task, so the dialog normally appears.
            if (type == 0) {
                if (TextUtils.isEmpty(vmHMPath)) {
                    progressBarDialog = ProgressBarDialog.getInstance(mActivity);
                    progressBarDialog.set_Pdl_tv_text("水平镜像生成中...").showDialog();
                }
            } else if (type == 1) {
                if (TextUtils.isEmpty(vmVMPath)) {
                    progressBarDialog = ProgressBarDialog.getInstance(mActivity);
                    progressBarDialog.set_Pdl_tv_text("垂直镜像生成中...").showDialog();
                }
            }
            super.onPreExecute();
        }

        @Override
        public Boolean doInBackground(Boolean... booleans) {
            // Runs off the main thread; the editor's output path travels in finalPath and the
            // Boolean result is unused.
            if (type == 0) {
                finalPath = mEditor.executeVideoMirrorH(path);
            } else {
                finalPath = mEditor.executeVideoMirrorV(path);
            }
            return null;
        }

        @Override
        public void onPostExecute(Boolean aBoolean) {
            super.onPostExecute(aBoolean);
            // The editor output is copied to a timestamped .mp4 in the directory from
            // getDirectoryPath(mContext, 1, true). Only a non-null copy is cached, so a failed
            // copy leads to regeneration on the next tap.
            String copyBase = FileUtils.getDirectoryPath(mContext, 1, true) + File.separator + System.currentTimeMillis();
            String resultPath = FileUtils.doCopyFile(finalPath, copyBase, ".mp4", true);
            if (resultPath != null) {
                if (type == 0) {
                    vmHMPath = resultPath;
                } else if (type == 1) {
                    vmVMPath = resultPath;
                }
            }
            // When saving, the preview is loaded paused and the same file is then copied out;
            // otherwise the mirrored preview plays at once.
            if (save) {
                initVideoView(resultPath, false);
                saveVideo(resultPath);
            } else {
                initVideoView(resultPath, true);
            }
            // Dismissed only after the result is loaded, so the dialog covers both generation and
            // the copy.
            if (progressBarDialog != null) {
                progressBarDialog.dismiss();
                progressBarDialog = null;
            }
        }
    }

    /**
     * 视频编辑临时文件保存
     *
     * @param editPath 临时文件路径
     */
    private void saveVideo(String editPath) {
        //保存成功后,存到什么路径下
        String path = FileUtils.getDirectoryPath(this, 1, false);
        //保存的文件名字
        String savePathAndName = path + File.separator + System.currentTimeMillis();
        //复制文件
        String saveFinalPath = FileUtils.doCopyFile(editPath, savePathAndName, ".mp4", false);
        // A failed copy skips both the media scan and the success dialog.
        if (saveFinalPath == null) {
            return;
        }
        //刷新媒体库
        MediaScannerConnectionUtils.refresh(this, saveFinalPath);

        // The dialog's failure callback finishes the activity; its other button leaves the user on
        // this screen.
        BackPromptBoxDialog.getInstance(this).setCancelable(true)
                .setBpbdTitle_text("视频编辑成功")
                .setBpbdContent_text("视频镜像编辑成功，文件已保存在" + saveFinalPath + "目录文件中，详情可以去文件夹中查看，接下来您可以选择继续编辑或者退出查看。")
                .setBpbdNo_text("退出查看").setBpbdYes_text("继续编辑").setOnFailure(
                new BackPromptBoxDialog.OnFailure() {
                    @Override
                    public void failure() {
                        finish();
                    }
                }).showDialog();
    }

    /**
     * 更新视频播放进度条
     */
    private void updateVideoProgress() {
        // Guards against a message that arrives after the view field has been cleared.
        if (vmVideoView == null) {
            return;
        }
        int currentPosition = vmVideoView.getCurrentPosition();
        // The multiplication comes before the division so whole percents survive: 12000 ms of
        // 48000 ms gives 25.
        int progress = (currentPosition * 100) / videoSumTime;
        vmSeekBar.setProgress(progress);
        vmTvStartTime.setText(Utils.millisecondToStr(currentPosition));
        // The loop reschedules itself whether or not the video is playing, until onDestroy removes
        // pending messages.
        handler.sendEmptyMessageDelayed(1, 500);
    }
}
