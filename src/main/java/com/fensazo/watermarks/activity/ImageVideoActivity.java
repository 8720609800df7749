/*
 * Turns up to nine picked pictures into one video, with an optional audio track. Pictures collect
 * in mImages behind an add tile at position 0. On the next step each picture is scaled to fit the
 * chosen WxH box and saved as a JPEG. Three chains then run in turn: VideoComposeTask makes one
 * short clip per image, VideoPadTask pads each clip onto a centred canvas, and startCompose merges
 * the padded clips with EpEditor. Each task starts the next from onPostExecute and shares the
 * index counters, the clip lists and one progress-dialog field. If music was chosen through the
 * EventBus event, AudioComposeTask adds it before the result is copied to the video folder.
 */
package com.fensazo.watermarks.activity;

import VideoHandle.EpEditor;
import VideoHandle.EpVideo;
import VideoHandle.OnEditorListener;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.gtdev5.geetolsdk.mylibrary.util.ToastUtils;
import com.gtdev5.geetolsdk.mylibrary.util.Utils;
import com.gtdev5.geetolsdk.mylibrary.widget.CenterDialog;
import com.fensazo.watermarks.R;
import com.fensazo.watermarks.adapter.BulkPictureSelectionAdapter;
import com.fensazo.watermarks.bean.FileSave;
import com.fensazo.watermarks.bean.ImageComposeItem;
import com.fensazo.watermarks.bean.MusicBean;
import com.fensazo.watermarks.bean.VideoIndexItem;
import com.fensazo.watermarks.constant.Key;
import com.fensazo.watermarks.utils.ConstantUtils;
import com.fensazo.watermarks.utils.FileUtils;
import com.fensazo.watermarks.utils.MediaScannerConnectionUtils;
import com.fensazo.watermarks.utils.PermissionUtils;
import com.fensazo.watermarks.utils.PictureSelectorUtils;
import com.fensazo.watermarks.utils.TimeUtils;
import com.fensazo.watermarks.widget.HorizontalProgressDialog;
import com.fensazo.watermarks.widget.SelectPopup;
import com.lansosdk.videoeditor.LanSongFileUtil;
import com.lansosdk.videoeditor.MediaInfo;
import com.lansosdk.videoeditor.VideoEditor;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * description 多张图片生成视频
 */
public class ImageVideoActivity extends BaseActivity {

    @BindView(R.id.iv_select_image)
    public RecyclerView ivSelectImage;//选择图片01
    @BindView(R.id.iv_video_size_name)
    public TextView ivVideoSizeName;//比例01
    @BindView(R.id.iv_add_music_name)
    public TextView ivAddMusicName;//添加音频01
    /**
     * Holds the add tile at position 0 and then the picked pictures, so the count of pictures is
     * always size() - 1.
     */
    public List<ImageComposeItem> mImages = new ArrayList<>();
    // The scaled copies that a run turns into clips; mImages keeps the add tile and the pictures.
    public List<ImageComposeItem> mScaleImages = new ArrayList<>();
    public BulkPictureSelectionAdapter bPSAdapter;
    public static final int REQUEST_IMAGE_CODE = 100;
    /**
     * mWidth and mHeight are parsed from the size text on each run, then used for scaling, padding
     * and the merge output size.
     */
    public int mWidth;
    public int mHeight;
    public String dimension = "720x720";

    /**
     * All tasks share this one editor and use it one at a time, because each task is started only
     * from the previous task's onPostExecute.
     */
    public VideoEditor mEditor = new VideoEditor();
    /**
     * Position in mScaleImages of the clip being made; it is also stored in each VideoIndexItem as
     * the clip's order in the merge.
     */
    public int index = 0;
    /**
     * Position in mVideoPaths of the clip being padded.
     */
    public int padIndex = 0;

    /**
     * Null means no audio track, so startCompose saves the merged video directly.
     */
    public String mAudioFilePath;
    /**
     * mVideoPaths gets raw clips in picture order; mMergePaths gets the same items after padding,
     * in the same order.
     */
    public List<VideoIndexItem> mVideoPaths = new ArrayList<>();
    public List<VideoIndexItem> mMergePaths = new ArrayList<>();
    /**
     * One dialog field is reused across phases; each phase dismisses it and sets it to null before
     * the next phase creates its own.
     */
    public HorizontalProgressDialog mHorizontalProgress;

    @Override
    public int getLayoutId() {
        return R.layout.activity_image_video;
    }

