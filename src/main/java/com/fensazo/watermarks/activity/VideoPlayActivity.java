/*
 * Plays a video whose URL comes from the intent extra "video_url" and lets the user save it.
 * initViews sets up the GSY player and a rotation helper for full screen. The save button asks for
 * storage permission. Once it is granted, the user either sees the VIP dialog or the video is
 * downloaded with FileDownloader into the app's download folder. When the download completes,
 * copyFile copies the file on an io thread into shared storage and into Key.SAVE_PATH_VIDEO. Back
 * on the main thread it then triggers a media scan and shows the watch dialog. The lifecycle
 * methods pause and resume the player, and onDestroy releases the player, the rotation listener
 * and any copy still running.
 */
package com.fensazo.watermarks.activity;

import android.content.ContentValues;
import android.content.pm.ActivityInfo;
import android.content.res.AssetFileDescriptor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.MediaStore.Files.FileColumns;
import android.view.View;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.EncryptUtils;
import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.PathUtils;
import com.gtdev5.geetolsdk.mylibrary.util.Utils;
import com.fensazo.watermarks.R;
import com.fensazo.watermarks.constant.Key;
import com.fensazo.watermarks.utils.MediaScannerConnectionUtils;
import com.fensazo.watermarks.utils.PermissionUtils;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloader;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.utils.OrientationUtils;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class VideoPlayActivity extends BaseActivity {


    /**
     * VideoPlayActivity_ViewBinding fills this field and sets it back to null in its unbind.
     */
    @BindView(R.id.video_player)
    public StandardGSYVideoPlayer videoPlayer;
    /**
     * The same URL is used both to stream the video and, through its MD5 hash, to name the saved
     * file.
     */
    public String videoUrl;
    public OrientationUtils orientationUtils;

    @Override
    public int getLayoutId() {
        return R.layout.video_play_layout;
    }


    @Override
    public void initViews() {
        if (getIntent() != null) {
            videoUrl = getIntent().getStringExtra("video_url");
            // The true flag asks GSY to cache the stream while it plays. The title is passed as
            // null even though the title view is made visible on the next line.
            videoPlayer.setUp(videoUrl,true, null);
            videoPlayer.getTitleTextView().setVisibility(View.VISIBLE);
            videoPlayer.getBackButton().setVisibility(View.GONE);
            //外部辅助的旋转，帮助全屏
            orientationUtils = new OrientationUtils(this, videoPlayer);
            // This replaces the player's own full-screen click handling, so full screen is entered
            // by rotating through orientationUtils.
            videoPlayer.getFullscreenButton().setOnClickListener(view -> orientationUtils.resolveByClick());
            //是否可以滑动调整
            videoPlayer.setIsTouchWiget(true);
            videoPlayer.startPlayLogic();
        }
    }

    @OnClick({R.id.video_play_save, R.id.video_play_back})
    public void onViewClick(View view) {
        if (view != null) {
            switch (view.getId()) {
                // releaseVideoPlay runs after finish has been requested, while the activity is
                // still alive.
                case R.id.video_play_back:
                    finish();
                    releaseVideoPlay();
                    break;
                case R.id.video_play_save:
                    // Saving always starts with the permission check, so no download begins
                    // without storage access.
                    getPermission();
                    break;
            }
        }
    }

    private void getPermission() {
        final PermissionUtils permissionUtils = new PermissionUtils(this);
        permissionUtils.setmInstance(permissionUtils);
        permissionUtils.setWrite_Read_Permissions()
                .setOnSuccess(() -> {
                    // An expired VIP status shows the dialog instead of downloading, so non-VIP
                    // users cannot save the file.
                    if (IsVipOutOffTime()) {
                        showVipDialog();

                    } else {
                        download(videoUrl);
                    }
                })
                .setOnFailure(() -> Toast.makeText(VideoPlayActivity.this, "没有存储权限，无法下载视频", Toast.LENGTH_SHORT).show())
                .start();
    }

    @Override
    public void onBackPressed() {
        // The player is released before the default back handling finishes the activity.
        releaseVideoPlay();
        super.onBackPressed();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // GSYVideoPlayer:退出播放页面调用这句代码销毁
        GSYVideoManager.releaseAllVideos();
        if (orientationUtils != null)
            orientationUtils.releaseListener();
        // Disposing the copy keeps its result from reaching toasts or dialogs after the activity
        // is gone.
        if (copySubscription != null && !copySubscription.isDisposed())
            copySubscription.dispose();
    }

    /**
     * Needs orientationUtils from initViews. In landscape it only leaves full screen and returns
     * with the callbacks still set. A later call in portrait clears them.
     */
    private void releaseVideoPlay() {
        // 横屏时先退出全屏
        if (orientationUtils.getScreenType() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            videoPlayer.getFullscreenButton().performClick();
            return;
        }
        videoPlayer.setVideoAllCallBack(null);
    }

    /**
     * Holds the copy that is currently running, so copyFile can cancel an older one and onDestroy
     * can cancel the last one.
     */
    public Disposable copySubscription;

    private void download(String downloadUrl) {
        // The file is named with the 32-character hex MD5 of the URL plus ".mp4". Saving the same
        // URL again therefore targets the same path in the app's external download folder.
        String downloadPath = PathUtils.getExternalAppDownloadPath() + File.separator + EncryptUtils.encryptMD5ToString(videoUrl) + ".mp4";
        // Before Android 10 the MediaStore row is inserted before the download starts, so the copy
        // in writeFile has a target URI. From Android 10 the copy goes by path and needs no row.
        Uri insertUri = android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q
                ? null : createFile(EncryptUtils.encryptMD5ToString(videoUrl) + ".mp4");
        // FileDownloader is set up on every call, right before getImpl is used.
        FileDownloader.setup(this);
        FileDownloader.getImpl()
                .create(downloadUrl)
                .setPath(downloadPath)
                .setListener(new FileDownloadListener() {
                    @Override
                    public void blockComplete(BaseDownloadTask task) {

                    }

                    @Override
                    public void completed(BaseDownloadTask task) {
                        // task.getPath() is the downloadPath set above. Copying starts only after
                        // a successful finish, never on error or pause.
                        copyFile(task.getPath(), insertUri);
                    }

                    @Override
                    public void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {

                    }

                    @Override
                    public void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {

                    }

                    @Override
                    public void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {

                    }

                    @Override
                    public void warn(BaseDownloadTask task) {

                    }

                    @Override
                    public void error(BaseDownloadTask task, Throwable e) {
                        e.printStackTrace();
                        // The row that would have held the video goes, so no empty entry is left.
                        if (insertUri != null) getContentResolver().delete(insertUri, null, null);
                        Toast.makeText(VideoPlayActivity.this, "视频下载出错", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void retry(BaseDownloadTask task, Throwable e, int retryingTimes, int soFarBytes) {

                    }

                    @Override
                    public void started(BaseDownloadTask task) {
                        Toast.makeText(VideoPlayActivity.this, "视频开始下载", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void connected(BaseDownloadTask task, String etag, boolean isContinue, int soFarBytes, int totalBytes) {

                    }
                }).start();
    }

    private void copyFile(String targetPath, Uri insertUri) {
        // Only the newest copy may deliver its result, so any copy still running is disposed
        // first.
        if (copySubscription != null && !copySubscription.isDisposed()) copySubscription.dispose();
        copySubscription = Flowable.create(new FlowableOnSubscribe<String>() {
            @Override
            public void subscribe(FlowableEmitter<String> emitter) {
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) {
                    // From Android 10 the file is copied into the public Movies folder and keeps
                    // its MD5 name.
                    FileUtils.copy(targetPath, PathUtils.getExternalMoviesPath() + File.separator + new File(targetPath).getName());
                } else {
                    writeFile(targetPath, insertUri);
                }
                // The name is the current millisecond clock value plus ".mp4", so each save gets a
                // new name unless two saves fall in the same millisecond.
                String videoPath = Key.SAVE_PATH_VIDEO + "/" + System.currentTimeMillis() + ".mp4";
                // The folder is created before the copy, so copying into it can proceed even on
                // first use.
                com.fensazo.watermarks.utils.FileUtils.createDirs(Key.SAVE_PATH_VIDEO);
                com.fensazo.watermarks.utils.FileUtils.copyFile(targetPath, videoPath);
                // This deletes everything inside the "video" folder at the root of external
                // storage after each save.
                FileUtils.deleteAllInDir(Environment.getExternalStorageDirectory().getAbsolutePath() + "/video");
                emitter.onNext(videoPath);
            }
        }, BackpressureStrategy.BUFFER)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(path -> {
                    Toast.makeText(VideoPlayActivity.this, "视频下载完成", Toast.LENGTH_SHORT).show();
                    if (!Utils.isEmpty(path)) {
                        // Both scan calls register the new file with the media index before the
                        // dialog offers it for viewing.
                        MediaScannerConnectionUtils.refresh(context, path);
                        FileUtils.notifySystemToScan(path);
                        showWatchDialog(path);
                    }
                }, Throwable::printStackTrace);
    }


    @Override
    public void onPause() {
        super.onPause();
        // The player follows the activity's lifecycle: it pauses here and resumes in onResume.
        videoPlayer.onVideoPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        videoPlayer.onVideoResume();
    }

    /**
     * 使用系统提供的方式读写文件
     *
     * @param originPath 视频文件原始路径地址
     * @param insertUri  保存视频uri地址
     */
    private void writeFile(String originPath, Uri insertUri) {
        try {
            // "rw" opens the MediaStore row made by createFile. copyFile calls this method only
            // below Android 10, where download passes a URI for that row.
            AssetFileDescriptor descriptor = getContentResolver().openAssetFileDescriptor(insertUri, "rw");
            FileOutputStream os = descriptor.createOutputStream();
            FileInputStream fi = new FileInputStream(originPath);
            // This copies in 8 KiB chunks and writes only len bytes each time. For example, a
            // 20,000-byte file goes out as 8192, 8192 and 3616 bytes.
            byte[] buf = new byte[8 * 1024];
            int len;
            while ((len = fi.read(buf, 0, buf.length)) != -1) {
                os.write(buf, 0, len);
            }
            os.close();
            fi.close();
        } catch (IOException e) {
            // An IOException is only printed. The caller then goes on to copy the file into
            // Key.SAVE_PATH_VIDEO anyway.
            e.printStackTrace();
        }
    }


    private Uri createFile(String videoName) {
        // Inserts a row in the external video collection, with the file's display name and an mp4
        // MIME type. It returns the row's content URI, which writeFile then fills with the video's
        // bytes.
        ContentValues values = new ContentValues();
        values.put(FileColumns.DISPLAY_NAME, videoName);
        values.put(FileColumns.MIME_TYPE, "video/mp4");
        return getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
    }


}
