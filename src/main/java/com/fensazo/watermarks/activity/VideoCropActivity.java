/*
 * Trims a video whose URI arrives in the "result" intent extra, using a trimmer view to pick the
 * range and the LanSong VideoEditor to cut. Tapping the toolbar menu image installs a cut callback
 * on the trimmer. When that callback gets a source path and start and end times, it shows the VIP
 * dialog if IsVipOutOffTime() holds; otherwise it runs cutVideo off the main thread. The result is
 * copied into the save directory under a timestamp name, the engine's output is deleted and the
 * media store is refreshed. isRunning keeps cuts from overlapping, and onDestroy empties the
 * engine's temp directory.
 */
package com.fensazo.watermarks.activity;

import android.net.Uri;

import butterknife.BindView;
import butterknife.OnClick;

import com.gtdev5.geetolsdk.mylibrary.util.ToastUtils;
import com.fensazo.watermarks.R;
import com.fensazo.watermarks.constant.Key;
import com.fensazo.watermarks.utils.ConstantUtils;
import com.fensazo.watermarks.utils.FileUtils;
import com.fensazo.watermarks.utils.LogUtils;
import com.fensazo.watermarks.utils.MediaScannerConnectionUtils;
import com.fensazo.watermarks.widget.CropView.VideoTrimmerView;
import com.fensazo.watermarks.widget.LoadDialogUtils;
import com.lansosdk.videoeditor.LanSongFileUtil;
import com.lansosdk.videoeditor.VideoEditor;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class VideoCropActivity extends BaseActivity {
    @BindView(R.id.vc_trimmer_view)
    public VideoTrimmerView vcTrimmerView;
    /**
     * One editor per activity, reused by every cut.
     */
    public VideoEditor mVideoEditor = new VideoEditor();
    /**
     * Path of the input video. When isEncode is set, onDestroy deletes this file.
     */
    public String dstPath;
    public boolean isRunning = false;//是否在执行
    /**
     * Read from the "encode" extra, defaulting to false; when true the input is treated as a
     * temporary file and deleted on destroy.
     */
    public boolean isEncode;

    @Override
    public int getLayoutId() {
        return R.layout.activity_video_crop;
    }

    @Override
    public void initViews() {
        initToolbar(true, "视频裁剪");
        setMenuImage(R.mipmap.save_video);
        dstPath = getIntent().getStringExtra("result");
        isEncode = getIntent().getBooleanExtra("encode", false);
        // The output directory must exist before any cut copies its result into it.
        FileUtils.createDirs(Key.SAVE_PATH_VIDEO);
        // Without the extra, the trimmer is never given a video.
        if (dstPath != null) {
            vcTrimmerView.initVideoByURI(Uri.parse(dstPath));
        }
    }

    @Override
    public void onDestroy() {
        // This is the directory handed to the engine as its temp location in cutVideo, so leftover
        // intermediate files are removed here.
        FileUtils.deleteAllFile(ConstantUtils.SAVE_PATH_VIDEO);
        if (isEncode) {
            FileUtils.deleteFile(dstPath);
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        vcTrimmerView.onVideoPause();
        vcTrimmerView.setRestoreState(true);
    }

    @OnClick(R.id.toolbar_menu_img)
    public void onViewClicked() {
        // Each tap replaces the callback; the cut starts only when the trimmer calls it.
        vcTrimmerView.setCutCallback((srcPath, startTime, endTime) -> {
            if (IsVipOutOffTime()) {
                showVipDialog();
                return;
            }
            // Drops a request while a cut is still in flight.
            if (!isRunning) {
                cutVideo(srcPath, startTime, endTime);
            }
        });
    }


    /**
     * 视频裁剪
     */

    private void cutVideo(final String srcPath, final float startTime, final float endTime) {
        LoadDialogUtils.showDialog(mContext, "视频裁剪中...");
        //设置临时目录
        LanSongFileUtil.setTempDIR(ConstantUtils.SAVE_PATH_VIDEO);
        LogUtils.i("视频裁剪中...");
        // Set before subscribing, so a second request made during the cut is ignored.
        isRunning = true;
        // The cut runs on the io scheduler and hands on the engine's output; results are handled on
        // the main thread.
        Observable.create(emitter -> {
            //裁剪视频
            emitter.onNext(mVideoEditor.executeCutVideo(srcPath, startTime, endTime));
            // onComplete follows onNext, so isRunning is cleared only after the result has been
            // handled. In RxJava 2, a null from the engine becomes an onError.
            emitter.onComplete();
            LogUtils.i("doInBackground...");
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Object>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(Object o) {
                // The engine's result is the path of the file it produced.
                String dstPath = (String) o;
                LogUtils.i("onPostExecute...");
                LoadDialogUtils.dissDialog();
                LogUtils.i("标记已经使用...");
                if (LanSongFileUtil.fileExist(dstPath)) {
                    ToastUtils.showLongToast("视频裁剪成功");
                    // Names the copy after the current time in milliseconds; for example, 12345
                    // gives "<dir>/12345", with ".mp4" passed separately to doCopyFile.
                    String outPutPath =  Key.SAVE_PATH_VIDEO + "/" + System.currentTimeMillis();
                    String path = FileUtils.doCopyFile(dstPath, outPutPath, ".mp4", true);
                    // The engine's output is deleted whether or not the copy succeeded.
                    FileUtils.deleteFile(dstPath);
                    // A null path means the copy failed; the success toast has already been shown,
                    // but the media scan and the watch dialog are skipped.
                    if (path != null) {
                        //刷新相册
                        MediaScannerConnectionUtils.refresh(mContext, path);
                        showWatchDialog(path);
                    }

                } else {
                    ToastUtils.showLongToast("视频裁剪失败");
                }
            }

            @Override
            public void onError(Throwable e) {
                // Closes the dialog and releases the guard so the user can try again.
                LoadDialogUtils.dissDialog();
                ToastUtils.showLongToast("视频裁剪失败");
                isRunning = false;
            }

            @Override
            public void onComplete() {
                isRunning = false;
            }
        });
    }


}
