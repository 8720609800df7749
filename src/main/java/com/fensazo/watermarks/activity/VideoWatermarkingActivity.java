/*
 * Android screen that erases a box-shaped region from a video with FFmpeg's delogo filter and
 * saves the result. The user places a WaterView box in the overlay layout, and removeWatermark
 * maps the box's on-screen position and size into video pixels. It then runs FFmpeg into a
 * timestamped cache file held in temporaryPath and reports back through the handler. Message 3
 * reloads the player with that cache file and, when requested, saveVideo copies it to the save
 * folder. Later removals start from temporaryPath, so boxes can be cleared one after another until
 * the reset button returns to the path from the intent.
 */
package com.fensazo.watermarks.activity;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.gtdev5.geetolsdk.mylibrary.util.ToastUtils;
import com.gtdev5.geetolsdk.mylibrary.util.Utils;
import com.gtdev5.geetolsdk.mylibrary.widget.PressedImageView;
import com.fensazo.watermarks.R;
import com.fensazo.watermarks.constant.Key;
import com.fensazo.watermarks.utils.BitmapUtils;
import com.fensazo.watermarks.utils.FileUtils;
import com.fensazo.watermarks.utils.GeneralUtils;
import com.fensazo.watermarks.utils.LogUtils;
import com.fensazo.watermarks.utils.MediaScannerConnectionUtils;
import com.fensazo.watermarks.utils.TimeUtils;
import com.fensazo.watermarks.utils.VideoMarkerEditor;
import com.fensazo.watermarks.widget.BackPromptBoxDialog;
import com.fensazo.watermarks.widget.ProgressBarDialog;
import com.fensazo.watermarks.widget.WaterView;
import com.fensazo.watermarks.widget.WaterViewLayout;
import com.lansosdk.videoeditor.LanSongFileUtil;
import com.lansosdk.videoeditor.VideoEditor;

import io.microshow.rxffmpeg.RxFFmpegInvoke;
import io.microshow.rxffmpeg.RxFFmpegSubscriber;

import java.io.File;

@SuppressWarnings({"ALL"})
public class VideoWatermarkingActivity extends BaseActivity {
    @BindView(R.id.vw_videoView)
    public VideoView vwVideoView;
    @BindView(R.id.vw_play)
    public PressedImageView vwPlay;
    @BindView(R.id.vw_startTime)
    public TextView vwStartTime;
    @BindView(R.id.vw_seekBar)
    public SeekBar vwSeekBar;
    @BindView(R.id.vw_endTime)
    public TextView vwEndTime;
    @BindView(R.id.vw_con)
    public ConstraintLayout vwCon;
    // Overlay that holds the selection box; for portrait videos its height is taken as the
    // displayed video height when mapping the box into video pixels.
    @BindView(R.id.view_outWater)
    public WaterViewLayout viewOutWater;
    // Duration in milliseconds of the loaded video, used to convert between seek-bar percent and
    // playback position.
    public int videoSumTime;
    public MediaPlayer mMediaPlayer;
    // The current selection box; stays null until the marquee button creates one.
    public WaterView mOutWaterView;
    public String mPath;//传过来的视频路径
    // Cache file written by the last removal; null or empty means nothing has been processed yet.
    // It is cleared after a save or a reset, and deleted in onDestroy.
    public String temporaryPath;
    //视频水印生成编辑器
    public VideoMarkerEditor mEditor = new VideoMarkerEditor();
    // Set when an FFmpeg job starts and cleared by handler messages 2 and 3, so only one removal
    // runs at a time.
    public boolean isRunning = false;
    public ProgressBarDialog progressBarDialog;

    @Override
    public int getLayoutId() {
        return R.layout.activity_video_watermarking;
    }

