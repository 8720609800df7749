/*
 * Lets the user place text bubbles, image stickers and animated GIF stickers over a video, give
 * each one a time window on the timeline, and export the result as a new MP4. initViews reads the
 * video path from the intent, measures the video, builds timeline thumbnails and, for a source
 * whose codec is not h264, starts a transcode whose output later replaces the source for export.
 * Each overlay is added both to flContentRoot and to viewList; the seekbar callbacks show an
 * overlay only inside its start/end window, and saveVideo hands viewList to VideoClipper. Player,
 * transcode and clip events reach shared state through MyHandler, and setCurrentEdit plus the
 * onEdit handlers keep a single overlay in edit.
 */
package com.fensazo.watermarks.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.gtdev5.geetolsdk.mylibrary.util.ToastUtils;
import com.fensazo.watermarks.R;
import com.fensazo.watermarks.bean.FileSave;
import com.fensazo.watermarks.constant.Key;
import com.fensazo.watermarks.utils.EncodeTaskUtils;
import com.fensazo.watermarks.utils.FileUtils;
import com.fensazo.watermarks.utils.ImageHelper;
import com.fensazo.watermarks.utils.LogUtils;
import com.fensazo.watermarks.utils.MediaScannerConnectionUtils;
import com.fensazo.watermarks.utils.PermissionUtils;
import com.fensazo.watermarks.utils.PictureSelectorUtils;
import com.fensazo.watermarks.utils.ScreenInfoUtils;
import com.fensazo.watermarks.utils.TimeUtils;
import com.fensazo.watermarks.utils.Utils;
import com.fensazo.watermarks.whole.createVideoByVoice.localEdit.MediaPlayerWrapper;
import com.fensazo.watermarks.whole.createVideoByVoice.localEdit.VideoInfo;
import com.fensazo.watermarks.whole.createVideoByVoice.localEdit.VideoPreviewView;
import com.fensazo.watermarks.whole.easyphotos.models.sticker.view.EditFragment;
import com.fensazo.watermarks.whole.editVideo.mediacodec.VideoClipper;
import com.fensazo.watermarks.whole.editVideo.view.BaseImageView;
import com.fensazo.watermarks.whole.editVideo.view.BubbleTextView;
import com.fensazo.watermarks.whole.editVideo.view.PopBubbleEditView;
import com.fensazo.watermarks.whole.editVideo.view.PopBubbleView;
import com.fensazo.watermarks.whole.editVideo.view.PopLabelView;
import com.fensazo.watermarks.whole.editVideo.view.PopPasterView;
import com.fensazo.watermarks.whole.editVideo.view.StickInfoImageView;
import com.fensazo.watermarks.whole.editVideo.view.StickerView;
import com.fensazo.watermarks.whole.editVideo.view.VideoEditView;
import com.fensazo.watermarks.whole.record.filters.GifDecoder;
import com.fensazo.watermarks.whole.record.other.MagicFilterType;
import com.fensazo.watermarks.widget.ProgressBarDialog;
import com.fensazo.watermarks.widget.ResizableImageView;
import com.lansosdk.videoeditor.LanSongFileUtil;
import com.lansosdk.videoeditor.MediaInfo;
import com.lansosdk.videoeditor.VideoEditor;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class VideoBeautificationActivity extends BaseActivity implements EncodeTaskUtils.OnEnCodeTaskListener,
        PopPasterView.PasterSelectListener, PopBubbleView.BubbleSelectListener, VideoClipper.OnVideoCutFinishListener, BubbleTextView.OperationListener {

    public String imagePath = null;

    /**
     * Message codes read by MyHandler.handleMessage; thumbnail frames travel under the separate
     * literal code 10010.
     */
    public static final int VIDEO_PREPARE = 0;
    public static final int VIDEO_START = 1;
    public static final int VIDEO_UPDATE = 2;
    public static final int VIDEO_PAUSE = 3;
    public static final int VIDEO_FINISH = 4;
    public static final int CLIP_VIDEO_PERCENT = 5;
    public static final int AUTO_PAUSE = 6;
    /**
     * Reset when a clip finishes; onViewClick starts an export only while this is false.
     */
    public boolean isRunning = false;
    /**
     * Path of the transcoded copy reported by onPost. When set, export reads this file instead of
     * mPath, and onDestroy deletes it.
     */
    public String encodeTempPath;
    public VideoEditor mVideoEditor = new VideoEditor();
    @BindView(R.id.vaw_video_player)
    public VideoPreviewView videoPlay;//播放器
    @BindView(R.id.vaw_seekbar)
    public VideoEditView vevSeekbar;//编辑
    @BindView(R.id.fl_content_root)
    public FrameLayout flContentRoot;//编辑部分
    @BindView(R.id.pop_video_loading_fl)
    public FrameLayout mPopVideoLoadingFl;
    public String mPath;
    /**
     * Overwritten by the metadata rotation in initThumbs.
     */
    public String mVideoRotation = "90";
    public List<Bitmap> mThumbBitmap = new ArrayList<>();// 存放裁剪bitmap
    /**
     * Milliseconds, from the metadata retriever; currentTime and every overlay window use the same
     * unit.
     */
    public int mVideoDuration;// 视频时间
    /**
     * Source frame size from metadata, read only by the preview sizing in initData.
     */
    public int mVideoWidth;
    public int mVideoHeight;
    public int videoWidth;
    public int videoHeight;
    /**
     * Created in initViews on the main thread, so its messages run there; it must exist before
     * initThumbs posts frames to it.
     */
    public MyHandler myHandler;
    public MagicFilterType filterType = MagicFilterType.NONE;
    /**
     * Set by the seekbar's playChange; the add, pick and edit paths call playVideo first while
     * this is true.
     */
    public boolean isTimelinePlaying;//是否播放
    /**
     * Follows the player's start and pause callbacks, delivered as VIDEO_START and VIDEO_PAUSE
     * messages.
     */
    public boolean isPlaying = false;
    public StickerView mCurrentView;
    /**
     * Decides whether selectTimeChange writes the new range into mCurrentView (true) or
     * mCurrentEditTextView (false).
     */
    public boolean hasSelectStickerView;//是否选择贴纸
    public LayoutInflater mLayoutInflater;
    public TextView popbubbleText;
    //气泡
    public PopBubbleEditView popBubbleEditView;
    public BubbleTextView mCurrentEditTextView;
    public BubbleTextView mBubbleTextView;
    /**
     * Timeline position in ms, written by videoProgressUpdate; every new overlay starts its window
     * here.
     */
    public long currentTime;//当前时间
    /**
     * Order matters: onTop moves an entry to the end, and this exact list is what the seekbar and
     * the clipper receive.
     */
    public ArrayList<BaseImageView> viewList = new ArrayList<>();//存放文字和图片的list
    /**
     * Detached from flContentRoot and emptied whenever playVideo runs or timeline playback stops.
     */
    public ArrayList<StickInfoImageView> mStickerViews = new ArrayList<>();
    public ProgressBarDialog progressDialog;
    public String outputPath;
    public boolean isFrist=true;
    public int mFilterSel = 0;

    @BindView(R.id.toolbar_return)
    public ResizableImageView toolbarReturn;
    public PopBubbleView popBubbleView;
    public PopLabelView mPopLabelView;//贴纸

    @Override
    public int getLayoutId() {
        return R.layout.activity_video_beautification;
    }

    @Override
    public void initViews() {
        initToolbar(true, "视频加水印");
        setMenuImage(R.mipmap.save_video);
        // Binding has to happen before initData and regEvent, which use videoPlay, vevSeekbar and
        // flContentRoot.
        ButterKnife.bind(this);
        menuEnabled=true;
        mPath = getIntent().getStringExtra("result");
        // The handler must exist before initData, because the thumbnail task posts every frame to
        // it.
        myHandler = new MyHandler(this);
        initData();
        regEvent();
        isFrist=true;
    }

    private void initData() {
        // An empty path stops here, so no thumbnails, player source, transcode, progress listener
        // or preview sizing are set up.
        if (TextUtils.isEmpty(mPath)) {
            showToast("视频参数异常");
            return;
        }
        // Runs first because it fills mVideoWidth and mVideoHeight, which the sizing below reads.
        initThumbs(mPath);
        ArrayList<String> inputList = new ArrayList<>();
        inputList.add(mPath);
        videoPlay.setVideoPath(inputList);
        // A transcode starts only when the probe succeeds and the codec is not h264; its start and
        // end arrive in onPre and onPost.
        MediaInfo info = new MediaInfo(mPath);
        if (info.prepare()) {
            if (!info.vCodecName.equals("h264")) {
                EncodeTaskUtils encodeTask = new EncodeTaskUtils(
                        mPath, mVideoEditor, this);
                encodeTask.execute();
            }
        }
        // Progress of the transcode goes to whichever progress dialog is open, and each update
        // also calls playVideo while the player reports playing.
        mVideoEditor.setOnProgessListener((v, percent) -> {
            if (progressDialog != null) {
                progressDialog.setSchedule(percent);
            }
            if (isPlaying) {
                playVideo();
            }
        });

        /**
         * ====================== 修改layout的大小, 以达到长宽同比缩/放
         */
        ViewGroup.LayoutParams fullParames = flContentRoot.getLayoutParams();
        ViewGroup.LayoutParams videoParames = videoPlay.getLayoutParams();
        // Fits the preview into the screen minus margins using short side over long side, so the
        // ratio is at most 1. With needWidth 960 and needHeight 1740, a 1920x1080 video gives
        // 0.5625 and tempHeight 978, which is above 960, so the container becomes 1740*960/978 =
        // 1707 high and the player (int)(1707*0.8) = 1365; a 2000x1000 video gives tempHeight 870,
        // so the else branch sets both heights to 1392.
        int needWidth = Utils.getScreenWidth(this) - Utils.dip2px(this, 40);
        int needHeight = Utils.getScreenHeight(this) - Utils.dip2px(this, 200);
        LogUtils.i("屏幕宽高" + needWidth + ";" + needHeight);
        LogUtils.i("视频宽高" + mVideoWidth + ";" + mVideoHeight);
        // If the metadata size is 0x0 the ratio is NaN, tempHeight casts to 0 and the else branch
        // is taken.
        float videoRatio = (mVideoWidth * 1.0f) / (mVideoHeight * 1.0f);
        if (videoRatio > 1.0f) {
            videoRatio = (mVideoHeight * 1.0f) / (mVideoWidth * 1.0f);
        }
        int tempHeight = (int) (needHeight * videoRatio);
        if (tempHeight > needWidth) {
            fullParames.width = Utils.getScreenWidth(this);
            fullParames.height = needHeight * needWidth / tempHeight;
            videoParames.width = needWidth;
            videoParames.height = (int) (fullParames.height * 0.8);
        } else {
            fullParames.width = Utils.getScreenWidth(this);
            fullParames.height = (int) (needHeight * 0.8);
            videoParames.height = fullParames.height;
            videoParames.width = needWidth;
        }
        LogUtils.i("写入视频宽高" + fullParames.width + ";" + fullParames.height);
        // The container size, not the video size, is what is passed on here.
        Utils.setFinalVideoSize(fullParames.width, fullParames.height);
        flContentRoot.setLayoutParams(fullParames);
        videoPlay.setLayoutParams(videoParames);
        mLayoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);


    }

    private void regEvent() {

        // Keeps the last filter chosen on the player so saveVideo can pass it to the clipper.
        videoPlay.setOnFilterChangeListener(type -> filterType = type);

        // Player callbacks only post messages; the state changes happen when MyHandler processes
        // them.
        videoPlay.setIMediaCallback(new MediaPlayerWrapper.IMediaCallback() {
            @Override
            public void onVideoPrepare() {
                myHandler.sendEmptyMessage(VIDEO_PREPARE);
            }

            @Override
            public void onVideoStart() {
                myHandler.sendEmptyMessage(VIDEO_START);
            }

            @Override
            public void onVideoPause() {
                myHandler.sendEmptyMessage(VIDEO_PAUSE);
            }

            @Override
            public void onCompletion(MediaPlayer mp) {

            }

            @Override
            public void onVideoChanged(VideoInfo info) {

            }
        });

        vevSeekbar.setOnSelectTimeChangeListener(new VideoEditView.OnSelectTimeChangeListener() {

            @Override
            public void playChange(boolean isTimelinePlaying) {
                LogUtils.i("播放状态变化");
                VideoBeautificationActivity.this.isTimelinePlaying = isTimelinePlaying;
                // Starting timeline playback takes the current sticker and bubble out of edit;
                // stopping it detaches every StickInfoImageView overlay.
                if (isTimelinePlaying) {
                    if (mCurrentView != null) {
                        mCurrentView.setInEdit(false);
                    }
                    if (mCurrentEditTextView != null) {
                        mCurrentEditTextView.setInEdit(false);
                    }
                } else {
                    for (StickInfoImageView stickerView : mStickerViews) {
                        flContentRoot.removeView(stickerView);
                    }
                    mStickerViews.clear();
                }
                // Player exceptions are logged and swallowed, and isTimelinePlaying keeps the new value.
                try {
                    if (VideoBeautificationActivity.this.isTimelinePlaying) {
                        videoPlay.start();
                    } else {
                        videoPlay.pause();
                    }
                } catch (Exception e) {
                    LogUtils.i("异常:" + e.getMessage());
                }

            }

            @Override
            public void selectTimeChange(long startTime, long endTime) {
                //对当前View的时间进行设置
                if (viewList == null || viewList.size() == 0) {
                    return;
                }
                // Writes the seekbar's selected range into the selected overlay; if that overlay
                // is not in viewList nothing changes.
                int index;
                if (hasSelectStickerView) {
                    index = viewList.indexOf(mCurrentView);
                } else {
                    index = viewList.indexOf(mCurrentEditTextView);
                }
                if (index != -1) {
                    viewList.get(index).setStartTime(startTime);
                    viewList.get(index).setEndTime(endTime);
                }
            }

            @Override
            public void videoProgressUpdate(long currentTime, boolean isStick) {
                VideoBeautificationActivity.this.currentTime = currentTime;
                // When isStick is false the player is seeked to the new time; when true the time
                // is only recorded and logged.
                if (!isStick) {
                    try {
                        LogUtils.i("当前时间:" + VideoBeautificationActivity.this.currentTime);
                        videoPlay.seekTo((int) VideoBeautificationActivity.this.currentTime);
                    } catch (Exception e) {
                        LogUtils.i("异常:" + e.getMessage());
                    }
                } else {
                    LogUtils.i("播放中currentTime:" + VideoBeautificationActivity.this.currentTime);
                }
                // Visibility follows each window inclusively: with start 1000 and end 3000, times
                // 1000 and 3000 show the overlay and 3001 hides it.
                for (BaseImageView view : viewList) {
                    //如果是gif文件则要实时设置bitmap
                    long startTime = view.getStartTime();
                    long endTime = view.getEndTime();
                    long nowTime = VideoBeautificationActivity.this.currentTime;
                    if (nowTime >= startTime && nowTime <= endTime) {
                        // Each progress update inside the window advances the GIF by one frame,
                        // back to the first after the last. The index is kept on the view, and
                        // time 0 does not advance it.
                        if (view.isGif() && VideoBeautificationActivity.this.currentTime != 0) {
                            int i = view.getFrameIndex() % view.getBitmaps().size();
                            ((StickerView) view).changeBitmap(view.getBitmaps().get(i));
                            i++;
                            view.setFrameIndex(i);
                        }
                        view.setVisibility(View.VISIBLE);
                    } else {
                        view.setVisibility(View.GONE);
                    }

                }
            }
        });
    }


    //显示贴纸
    @SuppressLint("UseSparseArrays")
    private void initLabel() {
        // Built once and reused; a pick adds a drawable-resource sticker through
        // addImageStickerView with type 1.
        if (mPopLabelView == null) {
            mPopLabelView = new PopLabelView(this);
            mPopLabelView.setPasterSelectListener(res -> addImageStickerView(res, null, 1));
        }
    }

    @SuppressLint("StaticFieldLeak")
    private void initThumbs(String mPath) {
        // The retriever stays open until the background task has fetched every frame, and is
        // released there.
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        retriever.setDataSource(this, Uri.parse(mPath));
        try {
            mVideoRotation = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
            mVideoWidth = Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
            mVideoHeight = Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
        } catch (NumberFormatException e) {
            e.printStackTrace();
            finish();
        }
        // Duration is parsed outside the try, so a missing or non-numeric duration throws out of
        // initViews.
        mVideoDuration = Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
        LogUtils.i("视频时长:" + mVideoDuration);
        vevSeekbar.setTotalTime(mVideoDuration + 100);
        //将视频分成几部分显示
        int thumbnailsCount = mVideoDuration / 2000;
        // 每张缩略图间隔的时间, 单位微秒
        int eachThumbnailTime = thumbnailsCount > 0 ? mVideoDuration / thumbnailsCount * 1000 : 1000;
        // One thumbnail per full 2000 ms: a 9500 ms video gives 4 thumbnails spaced 9500/4*1000 =
        // 2,375,000 µs apart. A video under 2000 ms gives 0, so no frame is fetched and the
        // seekbar receives an empty list.
        new AsyncTask<Void, Integer, Boolean>() {
            @Override
            protected Boolean doInBackground(Void... params) {
                for (int i = 0; i < thumbnailsCount; i++) {
                    Bitmap bitmap;
                    bitmap = retriever.getFrameAtTime((long) eachThumbnailTime * i, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
                    // Frames go to the main-thread handler with their index in arg1 and are
                    // inserted at that index; List.add(index) throws when the index exceeds the
                    // size, so this depends on the messages being handled in the order sent.
                    Message msg = myHandler.obtainMessage();
                    msg.obj = bitmap;
                    msg.arg1 = i;
                    msg.what = 10010;
                    myHandler.sendMessage(msg);
                }
                try { retriever.release(); } catch (java.io.IOException ignored) { }
                return true;
            }

            @Override
            protected void onPostExecute(Boolean result) {
                // The list is null once onDestroy has run, so a late finish does not reach the
                // seekbar.
                if (mThumbBitmap != null) {
                    vevSeekbar.addImageView(mThumbBitmap);
                }
            }
        }.execute();
    }

    @Override
    public void bubbleSelect(int id) {
        // Callback from PopBubbleView; the chosen id goes straight into the new BubbleTextView.
        addBubbleView(id);
    }

    @SuppressLint("ClickableViewAccessibility")
    public int[] bubbleArray = {R.mipmap.bubbleone, R.mipmap.bubbletwo,
            R.mipmap.bubblethree, R.mipmap.bubblefour, R.mipmap.bubblefive, R.mipmap.bubblesix,
            R.mipmap.bubbleseven, R.mipmap.bubbleeight};

    private void addBubbleView(int id) {
        // Timeline playback is taken through playVideo before the bubble is added.
        if(isTimelinePlaying){//主动播放时
            playVideo();
        }
        // The 40-item cap counts text and stickers together, since both live in viewList.
        if (viewList.size() >= 40) {
            showToast("字幕和贴纸的数量不能超过40个");
            return;
        }
        // Remaining time is truncated to whole seconds: with a 10000 ms video, currentTime 8500
        // leaves 1 and is refused, 8000 leaves 2 and is accepted.
        long totalRestTime = (mVideoDuration - currentTime)/1000;
        if (totalRestTime < 2) {
            showToast("当前时间不足以添加贴纸");
            return;
        }
        hasSelectStickerView = false;
        // The text is shown as a bitmap rendered from the inflated layout, so the layout must be
        // measured and laid out before loadBitmapFromView reads its size.
        mBubbleTextView = new BubbleTextView(this, Color.BLACK, 0,id);
        mBubbleTextView.setParentSize(flContentRoot.getMeasuredWidth(), flContentRoot.getMeasuredHeight());
        View layout = mLayoutInflater.inflate(R.layout.popbubble_edit_layout, null);
        popbubbleText = layout.findViewById(R.id.popbubble_text);
        popbubbleText.setText("点击输入文字");
        // Each bubble keeps its own text view, which the editor opens with.
        mBubbleTextView.setTag(popbubbleText);
        layoutView(layout, 0, 0);
        Bitmap bm = loadBitmapFromView(layout);
        mBubbleTextView.setBitmap(bm);
        mBubbleTextView.setGif(false);
        // Per-bubble listener; bubbles rebuilt by addTextPop use the activity's own onClick,
        // onDeleteClick and onEdit instead, which behave the same way.
        mBubbleTextView.setOperationListener(new BubbleTextView.OperationListener() {
            @Override
            public void onClick(BubbleTextView bubbleTextView) {
                if (isTimelinePlaying) {
                    playVideo();
                }
                TextView bubbleText = (TextView) bubbleTextView.getTag();
                String oldText = bubbleText.getText().toString();
                int oldColor = bubbleText.getCurrentTextColor();
                EditFragment.show(VideoBeautificationActivity.this, oldText, oldColor)
                        .setOnTextEditorListener((text, colorCode, alph) -> {
                    // Removes the tapped bubble when the editor returns, then builds a replacement
                    // with the new text, colour and alpha.
                    viewList.remove(bubbleTextView);
                    flContentRoot.removeView(bubbleTextView);
                    addTextPop(text, colorCode, alph);
                });
            }

            @Override
            public void onDeleteClick() {
                LogUtils.i("BubbleTextView onDeleteClick");
                // Only the bubble in edit shows the delete corner.
                viewList.remove(mCurrentEditTextView);
                flContentRoot.removeView(mCurrentEditTextView);
            }

            @Override
            public void onEdit(BubbleTextView bubbleTextView) {
                bubbleTextOnEdit(bubbleTextView);
            }

            @Override
            public void onTop(BubbleTextView bubbleTextView) {
                // Moves the bubble to the end of viewList, unless it is already last.
                int position = viewList.indexOf(bubbleTextView);
                if (position == viewList.size() - 1) {
                    return;
                }
                BubbleTextView textView = (BubbleTextView) viewList.remove(position);
                viewList.add(viewList.size(), textView);
            }
        });

        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        flContentRoot.addView(mBubbleTextView, lp);
        // The window starts at the current time and lasts 2000 ms, clipped to the video's end.
        mBubbleTextView.setStartTime(currentTime);
        long endTime = currentTime + 2000;
        if (endTime > mVideoDuration) {
            endTime = mVideoDuration;
        }
        mBubbleTextView.setEndTime(endTime);

        mBubbleTextView.setTimeStamp(System.currentTimeMillis());
        viewList.add(mBubbleTextView);
        setCurrentEdit(mBubbleTextView);

        vevSeekbar.recoverView(viewList, mBubbleTextView, false);
    }

    /**
     * Requests media permissions, then opens the picker; the chosen path is decoded to a bitmap
     * and added as a type-2 sticker.
     */
    private void imgJump(boolean isCrop, int limit) {
        PermissionUtils permissionUtils = new PermissionUtils(this);
        permissionUtils.setmInstance(permissionUtils);
        permissionUtils.setVideo_Picture_Permissions()
                .setOnSuccess(() ->new PictureSelectorUtils(this).setOnSuccessOne(imagePath -> {
                    Bitmap bmp =ImageHelper.stringToBitmap(imagePath);
                    addImageStickerView(0,bmp,2);

                }).getImg(isCrop, limit))
                .start();
    }

    //图片和文字轨道的处理
    private void addImageStickerView(int id, Bitmap bmp, int type) {
        // type 1 uses id as a drawable resource and ignores bmp; any other type uses bmp and
        // ignores id. The same 40-item and 2-second checks as bubbles apply.
        if (viewList.size() >= 40) {
            showToast("字幕和贴纸的数量不能超过40个");
            return;
        }
        long totalRestTime = (mVideoDuration - currentTime)/1000;
        if (totalRestTime < 2) {
            showToast("当前时间不足以添加贴纸");
            return;
        }
        hasSelectStickerView = true;
        StickerView stickerView = new StickerView(this);
        stickerView.setParentSize(flContentRoot.getMeasuredWidth(), flContentRoot.getMeasuredHeight());

        if(type==1){
            stickerView.setImageResource(id);
        }else{
            stickerView.setPicBitmap(bmp);
        }


        stickerView.setOperationListener(new StickerView.OperationListener() {
            @Override
            public void onDeleteClick() {
                viewList.remove(stickerView);
                flContentRoot.removeView(stickerView);
            }

            @Override
            public void onEdit(StickerView tempView) {
                LogUtils.i("StickerView onEdit");
                hasSelectStickerView = true;
                if (mCurrentEditTextView != null) {
                    mCurrentEditTextView.setInEdit(false);
                }
                // mCurrentView is used without a null check here; it is set by setCurrentEdit
                // whenever a sticker is added.
                mCurrentView.setInEdit(false);
                mCurrentView = tempView;
                tempView.setInEdit(true);
                if (viewList != null && viewList.size() > 0) {
                    int position = viewList.indexOf(mCurrentView);
                    if (position != -1) {
                        viewList.get(position).setRotateDegree(mCurrentView.getRotateDegree());
                        // Width and height are rounded down to even values before being stored:
                        // 201 becomes 200, and 200 stays.
                        int evenViewHeight = (int) mCurrentView.getViewHeight();
                        if (evenViewHeight % 2 != 0) {
                            mCurrentView.setViewHeight(evenViewHeight - 1);
                        }
                        int evenViewWidth = (int) mCurrentView.getViewWidth();
                        if (evenViewWidth % 2 != 0) {
                            mCurrentView.setViewWidth(evenViewWidth - 1);
                        }
                        viewList.get(position).setViewHeight(mCurrentView.getViewHeight());
                        viewList.get(position).setViewWidth(mCurrentView.getViewWidth());
                        viewList.get(position).setX(mCurrentView.getX());
                        viewList.get(position).setY(mCurrentView.getY());
                    }
                }
                vevSeekbar.recoverView(viewList, tempView, true);
                if (isTimelinePlaying) {
                    vevSeekbar.videoPlay(viewList);
                }

            }

            @Override
            public void onTop(StickerView tempView) {
                LogUtils.i("StickerView onTop");
                int position = viewList.indexOf(tempView);
                if (position == viewList.size() - 1) {
                    return;
                }
                StickerView tempWatermarkViews = (StickerView) viewList.remove(position);
                viewList.add(viewList.size(), tempWatermarkViews);
            }

        });

        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        flContentRoot.addView(stickerView, lp);
        LogUtils.i(" 初始位置,X=" + stickerView.getPosX() + stickerView.getBitmap().getWidth() / 2);
        LogUtils.i(" 初始位置,Y=" + stickerView.getPosY() + stickerView.getBitmap().getHeight() / 2);
        // The view is placed at its own position plus half the bitmap size, which needs the bitmap
        // set in the branch above.
        stickerView.setX(stickerView.getPosX() + stickerView.getBitmap().getWidth() / 2);
        stickerView.setY(stickerView.getPosY() + stickerView.getBitmap().getHeight() / 2);
        stickerView.setStartTime(currentTime);
        long endTime = currentTime + 2000;
        if (endTime > mVideoDuration) {
            endTime = mVideoDuration;
        }
        stickerView.setEndTime(endTime);
        stickerView.setTimeStamp(System.currentTimeMillis());
        viewList.add(stickerView);
        setCurrentEdit(stickerView);

        vevSeekbar.recoverView(viewList, stickerView, false);
    }

    //贴纸
    private void addStickerView(int index, final int id) {
        if (viewList.size() >= 40) {
            showToast("字幕和贴纸的数量不能超过40个");
            return;
        }
        long totalRestTime = (mVideoDuration - currentTime) / 1000;
        if (totalRestTime < 2) {
            showToast("当前时间不足以添加贴纸");
            return;
        }
        hasSelectStickerView = true;
        final StickerView stickerView = new StickerView(this);
        stickerView.setParentSize(flContentRoot.getMeasuredWidth(), flContentRoot.getMeasuredHeight());
        // Every frame of the raw GIF resource is decoded up front; videoProgressUpdate steps
        // through them during playback.
        GifDecoder gifDecoder = new GifDecoder();
        gifDecoder.read(getResources().openRawResource((id)));
        ArrayList<Bitmap> items = new ArrayList<>();
        for (int i = 0; i < gifDecoder.getFrameCount(); i++) {
            Bitmap image = gifDecoder.getFrame(i);
            items.add(image);
        }
        stickerView.setBitmaps(items);
        // The middle frame is shown as the still image, e.g. index 4 of 9 frames; with no decoded
        // frames, get(0) on the empty list throws.
        Bitmap bitmap = items.get(items.size() / 2);
        stickerView.setBitmap(bitmap);
        stickerView.setGif(true);
        stickerView.setGifId(id);
        stickerView.setOperationListener(new StickerView.OperationListener() {
            @Override
            public void onDeleteClick() {
                viewList.remove(stickerView);
                flContentRoot.removeView(stickerView);
            }

            @Override
            public void onEdit(StickerView tempView) {
                LogUtils.i("StickerView onEdit");
                hasSelectStickerView = true;
                if (mCurrentEditTextView != null) {
                    mCurrentEditTextView.setInEdit(false);
                }
                mCurrentView.setInEdit(false);
                mCurrentView = tempView;
                tempView.setInEdit(true);
                if (viewList != null && viewList.size() > 0) {
                    int position = viewList.indexOf(mCurrentView);
                    if (position != -1) {
                        viewList.get(position).setRotateDegree(mCurrentView.getRotateDegree());
                        viewList.get(position).setViewHeight(mCurrentView.getViewHeight());
                        viewList.get(position).setViewWidth(mCurrentView.getViewWidth());
                        viewList.get(position).setX(mCurrentView.getX());
                        viewList.get(position).setY(mCurrentView.getY());
                    }
                }
                vevSeekbar.recoverView(viewList, tempView, true);
                if (isTimelinePlaying) {
                    vevSeekbar.videoPlay(viewList);
                }
            }

            @Override
            public void onTop(StickerView tempView) {
                LogUtils.i("StickerView onTop");
                int position = viewList.indexOf(tempView);
                if (position == viewList.size() - 1) {
                    return;
                }
                StickerView tempWatermarkViews = (StickerView) viewList.remove(position);
                viewList.add(viewList.size(), tempWatermarkViews);
            }

        });

        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        flContentRoot.addView(stickerView, lp);
        LogUtils.i(" 初始位置,X=" + stickerView.getPosX() + stickerView.getBitmap().getWidth() / 2);
        LogUtils.i(" 初始位置,Y=" + stickerView.getPosY() + stickerView.getBitmap().getHeight() / 2);
        stickerView.setX(stickerView.getPosX() + stickerView.getBitmap().getWidth() / 2);
        stickerView.setY(stickerView.getPosY() + stickerView.getBitmap().getHeight() / 2);
        stickerView.setStartTime(currentTime);
        long endTime = currentTime + 2000;
        if (endTime > mVideoDuration) {
            endTime = mVideoDuration;
        }
        stickerView.setEndTime(endTime);
        stickerView.setTimeStamp(System.currentTimeMillis());
        viewList.add(stickerView);
        setCurrentEdit(stickerView);

        vevSeekbar.recoverView(viewList, stickerView, false);
    }

    //销毁
    @Override
    public void onDestroy() {
        super.onDestroy();
        videoPlay.onDestroy();
        // Recycling the thumbnails and nulling the list also makes later 10010 messages and the
        // thumbnail task's onPostExecute skip it.
        if (mThumbBitmap != null) {
            for (int i = 0; i < mThumbBitmap.size(); i++) {
                mThumbBitmap.get(i).recycle();
            }
            mThumbBitmap = null;
        }

        // Deletes the transcoded copy, if one was made.
        if(!com.gtdev5.geetolsdk.mylibrary.util.Utils.isEmpty(encodeTempPath))
            FileUtils.deleteFile(encodeTempPath);

        if(progressDialog!=null)
            progressDialog.dismiss();

        System.gc();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // While the loading overlay is visible, every touch is consumed here before any view
        // receives it.
        if (mPopVideoLoadingFl != null && mPopVideoLoadingFl.getVisibility() == View.VISIBLE) {
            Log.e(TAG, "dispatchTouchEvent: ");
            return true;
        }

        return super.dispatchTouchEvent(ev);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touches that no child handles are never consumed by the activity itself.
        return false;
    }

    @Override
    public void pasterSelect(int index, int id) {
        // Callback from PopPasterView: adds an animated GIF sticker from the raw resource id.
        addStickerView(index, id);
    }

    @Override
    public void onEdit(BubbleTextView bubbleTextView) {
        // Activity-level listener for bubbles built by addTextPop.
        bubbleTextOnEdit(bubbleTextView);
    }

    //气泡编辑
    private void bubbleTextOnEdit(BubbleTextView bubbleTextView) {
        // mCurrentEditTextView is used without a null check, so a bubble must already be current;
        // it copies the bubble's rotation, size and position into its viewList entry before
        // refreshing the seekbar.
        LogUtils.i("BubbleTextView onEdit");
        hasSelectStickerView = false;
        if (mCurrentView != null) {
            mCurrentView.setInEdit(false);
        }
        mCurrentEditTextView.setInEdit(false);
        mCurrentEditTextView = bubbleTextView;
        bubbleTextView.setInEdit(true);
        if (viewList != null && viewList.size() > 0) {
            int position = viewList.indexOf(mCurrentEditTextView);
            if (position != -1) {
                viewList.get(position).setRotateDegree(mCurrentEditTextView.getRotateDegree());
                viewList.get(position).setViewHeight(mCurrentEditTextView.getViewHeight());
                viewList.get(position).setViewWidth(mCurrentEditTextView.getViewWidth());
                viewList.get(position).setX(mCurrentEditTextView.getX());
                viewList.get(position).setY(mCurrentEditTextView.getY());
            }
        }
        vevSeekbar.recoverView(viewList, bubbleTextView, true);
        if (isTimelinePlaying) {
            vevSeekbar.videoPlay(viewList);
        }
    }

    //开始加水印
    private void saveVideo(final String path) {
        // Shows the progress dialog, resets the seekbar selection, takes every overlay out of edit
        // and pauses the player before clipping starts.
        progressDialog = new ProgressBarDialog(this);
        progressDialog.set_Pdl_tv_text("正在添加中...");
        progressDialog.showDialog();
        vevSeekbar.recoverView();
        if (mCurrentEditTextView != null) {
            mCurrentEditTextView.setInEdit(false);
        }
        if (mCurrentView != null) {
            mCurrentView.setInEdit(false);
        }
        videoPlay.pause();

        VideoClipper clipper = new VideoClipper();
        clipper.setInputVideoPath(path);
        // The name uses the current time in ms; onFinish copies this file to a second name and
        // then deletes it.
        outputPath = Key.SAVE_PATH_VIDEO+"/" + System.currentTimeMillis() + ".mp4";
        //如果不存在
        FileUtils.createDirs(Key.SAVE_PATH_VIDEO);
        clipper.setFilterType(filterType);
        clipper.setOutputVideoPath(outputPath);
        clipper.setOnVideoCutFinishListener(this);
        // If the clipper rejects this input, the dialog closes, a toast asks for another video and
        // the screen finishes.
        clipper.setOnCloseDialogListener(() -> {
            progressDialog.dismiss();
            ToastUtils.showLongToast("请选择另外的视频");
            finish();
        });
        try {
            // Clips from 0 to the player duration scaled by 1000 and draws every overlay in
            // viewList; an IOException is only printed and leaves the dialog open.
            clipper.clipVideo(0, videoPlay.getVideoDuration() * 1000, viewList, getResources());
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Holds the activity through a WeakReference, so messages that arrive after it has been
     * collected are dropped.
     */
    public static class MyHandler extends Handler {
        public final WeakReference<VideoBeautificationActivity> mActivty;

        public MyHandler(VideoBeautificationActivity activity) {
            mActivty = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            VideoBeautificationActivity activity = mActivty.get();
            super.handleMessage(msg);
            if (activity != null) {
                switch (msg.what) {
                    case VIDEO_PREPARE:
                        // After the player is prepared, waits 50 ms, then pauses and passes
                        // playback to playVideo.
                        activity.myHandler.sendEmptyMessageDelayed(AUTO_PAUSE, 50);
                        break;
                    case VIDEO_START:
                        activity.isPlaying = true;
                        break;
                    case VIDEO_PAUSE:
                        activity.isPlaying = false;
                        break;
                    case 10010:
                        // Null after onDestroy; arg1 is the frame index set in initThumbs.
                        if (activity.mThumbBitmap != null) {
                            activity.mThumbBitmap.add(msg.arg1, (Bitmap) msg.obj);
                        }
                        break;
                    case AUTO_PAUSE:
                        activity.videoPlay.pause();
                        activity.playVideo();
                        break;
                    case CLIP_VIDEO_PERCENT:
                        // msg.obj is the fraction from onProgress; 0.457 shows as 45 on the
                        // dialog.
                        float percent = (float) msg.obj;
                        activity.progressDialog .setSchedule((int) (percent * 100));
                        break;
                    case VIDEO_FINISH:
                        // Ends an export: closes the dialog and lets another save start.
                        activity.progressDialog.dismiss();
                        activity.isRunning = false;
                        break;

                }
            }
        }
    }


    /**
     * Takes both the current sticker and the current bubble out of edit, so only the given sticker
     * is left in edit.
     */
    @SuppressLint("InflateParams")
    private void setCurrentEdit(StickerView stickerView) {
        if (mCurrentView != null) {
            mCurrentView.setInEdit(false);
        }
        if (mCurrentEditTextView != null) {
            mCurrentEditTextView.setInEdit(false);
        }
        mCurrentView = stickerView;
        stickerView.setInEdit(true);
    }

    /**
     * Same as the sticker version, but the given bubble becomes mCurrentEditTextView.
     */
    private void setCurrentEdit(BubbleTextView bubbleTextView) {
        if (mCurrentView != null) {
            mCurrentView.setInEdit(false);
        }
        if (mCurrentEditTextView != null) {
            mCurrentEditTextView.setInEdit(false);
        }
        mCurrentEditTextView = bubbleTextView;
        bubbleTextView.setInEdit(true);
    }


    /**
     * Opens the text editor prefilled from the TextView stored as the bubble's tag; on confirm the
     * bubble is removed and rebuilt by addTextPop.
     */
    @Override
    public void onClick(BubbleTextView bubbleTextView) {
        if(isTimelinePlaying){
            playVideo();
        }
        TextView bubbleText = (TextView) bubbleTextView.getTag();
        String oldText = bubbleText.getText().toString();
        int oldColor = bubbleText.getCurrentTextColor();
        EditFragment editFragment = EditFragment.show(this,oldText,oldColor);
        editFragment.setOnTextEditorListener((text, colorCode,alph) -> {
            viewList.remove(bubbleTextView);
            flContentRoot.removeView(bubbleTextView);
            addTextPop(text,colorCode,alph);
        });
    }
    /**
     * The replacement takes its matrix from mCurrentEditTextView, which still points at the bubble
     * just removed, so the new text keeps that bubble's placement; it uses the activity as its
     * listener and 0 as its id.
     */
    @SuppressLint("InflateParams")
    private void addTextPop(String text, int colorCode,float alph) {
        mBubbleTextView = new BubbleTextView(this,Color.BLACK,0,0);
        mBubbleTextView.setParentSize(flContentRoot.getMeasuredWidth(), flContentRoot.getMeasuredHeight());
        mBubbleTextView.setOperationListener(VideoBeautificationActivity.this);
        View layout = mLayoutInflater.inflate(R.layout.popbubble_edit_layout, null);
        popbubbleText = layout.findViewById(R.id.popbubble_text);
        mBubbleTextView.setTag(popbubbleText);
        popbubbleText.setText(text);
        popbubbleText.setTextColor(colorCode);
        popbubbleText.setAlpha(alph);
        layoutView(layout, 0, 0);
        Bitmap bm = loadBitmapFromView(layout);
        mBubbleTextView.setBitmap(bm);
        mBubbleTextView.setGif(false);
        //复制矩阵
        mBubbleTextView.setMatrix(mCurrentEditTextView.getMatrix());
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        flContentRoot.addView(mBubbleTextView, lp);
        // The window restarts at currentTime rather than the old bubble's start, and neither the
        // 40-item check nor the remaining-time check runs here.
        mBubbleTextView.setStartTime(currentTime);
        long endTime = currentTime + 2000;
        if (endTime > mVideoDuration) {
            endTime = mVideoDuration;
        }
        mBubbleTextView.setEndTime(endTime);
        mBubbleTextView.setTimeStamp(System.currentTimeMillis());

        viewList.add(mBubbleTextView);
        setCurrentEdit(mBubbleTextView);

        vevSeekbar.recoverView(viewList, mBubbleTextView, false);
    }

    /**
     * Size comes from the last layout pass, so layoutView must run first; a width or height of 0
     * makes createBitmap throw. The view is drawn over a white fill.
     */
    private Bitmap loadBitmapFromView(View view) {
        int w = view.getWidth();
        int h = view.getHeight();
        Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(bmp);
        c.drawColor(Color.WHITE);
        view.layout(0, 0, w, h);
        view.draw(c);
        return bmp;
    }

    /**
     * Removes the bubble in edit from both the list and the screen.
     */
    @Override
    public void onDeleteClick() {
        viewList.remove(mCurrentEditTextView);
        flContentRoot.removeView(mCurrentEditTextView);
    }

    /**
     * The transcode is starting: the player is paused if it is playing, and a decoding dialog is
     * shown.
     */
    @Override
    public void onPre() {
        if(isPlaying){
            videoPlay.pause();
        }
        progressDialog = new ProgressBarDialog(this);
        progressDialog.set_Pdl_tv_text("视频解码中...");
        progressDialog.showDialog();
        // Points LanSong's temporary files at the video save directory.
        LanSongFileUtil.setTempDIR(Key.SAVE_PATH_VIDEO);
    }

    @Override
    public void onProgress(float percent) {
        // Posted through myHandler so the dialog update runs on the main thread, where the handler
        // was created.
        Message msg = new Message();
        msg.what = CLIP_VIDEO_PERCENT;
        msg.obj = percent;
        myHandler.sendMessage(msg);
    }

    /**
     * Copies the clip to a time-stamped name; if the copy fails it returns before the dialog
     * closes or the menu is re-enabled.
     */
    @Override
    public void onFinish() {
        String result = Key.SAVE_PATH_VIDEO+"/video_" + TimeUtils.now() + ".mp4";
        if (!FileUtils.doCopyFile(outputPath, result)) {
            return;
        }
        // Creates the first-use marker file, then asks the media scanner to index the copy.
        FileUtils.createFile(FileSave.FIRST_USE + FileSave.FIRST_USE_VIDEOEDIT);
        MediaScannerConnectionUtils.refresh(this, result);
        myHandler.sendEmptyMessage(VIDEO_FINISH);
        // The result dialog is shown on the UI thread, and the intermediate clip is deleted
        // afterwards.
        runOnUiThread(() -> showWatchDialog(result));
        LanSongFileUtil.deleteFile(outputPath);
        menuEnabled = true;
    }

    /**
     * Transcode done: closes the decode dialog, calls playVideo if the player is not playing, and
     * stores the path that export and onDestroy use.
     */
    @Override
    public void onPost(String path) {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
        if(!isPlaying){
            playVideo();
        }
        encodeTempPath = path;
    }

    /**
     * Saving checks the VIP state first, then exports the transcoded copy if one exists, otherwise
     * the original path; either way only while no export is running.
     */
    @SuppressLint("NonConstantResourceId")
    @OnClick({R.id.toolbar_menu_img, R.id.vad_play_video,R.id.vaw_add_water,R.id.vaw_add_text,R.id.vaw_add_pic, R.id.fl_content_root})
    public void onViewClick(View v) {
        switch (v.getId()) {
            case R.id.toolbar_menu_img:
                if (IsVipOutOffTime()){
                    showVipDialog();
                    return;
                }
                if (com.gtdev5.geetolsdk.mylibrary.util.Utils.isEmpty(encodeTempPath)) {
                    if (!isRunning) {
                        saveVideo(mPath);
                    }
                } else {
                    if (!isRunning) {
                        saveVideo(encodeTempPath);
                    }
                }
                break;
            case R.id.vaw_add_water:
                setData(0);
                break;
            case R.id.vaw_add_text:
                addBubbleView(0);
                break;
            case R.id.vaw_add_pic:
                if(isTimelinePlaying){//主动播放时
                    playVideo();
                }
                imgJump(false,1);
                break;
            case R.id.vad_play_video:
                playVideo();
                break;
            case R.id.fl_content_root:
                // Tapping the empty content area takes the current sticker and bubble out of edit.
                if (mCurrentEditTextView != null) {
                    mCurrentEditTextView.setInEdit(false);
                }
                if (mCurrentView != null) {
                    mCurrentView.setInEdit(false);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Each picker is created on first use, and timeline playback goes through playVideo before the
     * picker is shown.
     */
    private void setData(int index){
        switch (index){
            case 0:
                initLabel();
                mPopLabelView.replaceData(Utils.getWaterMarker(this));
                if (isTimelinePlaying) {
                    playVideo();
                }
                mPopLabelView.show();
                isFrist=false;
                break;
            case 1:
                if (popBubbleView == null) {
                    popBubbleView = new PopBubbleView(this);
                    popBubbleView.setBubbleSelectListener(this);

                }
                if (isTimelinePlaying) {
                    playVideo();
                }
                popBubbleView.show();
                isFrist=false;
                break;
            default:
                break;
        }
    }

    /**
     * Does nothing once currentTime has reached the duration. Otherwise it detaches the
     * StickInfoImageView overlays, hides every overlay so that videoProgressUpdate shows only
     * those whose window contains the time, and hands viewList to the seekbar's playback.
     */
    private void playVideo() {
        LogUtils.i("当前时间:" + currentTime + ",视频时长:" + mVideoDuration);
        if (currentTime >= mVideoDuration) {
            return;
        }
        for (StickInfoImageView stickerView : mStickerViews) {
            flContentRoot.removeView(stickerView);
        }
        mStickerViews.clear();
        for (BaseImageView view : viewList) {
            view.setVisibility(View.GONE);
        }

        vevSeekbar.videoPlay(viewList);

    }

    //布局
    private void layoutView(View v, int width, int height) {
        // Lays the view out at full screen, measures it with AT_MOST screen bounds, then lays it
        // out again at its measured size, so it ends up sized to its own content.
        int measuredWidth = ScreenInfoUtils.getScreenWidth(this);
        int measuredHeight = ScreenInfoUtils.getRealHeight(this);
        //确定子布局的大小
        v.layout(0, 0, measuredWidth, measuredHeight);
        int widthSpec = View.MeasureSpec.makeMeasureSpec(measuredWidth, View.MeasureSpec.AT_MOST);
        int heightSpec = View.MeasureSpec.makeMeasureSpec(measuredHeight, View.MeasureSpec.AT_MOST);
        v.measure(widthSpec, heightSpec);
        v.layout(0, 0, v.getMeasuredWidth(), v.getMeasuredHeight());
    }


}
