/*
 * Lets the user add an image cover before or after a video, with a preview and a final save. Two
 * pager tabs hold a start-cover fragment and an end-cover fragment, and each supplies an image
 * path and a display time. Pressing play either toggles the current preview or runs an RxFFmpeg
 * command that joins the image and the source into a temporary file. The fragments' own save
 * callbacks write a final file instead. Both kinds of run report to one
 * VideoChangeCoverSubscriber, whose onFinish uses isSave to tell a save from a preview. Handler
 * message 1 drives the seek-bar loop and message 2 loads a finished preview.
 */
package com.fensazo.watermarks.activity;

import android.content.Context;
import android.graphics.Color;
import android.media.MediaMetadataRetriever;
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
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.gtdev5.geetolsdk.mylibrary.util.ToastUtils;
import com.gtdev5.geetolsdk.mylibrary.util.Utils;
import com.gtdev5.geetolsdk.mylibrary.widget.PressedImageView;
import com.fensazo.watermarks.R;
import com.fensazo.watermarks.adapter.ExamplePagerAdapter;
import com.fensazo.watermarks.bean.VideoCoverBean;
import com.fensazo.watermarks.constant.Key;
import com.fensazo.watermarks.fragment.VideoEndCoverFragment;
import com.fensazo.watermarks.fragment.VideoStartCoverFragment;
import com.fensazo.watermarks.interfaces.VideoChangeCoverListener;
import com.fensazo.watermarks.utils.FileUtils;
import com.fensazo.watermarks.utils.LogUtils;
import com.fensazo.watermarks.utils.MediaScannerConnectionUtils;
import com.fensazo.watermarks.whole.Subscriber.VideoChangeCoverSubscriber;
import com.fensazo.watermarks.widget.ProgressBarDialog;

import io.microshow.rxffmpeg.RxFFmpegInvoke;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;

/**
 * Messages sent through the handler built with new Handler(this) come back to handleMessage, and
 * the subscriber calls onFinish when an FFmpeg run ends.
 */
public class VideoCoverSelectActivity extends BaseActivity implements VideoChangeCoverListener, Handler.Callback, VideoStartCoverFragment.StartCoverOnClickListener, VideoEndCoverFragment.EndCoverOnClickListener {
    @BindView(R.id.toolbar_title)
    public TextView title;
    @BindView(R.id.cover_viewpager)
    public ViewPager viewPager;
    @BindView(R.id.mn_magic_indicator)
    public MagicIndicator mnMagicIndicator1;
    @BindView(R.id.videoView)
    public VideoView videoView;
    @BindView(R.id.layout_video)
    public RelativeLayout videoLayout;
    @BindView(R.id.vs_tv_startTime)
    public TextView vsTvStartTime;
    @BindView(R.id.vs_seekBar)
    public SeekBar vsSeekBar;
    @BindView(R.id.vs_tv_endTime)
    public TextView vsTvEndTime;
    @BindView(R.id.vs_iv_play)
    public PressedImageView vsIvPlay;
    /**
     * Dismissed in onFinish when an FFmpeg run ends.
     */
    public ProgressBarDialog progressDialog;
    /**
     * Set in the prepared listener to the VideoView's own player.
     */
    public MediaPlayer mediaPlayer;
    public Handler handler;
    //视频片源地址
    public String srcPath;
    /**
     * Width and height come from the video metadata as strings, and the start-cover commands use
     * them for the output size.
     */
    public String width;
    public String height;
    //判断传进来的是否是编码后再还原的文件
    public boolean isEncode;
    //视频总时长（毫秒）
    public int videoSumTime;
    public ExamplePagerAdapter mExamplePagerAdapter;
    /**
     * The titles and fragments are parallel lists: position 0 is the start cover and position 1
     * the end cover, matching index.
     */
    public List<String> mDataList = new ArrayList<>();
    public List<Fragment> fragments = new ArrayList<>();

    public VideoStartCoverFragment startFragment;
    public VideoEndCoverFragment endFragment;
    /**
     * A copy of the chosen image made for each FFmpeg run and deleted in onFinish.
     */
    public String tempNewImagePath;
    /**
     * Replaced by a fresh instance before every run, so only the latest run reports back.
     */
    public VideoChangeCoverSubscriber videoSubscriber;

    @Override
    public int getLayoutId() {
        return R.layout.activity_cover_selector;
    }