    @SuppressLint("HandlerLeak")
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Message 1 is the playback progress tick, 2 a failed FFmpeg job and 3 a finished one.
            switch (msg.what) {
                case 1:
                    updateVideoProgress();
                    break;
                case 2:
                    ToastUtils.showLongToast("暂不支持该视频，请重新选择");
                    progressBarDialog.dismiss();
                    isRunning = false;
                    break;
                case 3:
                    // The old box is removed because the new video already has that region erased.
                    viewOutWater.removeAllViewsInLayout();
                    viewOutWater.removeAllViews();
                    isRunning = false;
                    ToastUtils.showLongToast("去除成功");
                    progressBarDialog.dismiss();
                    if (!Utils.isEmpty(temporaryPath)) {
                        // Plays the processed file at once, with isStart true so the progress tick
                        // starts.
                        initVideoView(temporaryPath, true);
                    }
                    // The only sender of message 3 sets obj to the Boolean saveAfter flag.
                    if ((Boolean) msg.obj) {
                        saveVideo();
                    }
                    break;
            }
        }
    };

    /**
     * 返回提示对话框
     */
    private void showBackPrompt() {
        new BackPromptBoxDialog(this)
                .setCancelable(true)
                .setBpbdTitle_text("温馨提示")
                .setBpbdContent_text("您还未选择实现任何功能,确定保存退出吗？")
                .setBpbdNo_text("是的")
                .setBpbdYes_text("继续编辑")
                .setOnFailure(VideoWatermarkingActivity.this::finish)
                .showDialog();
    }

    /**
     * 去水印
     *
     * @param saveAfter 处理完成后是否保存视频
     */
    public void removeWatermark(WaterView mOutWaterView, String videoPath, boolean saveAfter) {
        // A second tap while a job runs only shows a toast and does not queue another job.
        if (isRunning) {
            ToastUtils.showShortToast("正在处理视频中");
            return;
        }
        isRunning = true;
        Matrix matrix = mOutWaterView.getMatrix();
        // The box's width and height are read from a bitmap built from the box image and the
        // view's matrix.
        Bitmap watermark = BitmapFactory.decodeFile(mOutWaterView.getImgPath());
        Bitmap bitmap = BitmapUtils.createBitmap(watermark, matrix);
        int[] videoWidthAndHeight = GeneralUtils.getVideoWidthAndHeight(videoPath);
        int screenWidth = com.fensazo.watermarks.utils.Utils.getXScreenpx(this);
        int fw = videoWidthAndHeight[0];
        int fh = videoWidthAndHeight[1];
        int boxWidth = bitmap.getWidth();
        int boxHeight = bitmap.getHeight();

        float[] centerPoint = mOutWaterView.getCenterPoint();
        // Subtracting half the box from the centre gives the top-left corner in overlay
        // coordinates.
        int pointX = (int) (centerPoint[0] - boxWidth / 2D);
        int pointY = (int) (centerPoint[1] - boxHeight / 2D);

        int newPointX;
        int newPointY;
        float zoomRatio; // 缩放比例

        // Portrait: the video fills the overlay height and is centred horizontally. Example:
        // overlay height 1200, video 1080x1920, screen 1080 gives ratio 0.625, newFw 675 and ww_2
        // 202, so a box at pointX 300 becomes 99 inside the picture.
        if (fh >= fw) {  //  竖屏视频
            int overlayHeight = viewOutWater.getHeight();
            float ratio = ((float) overlayHeight) / ((float) fh); // 缩放比
            zoomRatio = ((float) fh) / ((float) overlayHeight); // 缩放比
            int newFw = (int) (fw * ratio);
            int ww_2 = (screenWidth - newFw) / 2;
            //判断点坐标是否在视频显示的范围内
            if (pointX >= ww_2 && pointX <= ww_2 + newFw) {
                newPointX = pointX - ww_2;
                newPointX++;
                pointX = newPointX;
            } else if (pointX < ww_2) {
                pointX = 1;
            } else if (pointX > ww_2 + newFw) {
                // Boxes right of the picture are pushed so their right edge sits one pixel inside
                // it.
                newPointX = newFw - boxWidth;
                newPointX--;
                pointX = newPointX;
            }
            Log.e(TAG, "onFinishClick: screenWidth=" + screenWidth + ", " + fw + "*" + fh + ", " + newFw + "*" + overlayHeight);
        } else { // 横屏视频
            zoomRatio = ((float) fw) / ((float) screenWidth); // 缩放比
            float ratio = ((float) screenWidth) / ((float) fw); // 缩放比
            int newFh = (int) (fh * ratio);
            if (pointY >= 0 && pointY <= newFh) {
                newPointY = pointY;
                newPointY++;
                pointY = newPointY;
            } else if (pointY < 0) {
                pointY = 1;
            } else if (pointY > newFh) {
                newPointY = newFh - boxHeight;
                newPointY--;
                pointY = newPointY;
            }
            Log.e(TAG, "onFinishClick: screenWidth=" + screenWidth + ", " + fw + "*" + fh + ", " + screenWidth + "*" + newFh);
        }

        // x,y是去水印区域的左上角坐标,w,h是去水印区域的宽和高
        // 此处根据视频自身的宽高与界面上显示的比例换算后，可以对应到视频显示的实际区域
        int x = (int) (pointX * zoomRatio);
        int y = (int) (pointY * zoomRatio);
        LogUtils.i("原ffodderWidth" + boxWidth);
        LogUtils.i("原ffodderHeight" + boxHeight);
        LogUtils.i("缩放比" + zoomRatio);
        int w = (int) (boxWidth * zoomRatio);
        int h = (int) (boxHeight * zoomRatio);
        // The clamps keep the region inside the frame. Example: fw 1080, w 200 and x 950 overflow
        // to 1150, so x becomes 878.
        if (x < 1)
            x = 1;
        if (y < 1)
            y = 1;
        if (x + w > fw) {
            x = fw - w - 2; // 保证不超出视频界面
        }
        if (y + h > fh)
            y = fh - h - 2;
        Log.e(TAG, "onFinishClick: " + w + "*" + h + ", PointX=" + x + ", PointY=" + y);
        // Each run writes a new timestamped cache file; temporaryPath then names the output that
        // message 3 loads.
        temporaryPath = GeneralUtils.getDiskCachePath(this) + GeneralUtils.getTimeStamp() + ".mp4";
        Log.e(TAG, "videoOutWater: videoPath= " + videoPath + ", videoOutPath= " + temporaryPath);
        progressBarDialog = new ProgressBarDialog(mActivity);
        progressBarDialog.set_Pdl_tv_text("视频去水印加载中...");
        progressBarDialog.showDialog();
        String cmds = "ffmpeg -y -i " + videoPath + " -vf delogo=x=" + x + ":y=" + y + ":w=" + w + ":h=" + h + ":show=0 -preset superfast " + temporaryPath;
        Log.e("cmds", cmds);
        // 路径单独作为参数，避免路径中的空格拆分命令
        String[] commands = {"ffmpeg", "-y", "-i", videoPath, "-vf",
                "delogo=x=" + x + ":y=" + y + ":w=" + w + ":h=" + h + ":show=0",
                "-preset", "superfast", temporaryPath};
        // Completion and errors go through the handler as messages, so dialogs and views are
        // updated from the handler's looper.
        RxFFmpegInvoke.getInstance()
                .runCommandRxJava(commands)
                .subscribe(new RxFFmpegSubscriber() {
                    @Override
                    public void onFinish() {
                        Message message = Message.obtain();
                        message.obj = saveAfter;
                        message.what = 3;
                        handler.sendMessage(message);
                    }

                    @Override
                    public void onProgress(int progress, long progressTime) {
                        // Progress updates the dialog directly, without going through the handler.
                        progressBarDialog.setSchedule(progress);
                    }

                    @Override
                    public void onCancel() {

                    }

                    @Override
                    public void onError(String message) {
                        LogUtils.i(message);
                        // Message 2 shows the unsupported-video toast, closes the dialog and
                        // clears isRunning.
                        handler.sendEmptyMessage(2);
                    }
                });

    }

    @Override
    public void initViews() {
        initToolbar(true, "视频去水印");
        setMenuImage(R.mipmap.save_video);
        menuEnabled = true;

        // The video path comes from the "result" intent extra; without it the player stays empty.
        mPath = getIntent().getStringExtra("result");
        if (mPath != null)
            initVideoView(mPath, false);
        // This listener is replaced by the one that initVideoView sets on each later reload.
        vwVideoView.setOnCompletionListener(mp -> {
            vwPlay.setImageResource(vwVideoView.isPlaying() ? R.mipmap.bofang : R.mipmap.zhanting);
            vwSeekBar.setProgress(0);
            vwStartTime.setText("00:00");
        });
        vwSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Converts percent back to milliseconds. Example: progress 25 of a 120000 ms video
                // seeks to 30000.
                int rate = (int) (((double) seekBar.getProgress() / 100) * videoSumTime);
                vwVideoView.seekTo(rate);
                LogUtils.i("进度发生变化: 进展=" + seekBar.getProgress() + ", 毫秒=" + rate + ", 视频总和时间=" + videoSumTime);
            }
        });
        //监听视频去水印生成的进度
        mEditor.setOnProgessListener(new VideoMarkerEditor.OnProgessListener() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onProgress(VideoEditor videoMarkerEditor, int percent) {
                LogUtils.i("视频去水印生成进度:" + percent);
                // The dialog exists only after removeWatermark has run once, hence the null check.
                if (progressBarDialog != null) {
                    progressBarDialog.setSchedule(percent);
                }
            }
        });
    }

    /**
     * 初始化视频播放
     */
    private void initVideoView(String mPath, boolean isStart) {
        // An empty path shows a toast and leaves the player as it was.
        if (TextUtils.isEmpty(mPath)) {
            showToast("视频地址错误");
            return;
        } else {
            int sumTime = com.fensazo.watermarks.utils.Utils.getVideoSumTime(mPath);
            videoSumTime = sumTime;
            vwEndTime.setText(com.fensazo.watermarks.utils.Utils.millisecondToStr(sumTime));
            vwVideoView.setVideoPath(mPath);
        }
        vwVideoView.requestFocus();
        // The preparation steps run only after the new path has loaded, so the view can be sized
        // to the real video dimensions.
        vwVideoView.setOnPreparedListener(mediaPlayer -> {
            mediaPlayer.setVideoScalingMode(MediaPlayer.VIDEO_SCALING_MODE_SCALE_TO_FIT);//按视频实际比例播放
            changeSurfaceViewWH(mediaPlayer);
            mMediaPlayer = mediaPlayer;
            mediaPlayer.setScreenOnWhilePlaying(true);
            vwVideoView.start();
            // Without isStart, playback begins and is paused 50 ms later, leaving the video
            // stopped near its start.
            if (!isStart) {
                new Handler().postDelayed(() -> vwVideoView.pause(), 50);
            } else {
                vwPlay.setImageResource(R.mipmap.bofang);
                handler.sendEmptyMessage(1);
            }
        });
        // After a reload, completion only swaps the icon; it no longer resets the seek bar or time
        // label.
        vwVideoView.setOnCompletionListener(mp -> {
            vwPlay.setImageResource(R.mipmap.zhanting);
        });
    }

    /**
     * 根据当前比例和真实比例，适配真实比例。
     * 这里的播放器宽高比 和 视频真实宽高比 来适配，哪一个更大。
     *
     * @param mMediaPlayer 播放的视频
     */
    private void changeSurfaceViewWH(MediaPlayer mMediaPlayer) {
        ViewGroup.LayoutParams videoViewLayoutParams = vwVideoView.getLayoutParams();
        int videoWidth = mMediaPlayer.getVideoWidth();      //得到视频真实宽度
        int videoHeight = mMediaPlayer.getVideoHeight();    //得到视频真实高度
        int screenWidth = vwCon.getWidth();    //得到视频绑定布局真实宽度
        int screenHeight = vwCon.getHeight();  //得到视频绑定布局真实高度
        float videoWH = videoWidth / (float) videoHeight;   //视频真实宽高比

        // wh is the width over the height, so a landscape video keeps its shape too. The view
        // height is fitted to the container first.
        float wh = videoWH;
        int newWidth = (int) (screenHeight * wh);
        // If that width overflows the container, the width is capped and the height is shrunk by
        // the same factor. Example: container 1080x1200 with a 1920x1080 video gives wh 1.78 and
        // newWidth 2133, so the view is 1080x607.
        if (newWidth > screenWidth) {
            videoViewLayoutParams.width = screenWidth;
            videoViewLayoutParams.height = screenWidth * screenHeight / newWidth;
        } else {
            // Example: container 1080x1200 with a 1080x1920 video gives wh 0.5625 and newWidth
            // 675, so the view is 675x1200.
            videoViewLayoutParams.width = newWidth;
            videoViewLayoutParams.height = screenHeight;
        }
        vwVideoView.setLayoutParams(videoViewLayoutParams);
        LogUtils.i("videoWidth：" + videoWidth + ";videoHeight:" + videoHeight + ";screenWidth:" + screenWidth + ";screenHeight:" + screenHeight);
        LogUtils.i("width：" + videoViewLayoutParams.width + ";height:" + videoViewLayoutParams.height);
    }

    /**
     * 滚动播放器进度
     */
    @SuppressLint("HandlerLeak")
    private void updateVideoProgress() {
        int currentPosition;
        // The view is null once Butter Knife bindings are gone, which ends the loop.
        if (vwVideoView == null) {
            return;
        }
        currentPosition = vwVideoView.getCurrentPosition();
        // Example: position 30000 ms of a 120000 ms video sets the seek bar to 25.
        int rate = (currentPosition * 100) / videoSumTime;
        vwSeekBar.setProgress(rate);
        vwStartTime.setText(com.fensazo.watermarks.utils.Utils.millisecondToStr(currentPosition));
        // The progress refresh reschedules itself every 500 ms until a pause or onDestroy removes it.
        handler.sendEmptyMessageDelayed(1, 500);
    }

    /**
     * 下载盒子图片
     */
    public String downloadBoxImg() {
        String imgPath = FileUtils.getDirectoryPath(this, 0, true) + File.separator + "rect.png";
        if (!FileUtils.fileIsExists(imgPath)) {

            return FileUtils.assetToSD(mContext, "help/image/rect.webp", imgPath);
        }
        return imgPath;
    }

    /**
     * 保存视频
     */
    private void saveVideo() {
        // The file name is the current time, so each save gets its own file.
        String videoPath = Key.SAVE_PATH_VIDEO;
        //文件名称是时间戳
        videoPath += "/" + TimeUtils.now() + ".mp4";
        // Nothing is written when a file of that name already exists.
        if (!FileUtils.fileIsExists(videoPath)) {
            //将临时文件复制到保存视频的路径
            if (FileUtils.copyFile(temporaryPath, videoPath)) {
                //通知媒体更新
                MediaScannerConnectionUtils.refresh(this, videoPath);
                LanSongFileUtil.deleteFile(temporaryPath);
                // Clearing the path makes the next toolbar tap run a new removal instead of saving
                // again.
                temporaryPath = null;
                xitongtuku(this, videoPath);
                // This dialog's failure callback finishes the activity.
                new BackPromptBoxDialog(this)
                        .setCancelable(true)
                        .setBpbdTitle_text("视频编辑成功")
                        .setBpbdContent_text("视频镜像编辑成功，文件已保存在" + videoPath + "目录文件中，详情可以去文件夹中查看，也可在个人中心视频作品中查看，接下来您可以选择继续编辑或者退出查看。")
                        .setBpbdNo_text("退出查看")
                        .setBpbdYes_text("继续编辑")
                        .setOnFailure(VideoWatermarkingActivity.this::finish)
                        .showDialog();
            } else {
                // A failed copy, including one with no processed file, only shows a toast.
                Toast.makeText(this, "请先处理视频再保存", Toast.LENGTH_SHORT).show();
            }
        }

    }

    @Override
    public void onDestroy() {
        // Stopping message 1 here ends the progress loop, and an unsaved cache file is deleted.
        super.onDestroy();
        // The progress refresh ends with the screen.
        handler.removeMessages(1);
        if (!Utils.isEmpty(temporaryPath)) {
            FileUtils.deleteFile(temporaryPath);
        }
    }

    @OnClick({R.id.toolbar_menu_img, R.id.vw_play, R.id.vw_reduction, R.id.vw_view_effect, R.id.vw_marquee_elimination})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // Toolbar save: with no processed file it first runs a removal that saves when done;
            // otherwise it saves the existing result.
            case R.id.toolbar_menu_img:
                if (TextUtils.isEmpty(temporaryPath)) {
                    if (viewOutWater.getWaterViewList().size() > 0) {
                        removeWatermark(mOutWaterView, TextUtils.isEmpty(temporaryPath) ? mPath : temporaryPath, true);
                    } else {
                        showToast("您还未选择要去除水印的位置");
                    }
                } else {
                    saveVideo();
                }
                break;
            // Preview: runs a removal without saving, starting from the last processed file if
            // there is one.
            case R.id.vw_view_effect:
                if (viewOutWater.getWaterViewList().size() > 0) {
                    removeWatermark(mOutWaterView, TextUtils.isEmpty(temporaryPath) ? mPath : temporaryPath, false);
                } else {
                    showToast("您还未选择要去除水印的位置");
                }
                break;
            // Play and pause also start and stop the 500 ms progress tick.
            case R.id.vw_play:
                if (vwVideoView.isPlaying()) {
                    vwVideoView.pause();
                    handler.removeMessages(1);
                    vwPlay.setImageResource(R.mipmap.zhanting);
                } else {
                    vwVideoView.start();
                    vwPlay.setImageResource(R.mipmap.bofang);
                    handler.sendEmptyMessage(1);
                }
                break;
            // Replaces any existing box with a single new one centred in the overlay and limited
            // to the overlay's size.
            case R.id.vw_marquee_elimination:

                //初始添加默认View
                String boxImgPath = downloadBoxImg();
                viewOutWater.removeAllViewsInLayout();//移除图层中所有视图
                viewOutWater.removeAllViewList();
                if (mOutWaterView != null)
                    mOutWaterView = null;
                //初始添加默认View,创建WaterView时候需要设置图片资源
                mOutWaterView = new WaterView(this, boxImgPath);
                RelativeLayout.LayoutParams lps = new RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                //父类布局居中
                lps.addRule(RelativeLayout.CENTER_IN_PARENT);
                mOutWaterView.setLayoutParams(lps);
                mOutWaterView.setMaxHeight(viewOutWater.getHeight());
                mOutWaterView.setMaxWidth(viewOutWater.getWidth());
                viewOutWater.addView(mOutWaterView);
                break;
            // Reset drops the processed result, reloads the intent's video paused and removes the
            // box.
            case R.id.vw_reduction:
                temporaryPath = null;
                initVideoView(mPath, false);
                viewOutWater.removeAllViews();
                break;
        }
    }


}