    @Override
    public void initViews() {
        initToolbar(true, "图转视频");
        // EventBus throws when the same subscriber registers twice, so registration is checked
        // first.
        if (!EventBus.getDefault().isRegistered(this)) {    //加上判断
            EventBus.getDefault().register(this);
        }
        // The add tile is recognised later only by this name, in the click handler and in
        // getScaleImages.
        ImageComposeItem item = new ImageComposeItem();
        item.setImageName("新增");
        mImages.add(item);
        GridLayoutManager mGridLayoutManager = new GridLayoutManager(this, 3);
        //设置布局管理器
        ivSelectImage.setLayoutManager(mGridLayoutManager);
        //设置适配器
        bPSAdapter = new BulkPictureSelectionAdapter(ImageVideoActivity.this, R.layout.bulk_picture_selection_item, mImages, 9);
        ivSelectImage.setAdapter(bPSAdapter);
        bPSAdapter.isFirstOnly(false);
        //将RecyclerView绑定到 Adapter
        bPSAdapter.bindToRecyclerView(ivSelectImage);
        // 点击事件
        bPSAdapter.setOnItemClickListener((adapter, view, position) -> {
            if (view.getId() == R.id.bpsi_iv_del) {//删除
                // This works only while the adapter positions line up with mImages, which holds as
                // long as the adapter shows that list directly.
                mImages.remove(position );
                bPSAdapter.notifyDataSetChanged();
            } else {
                try {
                    ImageComposeItem clickedItem = (ImageComposeItem) adapter.getData().get(position);
                    if (clickedItem != null && "新增".equals(clickedItem.getImageName())) {
                        // The tile takes one slot, so 9 pictures plus the tile give a size of 10,
                        // and the toast blocks a tenth picture.
                        if(mImages.size()>=9+1){
                            ToastUtils.showShortToast("最多添加9张图片");
                            return ;
                        }
                        getReadAndWritePermission();//加载图片
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e(TAG, "强转出错");
                }
            }
        });
    }

    private void getReadAndWritePermission() {
        PermissionUtils permissionUtils = new PermissionUtils(this);
        permissionUtils.setmInstance(permissionUtils);
        // Only the success path is handled; if permission is refused, the picker never opens.
        permissionUtils.setVideo_Picture_Permissions().setOnSuccess(new PermissionUtils.OnSuccess() {
            @Override
            public void success() {
                new PictureSelectorUtils(ImageVideoActivity.this).setOnSuccess(new PictureSelectorUtils.OnSuccess() {
                    @Override
                    public void success(List<LocalMedia> localMediaList) {
                        getPic(localMediaList);
                    }
                }).getImg(false, 9);
            }
        }).start();

    }
    /**
     * Second phase. It pads one clip to the editor-rounded output size, centres it, and then
     * starts the task for the next clip until every clip is in mMergePaths.
     */
    public class VideoPadTask extends AsyncTask<Object, Object, Object> {
        public String outputPath;
        public VideoIndexItem item;

        public VideoPadTask(VideoIndexItem item) {
            this.item = item;
        }

        @Override
        public Object doInBackground(Object... objects) {

            // Sends LanSong's working files into the app temp folder, which is deleted as a whole
            // after a successful save.
            LanSongFileUtil.setTempDIR(Key.TEMP_SAVE_PATH);
            int tempWidth = VideoEditor.make16Next(mWidth);
            int tempHeight = VideoEditor.make16Next(mHeight);
            // The offsets centre the clip on the canvas. For example, a 720-wide canvas and a
            // 406-wide clip give x = 157. A clip larger than the canvas gets its offset clamped to
            // 0.
            int x = (tempWidth - item.getsWidth()) / 2;
            int y = (tempHeight - item.getsHeight()) / 2;
            if (x < 0) {
                x = 0;
            }
            if (y < 0) {
                y = 0;
            }

            outputPath = mEditor.executePadVideo(item.getPath(), tempWidth, tempHeight, x, y);
            return null;
        }

        @Override
        public void onPostExecute(Object unused) {
            // The next clip, or the merge, is started only when the padded file exists, so the
            // chain goes on only from that branch.
            if (mMergePaths.size() < mVideoPaths.size()) {
                if (LanSongFileUtil.fileExist(outputPath)) {
                    item.setPath(outputPath);
                    mMergePaths.add(item);
                    padIndex++;
                    // Example with 3 clips: padIndex goes 1, then 2, then 3. At 3 the chain ends
                    // and the merge starts.
                    if (padIndex < mVideoPaths.size()) {
                        new VideoPadTask(mVideoPaths.get(padIndex)).execute();
                    } else {
                        if (mHorizontalProgress != null) {
                            if (mHorizontalProgress.isDialogShow()) {
                                mHorizontalProgress.dismiss();
                            }
                            mHorizontalProgress = null;
                        }
                        startCompose();
                    }
                }
            } else {
                // Every clip is already padded, so the merge starts straight away.
                if (mHorizontalProgress != null) {
                    if (mHorizontalProgress.isDialogShow()) {
                        mHorizontalProgress.dismiss();
                    }
                    mHorizontalProgress = null;
                }
                startCompose();
            }

        }

        @Override
        public void onPreExecute() {
            // The title shows padIndex before it is incremented, so with 3 clips the counts read
            // 0, 1 and 2 out of 3.
            runOnUiThread(() -> {
                if (mHorizontalProgress != null && mHorizontalProgress.isDialogShow()) {
                    mHorizontalProgress.setTitle(getString(R.string.hint_pad, padIndex, mVideoPaths.size()));
                } else {
                    mHorizontalProgress = new HorizontalProgressDialog(mContext, getString(R.string.hint_pad, padIndex, mVideoPaths.size()));
                    mHorizontalProgress.showProgressBar(false);
                }
            });
            super.onPreExecute();
        }

    }
    /**
     * Builds items from the picker result. Width and height come from a bounds-only decode, so the
     * pixel data is not loaded here.
     */
    private void getPic(List<LocalMedia> localMediaList) {

        List<ImageComposeItem> tempLists = new ArrayList<>();
        for (LocalMedia localMedia : localMediaList) {
            String path = localMedia.getPath();
            // A single gif aborts the whole batch. Pictures earlier in the same batch are dropped
            // too, because tempLists is merged into mImages only at the end.
            if (path.contains(".gif")) {
                ToastUtils.showShortToast("抱歉，不支持gif图合成！");
                return;
            }
            File file = new File(path);
            BitmapFactory.Options newOpts = new BitmapFactory.Options();
            newOpts.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(file.getAbsolutePath(), newOpts);

            ImageComposeItem item = new ImageComposeItem();
            // Each picture lasts 300 ms, which VideoComposeTask turns into a 0.3 s clip.
            item.setTime(300);
            item.setImageName(file.getName());
            item.setImagePath(file.getAbsolutePath());
            item.setWidth(newOpts.outWidth);
            item.setHeight(newOpts.outHeight);
            tempLists.add(item);

        }
        mImages.addAll(tempLists);
        bPSAdapter.notifyDataSetChanged();
    }

    //    获取选中的图片
    @Override

    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or empty result returns early and leaves the list unchanged.
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        if (requestCode == REQUEST_IMAGE_CODE) {
            ArrayList<LocalMedia> resultList = new ArrayList<>();
            List<ImageComposeItem> tempLists = new ArrayList<>();
            // Same handling as getPic, but for results delivered through REQUEST_IMAGE_CODE.
            resultList.addAll(PictureSelector.obtainMultipleResult(data));
            for (LocalMedia localMedia : resultList) {
                String path = localMedia.getPath();
                if (path.contains(".gif")) {
                    ToastUtils.showShortToast("抱歉，不支持gif图合成！");
                    return;
                }
                File file = new File(path);
                BitmapFactory.Options newOpts = new BitmapFactory.Options();
                newOpts.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(file.getAbsolutePath(), newOpts);

                ImageComposeItem item = new ImageComposeItem();
                item.setTime(300);
                item.setImageName(file.getName());
                item.setImagePath(file.getAbsolutePath());
                item.setWidth(newOpts.outWidth);
                item.setHeight(newOpts.outHeight);
                tempLists.add(item);
            }
            mImages.addAll(tempLists);
            bPSAdapter.notifyDataSetChanged();
        }
    }
    //音频选择回调
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MusicBean datas) {
        // A null or empty path is ignored. The value "无" clears the audio while still showing its
        // name.
        if (datas != null && datas.getmPath()!=null&&!Utils.isEmpty(datas.getmPath())) {
            ivAddMusicName.setText(datas.getmName());
            mAudioFilePath = "无".equals(datas.getmPath()) ? null : datas.getmPath();
        }
    }

    @OnClick({R.id.iv_video_size_name, R.id.iv_add_music, R.id.iv_next_step})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_video_size_name:
                // The chosen entry becomes the label text, which the next step parses as WxH.
                SelectPopup.showSelectDialog(this, "选择尺寸",
                        ConstantUtils.IMAGT_VIDEO_SIZE_COLLECTION, (position, obj) -> {

                            ivVideoSizeName.setText(obj);
                        });
                break;
            case R.id.iv_add_music:
                startActivity(new Intent(this, SelectMusicActivity.class));
                break;
            case R.id.iv_next_step:
                // A size of 1 means only the add tile is present, with no pictures.
                if (mImages.size() <= 1) {
                    ToastUtils.showShortToast("请至少选择2张图片");
                    return;
                }
                FileUtils.fileExist(FileSave.FIRST_USE + FileSave.FIRST_USE_PIC2_VIDEO);
                String videoSizeStr = ivVideoSizeName.getText().toString();
                // For example, "720x720" splits at the x into mWidth 720 and mHeight 720. The text
                // must contain an x, or parsing throws.
                mWidth = Integer.parseInt(videoSizeStr.substring(0, videoSizeStr.indexOf("x")));
                mHeight = Integer.parseInt(videoSizeStr.substring(videoSizeStr.indexOf("x") + 1));
                // The counters and lists are reset so that a repeated run starts from clip 0 with
                // empty lists.
                index = 0;
                padIndex = 0;
                mVideoPaths.clear();
                mMergePaths.clear();
                // The scaling runs right here, before the first compose task. If mImages holds at
                // least one picture, get(0) exists.
                mScaleImages = getScaleImages();
                new VideoComposeTask(mScaleImages.get(index)).execute();
                break;
        }
    }

    private List<ImageComposeItem> getScaleImages() {
        List<ImageComposeItem> scaleImages = new ArrayList<>();
        // Skips the "新增" add tile. This only works while that tile stays at position 0. Each
        // picture's scaled copy goes into a new item, so the picked pictures stay for another run.
        FileUtils.createFile(false);
        for (ImageComposeItem picked : mImages.subList(1, mImages.size())) {
            String path = Key.TEMP_SAVE_PATH + "/pic_" + TimeUtils.now() + ".jpg";
            saveBitmap(picked, path);
            ImageComposeItem item = new ImageComposeItem();
            item.setTime(picked.getTime());
            item.setImagePath(path);
            scaleImages.add(item);
        }
        return scaleImages;
    }

    /**
     * Scales the picture and writes it as a JPEG at quality 90. If this fails, the error text is
     * toasted and the caller still records the path.
     */
    private void saveBitmap(ImageComposeItem item, String path) {
        Bitmap bitmap = getScaleBitmap(item);
        File file = new File(path);
        FileOutputStream fos;
        try {
            fos = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fos);
            fos.flush();
            fos.close();
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.showShortToast(e.getMessage());
        }
    }

    private Bitmap getScaleBitmap(ImageComposeItem item) {
        // Ratio of the original width to height, taken from the bounds read when the picture was
        // picked.
        float sourceScale = item.getWidth() / (float) item.getHeight();//图片原始的宽高比
        Bitmap scaleBitmap = BitmapFactory.decodeFile(item.getImagePath());
        // Here aimHeight first holds the width the picture would have at full box height. Portrait
        // example: 1080x1920 in a 720x720 box gives 405, which is not above 720, so the target
        // becomes 405x720.
        int aimHeight = (int) (mHeight * sourceScale);
        int aimWidth = mWidth;
        if (aimHeight > aimWidth) {
            // Landscape example: 1920x1080 in 720x720 gives 1280, which is above 720, so the
            // height becomes 720*720/1280 = 405 and the target is 720x405. The picture fills the
            // width instead.
            aimHeight = mHeight * aimWidth / aimHeight;
        } else {
            aimWidth = aimHeight;
            aimHeight = mHeight;
        }

        // Odd sides are rounded up to even, as YUV 4:2:0 video needs. For example, 405 becomes
        // 406.
        if ((aimHeight & 0x1) != 0) {
            aimHeight = aimHeight + 1;
        }

        if ((aimWidth & 0x1) != 0) {
            aimWidth = aimWidth + 1;
        }

        // The scale factors map the full original size onto the target size; the two factors can
        // differ slightly because of the even rounding.
        float scaleWidth = aimWidth / (float) item.getWidth();
        float scaleHeight = aimHeight / (float) item.getHeight();

        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);
        scaleBitmap = Bitmap.createBitmap(scaleBitmap, 0, 0, item.getWidth(), item.getHeight(), matrix, true);
        return scaleBitmap;
    }

    /**
     * First phase. It turns one scaled JPEG into a still clip, probes the clip's size, and then
     * starts the task for the next picture or the first pad task.
     */
    public class VideoComposeTask extends AsyncTask<Object, Object, Object> {

        public ImageComposeItem item;
        public String resultPath;

        public VideoComposeTask(ImageComposeItem item) {
            this.item = item;
        }

        @Override
        public Object doInBackground(Object... objects) {
            // The time is in milliseconds, so 300 gives a 0.3 second clip.
            float second = item.getTime() / 1000f;
            resultPath = mEditor.executePicture2Video(item.getImagePath(), second);
            return null;
        }

        @Override
        public void onPostExecute(Object unused) {
            super.onPostExecute(unused);
            if (mVideoPaths.size() < mScaleImages.size()) {
                if (LanSongFileUtil.fileExist(resultPath)) {
                    MediaInfo mediaInfo = new MediaInfo(resultPath);
                    // The next task is started only when the clip file exists and MediaInfo can
                    // read it.
                    if (mediaInfo.prepare()) {
                        // The clip's width and height are stored for the pad offsets, and index is
                        // stored for the merge order.
                        VideoIndexItem videoIndexItem = new VideoIndexItem(resultPath, index, mediaInfo.vWidth, mediaInfo.vHeight, false);
                        mVideoPaths.add(videoIndexItem);
                        index++;
                        if (index < mScaleImages.size()) {
                            new VideoComposeTask(mScaleImages.get(index)).execute();
                        } else {
                            if (mHorizontalProgress != null && mHorizontalProgress.isDialogShow()) {
                                mHorizontalProgress.dismiss();
                                mHorizontalProgress = null;
                            }
                            // All clips are made, so the pad chain starts with the first clip.
                            new VideoPadTask(mVideoPaths.get(0)).execute();
                        }
                    }
                }
            } else {
                if (mHorizontalProgress != null && mHorizontalProgress.isDialogShow()) {
                    mHorizontalProgress.dismiss();
                    mHorizontalProgress = null;
                }
                new VideoPadTask(mVideoPaths.get(0)).execute();
            }
        }

        @Override
        public void onPreExecute() {
            runOnUiThread(() -> {
                if (mHorizontalProgress != null && mHorizontalProgress.isDialogShow()) {
                    // As in the pad phase, the count shown is index before it is incremented.
                    mHorizontalProgress.setTitle(getString(R.string.hint_pic2video, index, mScaleImages.size()));
                } else {
                    mHorizontalProgress = new HorizontalProgressDialog(mContext, getString(R.string.hint_pic2video, index, mScaleImages.size()));
                    mHorizontalProgress.showProgressBar(false);
                }
            });
            LanSongFileUtil.setTempDIR(Key.TEMP_SAVE_PATH);
            super.onPreExecute();
        }
    }

    /**
     * Both buttons finish the activity. The dialog only wording changes: it says audio when the
     * path contains mp3 and video otherwise.
     */
    public void showDialog(String path) {
        CenterDialog dialog = new CenterDialog(mContext, R.layout.dialog_see_file, new int[]{R.id.tv_title, R.id.tv_home, R.id.tv_file}, false);
        dialog.setOnCenterClickListener((dialog1, v) -> {
            if (v.getId() == R.id.tv_home) {
                finish();
            } else if (v.getId() == R.id.tv_file) {
                dialog.dismiss();
                finish();
            }

        });
        dialog.show();
        if (path.contains("mp3")||path.contains("MP3")) {
            dialog.setText(R.id.tv_file, "查看音频");
            dialog.setText(R.id.tv_title, getString(R.string.hint_save_audio));
        } else {
            dialog.setText(R.id.tv_file, "查看视频");
            dialog.setText(R.id.tv_title, getString(R.string.hint_save_video));
        }
    }
    /**
     * Third phase. It merges the padded clips at the chosen size, then either saves the result or
     * hands it to AudioComposeTask.
     */
    public void startCompose() {
        mHorizontalProgress = new HorizontalProgressDialog(this, "视频合成中...");
        mHorizontalProgress.showProgressBar(true);
        List<EpVideo> epVideos = new ArrayList<>();
        for(int index = 0; index < mMergePaths.size(); index ++) {
            VideoIndexItem item = mMergePaths.get(index);
            // Each clip is inserted at its recorded index. This works because the pad chain adds
            // clips in order 0, 1, 2…, so each index equals the list size at the time of
            // insertion.
            epVideos.add(item.getIndex(), new EpVideo(item.getPath()));
        }
        String outputPath =  Key.TEMP_SAVE_PATH + "/video_"+ TimeUtils.now() + ".mp4";
        // The merge writes into the temp folder first, and only the copy in the video folder is
        // kept.
        EpEditor.OutputOption option = new  EpEditor.OutputOption(outputPath);
        option.setWidth(mWidth);
        option.setHeight(mHeight);
        option.frameRate = 30;
        option.bitRate = 10;
        // Each callback posts its dialog work to the UI thread with runOnUiThread.
        EpEditor.merge(epVideos, option, new OnEditorListener() {
            @Override
            public void onFailure() {
                runOnUiThread(() -> {
                    ToastUtils.showShortToast("处理失败");
                    if (mHorizontalProgress != null) {
                        if (mHorizontalProgress.isDialogShow()) {
                            mHorizontalProgress.dismiss();
                        }
                        mHorizontalProgress = null;
                    }
                });
            }

            @Override
            public void onProgress(float progress) {
                runOnUiThread(() -> {
                    if (mHorizontalProgress != null) {
                        // The fraction is turned into a percent, for example 0.42 becomes 42.
                        // Values above 100 are skipped.
                        int p = (int) (progress * 100);
                        if (p <= 100) {
                            mHorizontalProgress.setProgress(p);
                        }
                    }
                });
            }

            @Override
            public void onSuccess() {
                runOnUiThread(() -> {
                    if (mHorizontalProgress != null) {
                        if (mHorizontalProgress.isDialogShow()) {
                            mHorizontalProgress.dismiss();
                        }
                        mHorizontalProgress = null;
                    }
                    // Without audio, the merged file is copied to the video folder, marked as
                    // first use, media-scanned, and the temp folder is deleted.
                    if (mAudioFilePath == null) {
                        String newPath = Key.SAVE_PATH_VIDEO + "/video_" + TimeUtils.now() + ".mp4";
                        // If the copy fails, the dialog is not shown and the temp files stay.
                        boolean result = FileUtils.doCopyFile(outputPath, newPath);
                        if (result) {
                            FileUtils.createFile(FileSave.FIRST_USE + FileSave.FIRST_USE_PIC2_VIDEO);
                            MediaScannerConnectionUtils.refresh(mContext, newPath);
                            showDialog(newPath);
                            File file = new File(Key.TEMP_SAVE_PATH);
                            if (file.exists())
                                LanSongFileUtil.deleteDir(file);
                        }
                    } else {
                        new AudioComposeTask(outputPath, mAudioFilePath).execute();
                    }
                });
            }
        });
    }

    /**
     * Last step when music was chosen. It adds the audio file to the merged video, then saves it
     * the same way the no-audio path in startCompose does.
     */
    public class AudioComposeTask extends AsyncTask<Object, Object, Object> {
        public String path;
        public String audio;
        public String resultPath;

        public AudioComposeTask(String path, String audio) {
            this.path = path;
            this.audio = audio;
        }

        @Override
        public Object doInBackground(Object... objects) {
            resultPath = mEditor.executeVideoMergeAudio(path, audio);
            return null;
        }

        @Override
        public void onPostExecute(Object unused) {
            super.onPostExecute(unused);
            if (mHorizontalProgress != null) {
                if (mHorizontalProgress.isDialogShow()) {
                    mHorizontalProgress.dismiss();
                }
                mHorizontalProgress = null;
            }
            String newPath = Key.SAVE_PATH_VIDEO + "/video_" + TimeUtils.now() + ".mp4";
            // The copy result decides the rest: only when it succeeds are the dialog shown and the
            // temp folder removed.
            boolean result = FileUtils.doCopyFile(resultPath, newPath);
            if (result) {
                FileUtils.createFile(FileSave.FIRST_USE + FileSave.FIRST_USE_PIC2_VIDEO);
                MediaScannerConnectionUtils.refresh(mContext, newPath);
                showDialog(newPath);
                File file = new File(Key.TEMP_SAVE_PATH);
                if (file.exists())
                    LanSongFileUtil.deleteDir(file);
            }
        }

        @Override
        public void onPreExecute() {
            // A new dialog is created because startCompose's onSuccess already dismissed the merge
            // dialog and set the field to null.
            mHorizontalProgress = new HorizontalProgressDialog(mContext, "音频添加中...");
            mHorizontalProgress.showProgressBar(false);
            LanSongFileUtil.setTempDIR(Key.TEMP_SAVE_PATH);
            super.onPreExecute();
        }
    }
}