    /**
     * Order matters here. initView reads srcPath from the intent and creates the fragments, and
     * initData and regEvent both rely on those.
     */
    @Override
    public void initViews() {
        initView();
        initData();
        regEvent();
    }

    /**
     * Reads the source dimensions and creates previews. Tab clicks, play presses and onDestroy all
     * read that map.
     */
    private void initData() {
        if (!Utils.isEmpty(srcPath)) {
            MediaMetadataRetriever media = new MediaMetadataRetriever();
            media.setDataSource(srcPath);
            width = media.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);//宽
            height = media.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);//高
        }
        videoSubscriber = new VideoChangeCoverSubscriber(this, this);
        previews = new HashMap<>();
    }

    /**
     * Any exception is printed and swallowed. If initFragment throws, initVideoView never runs and
     * srcPath stays unset.
     */
    private void initView() {
        try {
            progressDialog = new ProgressBarDialog(this);
            title.setText("更换封面");
            handler = new Handler(this);
            initFragment();
            initVideoView();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initFragment() {
        startFragment = new VideoStartCoverFragment();
        endFragment = new VideoEndCoverFragment();

        fragments.add(startFragment);
        fragments.add(endFragment);

        mDataList.add("片头封面");
        mDataList.add("片尾封面");

        // The adapter receives the same title and fragment lists that the navigator below counts
        // and labels.
        mExamplePagerAdapter = new ExamplePagerAdapter(getSupportFragmentManager(), mDataList, fragments);
        viewPager.setAdapter(mExamplePagerAdapter);

        CommonNavigator commonNavigator = new CommonNavigator(this);
        commonNavigator.setAdjustMode(true);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return mDataList.size();
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setMode(LinePagerIndicator.MODE_WRAP_CONTENT);
                indicator.setColors(Color.parseColor("#ff6137"));
                return indicator;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int position) {
                ColorTransitionPagerTitleView pagerTitleView = new ColorTransitionPagerTitleView(context);
                pagerTitleView.setNormalColor(Color.BLACK);
                pagerTitleView.setSelectedColor(Color.parseColor("#ff6137"));
                pagerTitleView.setText(mDataList.get(position));
                pagerTitleView.setTextSize(16);
                pagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        viewPager.setCurrentItem(position);
                        index = position;
                        // A tab with a stored preview shows the encoded temp file, otherwise the
                        // untouched source.
                        String url = "";
                        if (previews.get(index) != null) {
                            url = previews.get(position).getTempPath();
                        } else {
                            url = srcPath;
                        }
                        videoView.setVideoPath(url);
                        // The total time is recomputed for the newly loaded file, because seek and
                        // progress math use videoSumTime.
                        videoSumTime = com.fensazo.watermarks.utils.Utils.getVideoSumTime(url);
                        vsTvEndTime.setText(com.fensazo.watermarks.utils.Utils.millisecondToStr(videoSumTime));
                        videoView.requestFocus();
                        // The loaded video is left paused, with the paused icon showing.
                        videoView.pause();
                        vsIvPlay.setImageResource(R.mipmap.zhanting);
                    }
                });
                return pagerTitleView;
            }
        });
        mnMagicIndicator1.setNavigator(commonNavigator);
        ViewPagerHelper.bind(mnMagicIndicator1, viewPager);
    }

    /**
     * Must run after initFragment, which creates both fragments.
     */
    private void regEvent() {
        startFragment.setonStartCoverOnClickListener(this);
        endFragment.setonEndCoverOnClickListener(this);
    }

    //初始化视频
    private void initVideoView() {

        // The caller passes the video path as "result" and, as "encode", whether that file is a
        // temporary re-encode that onDestroy should delete.
        srcPath = getIntent().getStringExtra("result");
        isEncode = getIntent().getBooleanExtra("encode", false);
        // The duration is read from the file before the view prepares, so the seek bar can be used
        // at once.
        videoSumTime = com.fensazo.watermarks.utils.Utils.getVideoSumTime(srcPath);
        vsTvEndTime.setText(com.fensazo.watermarks.utils.Utils.millisecondToStr(videoSumTime));
        videoView.setVideoPath(srcPath);
        videoView.requestFocus();

        //当视频播放准备好时调用
        videoView.setOnPreparedListener(mp -> {
            // Fits the view inside videoLayout. With a 300x600 layout and a 720x1280 video, scale
            // is 0.5625 and vvWidth is 337. That exceeds 300, so the view becomes 300 wide and
            // 300*600/337 = 534 high (a 1280x720 video gives 300x168). If vvWidth fits, the view
            // takes vvWidth and the full layout height.
            mp.setVideoScalingMode(MediaPlayer.VIDEO_SCALING_MODE_SCALE_TO_FIT);
            ViewGroup.LayoutParams vp = videoView.getLayoutParams();
            //获取视频的宽高
            float vWidth = mp.getVideoWidth();
            float vHeight = mp.getVideoHeight();
            // These locals hide the width and height fields, which keep the video's own size.
            int width = videoLayout.getWidth();
            int height = videoLayout.getHeight();
            float scale = vWidth / vHeight;
            int vvWidth = (int) (height * scale);
            if (vvWidth > width) {
                vp.width = width;
                vp.height = width * height / vvWidth;
            } else {
                vp.width = vvWidth;
                vp.height = height;
            }
            // The player is kept in a field, and the screen stays on while it plays.
            mediaPlayer = mp;
            mediaPlayer.setScreenOnWhilePlaying(true);
            videoView.setLayoutParams(vp);
            // Starting and then pausing after 50 ms leaves the view paused near the beginning.
            videoView.start();
            new Handler().postDelayed(() -> videoView.pause(), 50);
        });
        //播放完成回调
        videoView.setOnCompletionListener(mp -> {
            LogUtils.i("播放完成");
            // The icon follows isPlaying at the moment playback completes, and the seek bar
            // returns to the start.
            vsIvPlay.setImageResource(videoView.isPlaying() ? R.mipmap.bofang : R.mipmap.zhanting);
            vsSeekBar.setProgress(0);
        });
        //设置进度监听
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
                // The bar is treated as a percentage. For example, progress 25 on an 8000 ms video
                // gives 0.25 and seeks to 2000 ms.
                double percentage = (double) seekBar.getProgress() / 100;
                int millisecond = (int) (percentage * videoSumTime);
                videoView.seekTo(millisecond);
                LogUtils.i("进度发生变化: 进展=" + seekBar.getProgress() + ", 毫秒=" + millisecond + ", 视频总和时间=" + videoSumTime);
            }
        });
    }

    @Override
    public boolean handleMessage(@NonNull Message msg) {
        // Case 1 is a progress tick. Case 2 is posted by onFinish after a preview encode: it loads
        // tempOutFile and records it for the current tab.
        switch (msg.what) {
            case 1:
                updateVideoProgress();//更新进度条和当前时间
                break;
            case 2:
                ToastUtils.showLongToast("编辑成功,请点击预览");
                videoView.setVideoPath(tempOutFile);
                videoSumTime = com.fensazo.watermarks.utils.Utils.getVideoSumTime(tempOutFile);
                vsTvEndTime.setText(com.fensazo.watermarks.utils.Utils.millisecondToStr(videoSumTime));
                videoView.requestFocus();
                // The stored bean keeps the image path and time the preview was made from, so a
                // later play press with the same choice just plays it.
                VideoCoverBean bean = new VideoCoverBean();
                bean.setTime(time);
                bean.setTempPath(tempOutFile);
                bean.setPath(path);
                // Replaces any earlier preview for this tab. Its temp file was deleted before the
                // new encode started.
                previews.put(index, bean);
                break;
        }
        return false;
    }

    @OnClick({R.id.toolbar_return, R.id.vs_iv_play})
    public void onClickView(View v) {
        if (v != null) {
            switch (v.getId()) {
                case R.id.toolbar_return:
                    finish();
                    break;
                case R.id.vs_iv_play:
                    // The pager may have been swiped to the other tab, its title untapped.
                    index = viewPager.getCurrentItem();
                    // path and time are refreshed from the tab's fragment on every press and are
                    // compared with the stored preview below.
                    if (index == 0) {
                        path = startFragment.getStartImagePath();
                        time = startFragment.getStartTime();
                    } else if (index == 1) {
                        path = endFragment.getEndImagePath();
                        time = endFragment.getEndTime();
                    }
                    // An unchanged image path and time mean the stored preview is current, so
                    // playback just toggles.
                    if (previews.get(index) != null && path.equals(previews.get(index).getPath()) && time == previews.get(index).getTime()) {
                        pauseOrPlayVideo();
                    } else {
                        // Validation covers both halves: a time without an image asks for a cover,
                        // and an image with a zero time asks for a duration.
                        if (Utils.isEmpty(path) && time != 0) {
                            ToastUtils.showLongToast("请选择封面");
                            return;
                        }

                        if (!Utils.isEmpty(path) && time == 0) {
                            ToastUtils.showLongToast("请选择时长");
                            return;
                        }

                        // With both set, this tab's old preview file is deleted before a new one
                        // is encoded to a millisecond-named file.
                        if (!Utils.isEmpty(path) && time != 0) {
                            if (previews.get(index) != null) {
                                if (!Utils.isEmpty(previews.get(index).getTempPath())) {
                                    FileUtils.deleteFile(previews.get(index).getTempPath());
                                }
                            }
                            tempOutFile = FileUtils.getDirectoryPath(context, 1, true) + File.separator + System.currentTimeMillis() + ".mp4";
                            // The tab index picks the command, 0 for start and 1 for end.
                            saveVideoCover(index, path, time, tempOutFile);
                        } else {
                            // With neither an image nor a time chosen, the current video just
                            // toggles between play and pause.
                            pauseOrPlayVideo();
                        }
                    }
                default:
                    break;
            }
        }
    }


    /**
     * Starting playback sends message 1, which begins the 500 ms progress loop in
     * updateVideoProgress.
     */
    private void pauseOrPlayVideo() {
        if (videoView.isPlaying()) {
            videoView.pause();
            vsIvPlay.setImageResource(R.mipmap.zhanting);
        } else {
            videoView.start();
            vsIvPlay.setImageResource(R.mipmap.bofang);
            handler.sendEmptyMessage(1);
        }
    }

    //更新视频的进度
    private void updateVideoProgress() {
        if (videoView == null) {
            return;
        }
        int currentPosition = videoView.getCurrentPosition();
        // The position is turned into a whole percent. For example, 3000 ms of 12000 ms gives 25.
        int progress = currentPosition * 100 / videoSumTime;
        vsSeekBar.setProgress(progress);
        // The clamp affects only the time label, because progress was computed before it.
        if (currentPosition > videoSumTime) {
            currentPosition = videoSumTime;
        }
        vsTvStartTime.setText(com.fensazo.watermarks.utils.Utils.millisecondToStr(currentPosition));
        LogUtils.i("当前播放时长" + currentPosition + ",videoSumTime:" + videoSumTime);
        // The method reschedules itself every 500 ms, and onDestroy removes these messages.
        handler.sendEmptyMessageDelayed(1, 500);
    }

    /**
     * Stored previews, keyed by tab index 0 or 1, are filled in handleMessage case 2.
     */
    public Map<Integer, VideoCoverBean> previews;
    /**
     * 0 is the start-cover tab and 1 the end-cover tab. It is set when a tab title is clicked and
     * taken from the pager again when play is pressed.
     */
    public int index = 0;
    /**
     * The display time and image path last read from the current tab's fragment are copied into
     * each new preview bean.
     */
    public float time = 0;
    public String path = "";
    public int type = 0;


    /**
     * 图片转视频
     */
    private void saveVideoCover(int type, String imagePath, float
            time, String tempOutFile) {
        // The image is copied under Key.SAVE_PATH with a millisecond name. The command reads this
        // copy, and onFinish deletes it.
        tempNewImagePath = Key.SAVE_PATH + "/" + System.currentTimeMillis() + ".jpg";
        FileUtils.createDirs(Key.SAVE_PATH);
        FileUtils.copyFile(imagePath, tempNewImagePath);

        // Each path and value is one argument, spaces and all. Type 0 loops the image at 1 fps
        // for time seconds before the source, with the same length of silent 44.1 kHz stereo
        // before the source audio, and outputs 15 fps at the source size. Type 1 appends the image
        // after the source at 25 fps and outputs 25 fps at 960x540. Any other type yields a
        // lone empty argument.
        String[] commandLine = type == 0 ? new String[]{"ffmpeg", "-y", "-loop", "1", "-framerate", "1", "-t", "" + time, "-i", tempNewImagePath, "-i", srcPath, "-f", "lavfi", "-t", "" + time, "-i", "anullsrc=channel_layout=stereo:sample_rate=44100", "-filter_complex", "[0:v]scale=iw:ih[outv0];[1:v]scale=iw:ih[outv1];[outv0][outv1]concat=n=2:v=1:a=0:unsafe=1[outv];[2:a][1:a]concat=n=2:v=0:a=1[outa]", "-map", "[outv]", "-map", "[outa]", "-r", "15", "-b", "1M", "-f", "mp4", "-vcodec", "libx264", "-c:a", "aac", "-pix_fmt", "yuv420p", "-s", width + "x" + height, "-preset", "superfast", tempOutFile} :
                (type == 1 ? new String[]{"ffmpeg", "-y", "-i", srcPath, "-loop", "1", "-framerate", "25", "-t", "" + time, "-i", tempNewImagePath, "-f", "lavfi", "-t", "" + time, "-i", "anullsrc=channel_layout=stereo:sample_rate=44100", "-filter_complex", "[0:v]scale=iw:ih[outv0];[1:v]scale=iw:ih[outv1];[outv0][outv1]concat=n=2:v=1:a=0:unsafe=1[outv];[0:a][2:a]concat=n=2:v=0:a=1[outa]", "-map", "[outv]", "-map", "[outa]", "-r", "25", "-b", "1M", "-f", "mp4", "-vcodec", "libx264", "-c:a", "aac", "-pix_fmt", "yuv420p", "-s", "960x540", "-preset", "superfast", tempOutFile}
                        : new String[]{""});

        //先取消前一个任务
        if (videoSubscriber != null) {
            videoSubscriber.dispose();
            videoSubscriber = new VideoChangeCoverSubscriber(this, this);
        }

        // The subscriber shows its own progress dialog and then receives the RxFFmpeg events.
        videoSubscriber.startProgressDialog("正在合成中,请稍候...");
        RxFFmpegInvoke.getInstance().runCommandRxJava(commandLine).subscribe(videoSubscriber);
    }


    /**
     * 保存片尾封面
     */
    private void saveVideoEndCover() {
        String path = endFragment.getEndImagePath();
        float time = endFragment.getEndTime();
        if (Utils.isEmpty(path)) {
            ToastUtils.showLongToast("请选择封面");
            return;
        }

        // A time of zero or below stops the save before any file is created.
        if (time <= 0) {
            ToastUtils.showLongToast("请选择图片显示时长");
            return;
        }
        isSave = true;
        // The output goes under Key.SAVE_PATH_VIDEO with a millisecond name, and onFinish reads it
        // from outVideoPath.
        outVideoPath = Key.SAVE_PATH_VIDEO + "/" + System.currentTimeMillis() + ".mp4";
        FileUtils.createDirs(Key.SAVE_PATH_VIDEO);

        tempNewImagePath = Key.SAVE_PATH + "/" + System.currentTimeMillis() + ".jpg";
        FileUtils.createDirs(Key.SAVE_PATH);
        FileUtils.copyFile(path, tempNewImagePath);
        // The arguments match the type 1 preview command except for the output path.
        String[] command = {"ffmpeg", "-y", "-i", srcPath, "-loop", "1", "-framerate", "25", "-t", "" + time, "-i", tempNewImagePath, "-f", "lavfi", "-t", "" + time, "-i", "anullsrc=channel_layout=stereo:sample_rate=44100", "-filter_complex", "[0:v]scale=iw:ih[outv0];[1:v]scale=iw:ih[outv1];[outv0][outv1]concat=n=2:v=1:a=0:unsafe=1[outv];[0:a][2:a]concat=n=2:v=0:a=1[outa]", "-map", "[outv]", "-map", "[outa]", "-r", "25", "-b", "1M", "-f", "mp4", "-vcodec", "libx264", "-c:a", "aac", "-pix_fmt", "yuv420p", "-s", "960x540", "-preset", "superfast", outVideoPath};

        //先取消前一个任务
        if (videoSubscriber != null) {
            videoSubscriber.dispose();
            videoSubscriber = new VideoChangeCoverSubscriber(this, this);
        }

        videoSubscriber.startProgressDialog("正在修改片尾封面中,请稍候...");
        RxFFmpegInvoke.getInstance().runCommandRxJava(command).subscribe(videoSubscriber);
    }

    /**
     * Writes a final video with the start cover placed before the source, using the same flow as
     * the end-cover save.
     */
    private void saveVideoStartCover() {
        String path = startFragment.getStartImagePath();
        float time = startFragment.getStartTime();
        if (Utils.isEmpty(path)) {
            File file = new File(path);
            if (file.exists()) {

            }
            ToastUtils.showLongToast("请选择封面");
            return;
        }

        // Here the image is copied before the time check, so the copy is made even when the save
        // stops on a bad time.
        tempNewImagePath = Key.SAVE_PATH + "/" + System.currentTimeMillis() + ".jpg";
        FileUtils.createDirs(Key.SAVE_PATH);
        FileUtils.copyFile(path, tempNewImagePath);
        if (time <= 0) {
            ToastUtils.showLongToast("请选择图片显示时长");
            return;
        }
        isSave = true;
        outVideoPath = Key.SAVE_PATH_VIDEO + "/" + System.currentTimeMillis() + ".mp4";
        FileUtils.createDirs(Key.SAVE_PATH_VIDEO);

        // The arguments match the type 0 preview command except for the output path, and the
        // source width and height set the output size.
        String[] command = {"ffmpeg", "-y", "-loop", "1", "-framerate", "1", "-t", "" + time, "-i", tempNewImagePath, "-i", srcPath, "-f", "lavfi", "-t", "" + time, "-i", "anullsrc=channel_layout=stereo:sample_rate=44100", "-filter_complex", "[0:v]scale=iw:ih[outv0];[1:v]scale=iw:ih[outv1];[outv0][outv1]concat=n=2:v=1:a=0:unsafe=1[outv];[2:a][1:a]concat=n=2:v=0:a=1[outa]", "-map", "[outv]", "-map", "[outa]", "-r", "15", "-b", "1M", "-f", "mp4", "-vcodec", "libx264", "-c:a", "aac", "-pix_fmt", "yuv420p", "-s", width + "x" + height, "-preset", "superfast", outVideoPath};
        //先取消前一个任务
        if (videoSubscriber != null) {
            videoSubscriber.dispose();
            videoSubscriber = new VideoChangeCoverSubscriber(this, this);
        }
        videoSubscriber.startProgressDialog("正在修改片头封面中,请稍候...");
        RxFFmpegInvoke.getInstance().runCommandRxJava(command).subscribe(videoSubscriber);
    }

    @Override
    public void onStartCoverClick() {
        saveVideoStartCover();
    }

    @Override
    public void onEndCoverClick() {
        saveVideoEndCover();
    }


    /**
     * The temp file of the preview in progress, which handleMessage case 2 loads and stores.
     */
    public String tempOutFile = "";
    /**
     * Set by the two save methods and cleared in onFinish, so a later preview run takes the
     * preview branch.
     */
    public boolean isSave = false;

    /**
     * The final output path, which onFinish uses for the media scan and the watch dialog.
     */
    public String outVideoPath;


    @Override
    public void onFinish() {
        progressDialog.dismiss();
        if (isSave) {
            MediaScannerConnectionUtils.refresh(context, outVideoPath);
            showWatchDialog(outVideoPath);
            ToastUtils.showLongToast("保存成功");
            isSave = false;
        } else {
            handler.sendEmptyMessage(2);
        }
        if (!Utils.isEmpty(tempNewImagePath)) {
            //删除临时图片文件
            FileUtils.deleteFile(tempNewImagePath);
        }
    }


    @Override
    public void onPause() {
        super.onPause();
        // Resets the play icon to paused whenever the screen pauses.
        vsIvPlay.setImageResource(R.mipmap.zhanting);
    }

    /**
     * Deletes both tabs' previews, stops any running encode and the progress ticks, and removes
     * srcPath when the caller marked it as a temporary re-encoded file.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        //删除缓存文件
        if (previews.get(0) != null) {
            FileUtils.deleteFile(previews.get(0).getTempPath());
        }
        if (previews.get(1) != null) {
            FileUtils.deleteFile(previews.get(1).getTempPath());
        }
        if (videoSubscriber != null) {
            videoSubscriber.dispose();
        }
        // Ends the progress tick loop.
        handler.removeCallbacksAndMessages(null);
        //如果当前的videpath为缓存文件就删除
        if (isEncode) {
            FileUtils.deleteFile(srcPath);
        }

    }
}
