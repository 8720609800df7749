/*
 * Lets the user pick two videos from the device's video folders and join them into one file,
 * either placed together in one frame (up-down or left-right, through PuzzleEditor) or played one
 * after the other (through EpEditor.merge). initViews builds the folder list and the video grid,
 * checks storage permissions and, once granted, getData fills both adapters. Taps in the grid add
 * or remove paths in selectVideoPath, the three layout buttons set type and themeId, and the done
 * button checks the selection before starting the matching compose method. Both compose paths
 * drive the shared progress dialog field and end by scanning the output and opening a watch
 * dialog. Grid positions always index into mVideos, the list of the folder currently shown.
 */
package com.fensazo.watermarks.activity;

import VideoHandle.EpEditor;
import VideoHandle.EpVideo;
import VideoHandle.OnEditorListener;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.media.MediaMetadataRetriever;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.gtdev5.geetolsdk.mylibrary.util.ToastUtils;
import com.fensazo.watermarks.R;
import com.fensazo.watermarks.adapter.VideoAlbumAdapter;
import com.fensazo.watermarks.adapter.VideoSelectAdapter;
import com.fensazo.watermarks.bean.FileSave;
import com.fensazo.watermarks.bean.VideoSpliceBean;
import com.fensazo.watermarks.bean.VideoSpliceDir;
import com.fensazo.watermarks.constant.Key;
import com.fensazo.watermarks.models.EventStrings;
import com.fensazo.watermarks.utils.FileUtils;
import com.fensazo.watermarks.utils.MediaScannerConnectionUtils;
import com.fensazo.watermarks.utils.MediaStoreHelper;
import com.fensazo.watermarks.utils.PuzzleEditor;
import com.fensazo.watermarks.utils.ScreenInfoUtils;
import com.fensazo.watermarks.utils.Utils;
import com.fensazo.watermarks.whole.easyphotos.utils.permission.PermissionUtil;
import com.fensazo.watermarks.whole.easyphotos.utils.settings.SettingsUtils;
import com.fensazo.watermarks.widget.HorizontalProgressDialog;
import com.fensazo.watermarks.widget.SpacesItemDecoration;
import com.lansosdk.videoeditor.LanSongFileUtil;
import com.lansosdk.videoeditor.MediaInfo;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class VideoSpliceActivity extends BaseActivity {

    @BindView(R.id.tv_title)
    public TextView mTitleText;
    @BindView(R.id.rl_all_video)
    public RelativeLayout mAlbumLayout;
    @BindView(R.id.recyclerView_all_video)
    public RecyclerView mAlbumRecyclerView;
    @BindView(R.id.rl_permissions_view)
    public RelativeLayout mNoDataLayout;
    @BindView(R.id.tv_permission)
    public TextView mPermissionText;
    @BindView(R.id.splice_listview)
    public RecyclerView mVideoListView;
    @BindView(R.id.splice_up_down)
    public TextView up_down;
    @BindView(R.id.splice_left_right)
    public TextView left_right;
    @BindView(R.id.splice_time)
    public TextView time;


    /**
     * The done button demands exactly this many picks, and both selection handlers refuse to add
     * past it.
     */
    public int mMaxCount = 2;  //最多选择2个视频
    /**
     * Screen width from ScreenInfoUtils; it caps the square canvas used by the left-right layout.
     */
    public int mWidth;
    public List<VideoSpliceDir> mVideoDirs = new ArrayList<>();
    /**
     * Videos of the folder shown in the grid; click and check positions are resolved against this
     * list, so it must be swapped together with the adapter data.
     */
    public List<VideoSpliceBean> mVideos = new ArrayList<>();
    public VideoSelectAdapter mAdapter;
    public VideoAlbumAdapter mAlbumAdapter;
    /**
     * Key and value are always the same path. The key set is handed to the grid adapter as a live
     * view, so the adapter sees every put and remove without being told.
     */
    public Map<String, String> selectVideoPath = new HashMap<>();  // 选择的视频, keyed by path

    public HorizontalProgressDialog mHorizontalProgressDialog;
    /**
     * Its progress listener, set in initView, feeds percentages into the progress dialog during
     * composePictureVideo.
     */
    public PuzzleEditor mVideoEditor = new PuzzleEditor();

    /**
     * Input paths for composePictureVideo, rebuilt from the selection on each run.
     */
    public List<String> videoList = new ArrayList<>();
    /**
     * Written on the io thread by composePictureVideo and read back in onNext on the main thread.
     */
    public String dstPath;

    /**
     * 1 is up-down, 2 is left-right, 3 is sequential; 1 and 2 go to composePictureVideo, 3 to
     * composeVideo.
     */
    public int type = 1;
    /**
     * Layout code passed to executeScaleVideo: selector sets 0 for up-down and 1 for left-right
     * and leaves it unchanged for type 3.
     */
    public int themeId;
    /**
     * Set when composePictureVideo starts and cleared in its onNext and onError; while true the
     * done button starts nothing.
     */
    public boolean isRunning;

    /**
     * Inputs for EpEditor.merge, rebuilt from the selection on each composeVideo call.
     */
    public List<EpVideo> epVideos = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.activity_splice_layout;
    }

    @Override
    public void initViews() {
        initView();
        // When this returns false, loading waits for onRequestPermissionsResult, whose success
        // callback calls getData.
        if (PermissionUtil.checkAndRequestPermissionsInActivity(VideoSpliceActivity.this, getPermissions())) {
            getData();
        }
    }

    /**
     * Every permission check in this class asks for these same two storage permissions.
     */
    public String[] getPermissions() {
        return new String[]{"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"};
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Coming back from the app details page re-runs the permission check, so the video list
        // loads once access is granted.
        if (requestCode == SettingsUtils.REQUEST_SETTING_APP_DETAILS) {
            if (PermissionUtil.checkAndRequestPermissionsInActivity(VideoSpliceActivity.this, getPermissions())) {
                getData();
            }
        }
    }

    /**
     * Loads the video folders and shows the first folder in the grid. A null or empty result shows
     * the no-data layout with a "no videos found" message instead.
     */
    private void getData() {
        FileUtils.createFile(false);
        MediaStoreHelper.getVideoDirs(this, videoDirs -> {
            if (videoDirs != null && videoDirs.size() > 0) {
                mVideoDirs = videoDirs;
                mVideos = videoDirs.get(0).getVideos();
                // UI changes are posted with runOnUiThread, so the adapters and views are touched
                // on the main thread whichever thread delivers the callback.
                runOnUiThread(() -> {
                    mAlbumAdapter.replaceData(mVideoDirs);
                    mAdapter.replaceData(mVideos);
                    mNoDataLayout.setVisibility(View.GONE);
                });
            } else {
                runOnUiThread(() -> {
                    mNoDataLayout.setVisibility(View.VISIBLE);
                    mPermissionText.setText("没有找到视频喔！");
                });
            }
        });
    }

    /**
     * Sets the arrow on the right of the title with 8dp padding: true gives the expand icon
     * (folder list hidden), false the shrink icon (folder list open).
     */
    private void expandTitle(boolean isExpand) {
        Drawable titleDrawable;
        if (isExpand) {
            titleDrawable = getResources().getDrawable(R.mipmap.ic_black_expand).mutate();
            mTitleText.setCompoundDrawablesWithIntrinsicBounds(null, null, titleDrawable, null);
            mTitleText.setCompoundDrawablePadding(Utils.dip2px(this, 8));
        } else {
            titleDrawable = getResources().getDrawable(R.mipmap.ic_black_shrink).mutate();
            mTitleText.setCompoundDrawablesWithIntrinsicBounds(null, null, titleDrawable, null);
            mTitleText.setCompoundDrawablePadding(Utils.dip2px(this, 8));
        }
    }


    /**
     * Builds both adapters once over the initial empty lists; later data arrives through
     * replaceData, so the same adapter objects are reused for the life of the screen.
     */
    private void initView() {
        mWidth = ScreenInfoUtils.getScreenWidth(this);
        mAlbumAdapter = new VideoAlbumAdapter(mVideoDirs);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        mAlbumRecyclerView.setLayoutManager(layoutManager);
        mAlbumRecyclerView.setAdapter(mAlbumAdapter);


        mAdapter = new VideoSelectAdapter(mVideos);
        mAdapter.checkedPaths = selectVideoPath.keySet();
        GridLayoutManager mGridLayoutManager = new GridLayoutManager(this, 3); //列数
        mVideoListView.setLayoutManager(mGridLayoutManager);
        mVideoListView.setAdapter(mAdapter);
        mVideoListView.addItemDecoration(new SpacesItemDecoration(Utils.dip2px(this, 5)));
        // Choosing a folder swaps the grid to that folder's videos, closes the folder list and
        // puts the folder name in the title. The selection map is left as it is.
        mAlbumAdapter.setOnItemClickListener((adapter, view, position) -> {
            mAlbumAdapter.setCurrentPosition(position);
            mVideos = mVideoDirs.get(position).getVideos();
            mAdapter.replaceData(mVideos);
            mAlbumLayout.setVisibility(View.GONE);
            expandTitle(true);
            mTitleText.setText(mVideoDirs.get(position).getName());
        });

        // Three cases: an unticked box below the limit is ticked and probed; an unticked box at
        // the limit gets a toast; a ticked box is unticked and its path removed. Nothing happens
        // when no check box view is found for the position.
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            CheckBox checkBox = (CheckBox) mAdapter.getViewByPosition(mVideoListView, position, R.id.check_box);
            if (null != checkBox) {
                // Selections are keyed by path, so selecting the same video again replaces its
                // entry instead of adding another, and picks in other folders add up.
                if (selectVideoPath.size() < mMaxCount && !checkBox.isChecked()) {
                    // The box is ticked before the file is probed. The path enters the map only
                    // when MediaInfo.prepare succeeds and a video pixel format is reported.
                    checkBox.setChecked(!checkBox.isChecked());
                    MediaInfo mediaInfo = new MediaInfo(mVideos.get(position).getPath());
                    if (mediaInfo.prepare()) {
                        // A null pixel format is treated as an unsupported video: a toast is shown
                        // and the path is not stored.
                        if (mediaInfo.vPixelFmt == null) {
                            ToastUtils.showShortToast("抱歉，该视频格式有误不支持拼视频");
                            return;
                        }
                        selectVideoPath.put(mVideos.get(position).getPath(), mVideos.get(position).getPath());
                    }
                } else if (selectVideoPath.size() >= mMaxCount && !checkBox.isChecked()) {
                    ToastUtils.showShortToast("最多添加" + mMaxCount + "个视频");
                } else if (checkBox.isChecked()) {
                    selectVideoPath.remove(mVideos.get(position).getPath());
                    checkBox.setChecked(!checkBox.isChecked());
                }
            }
        });

        // Handles taps on the check box itself with the same rules. At the limit, the box just
        // ticked is unticked again, so the grid and the map stay in step.
        mAdapter.setOnCheckedChangeListener((isCheck, position) -> {
            if (isCheck) {
                if (selectVideoPath.size() < mMaxCount) {
                    MediaInfo mediaInfo = new MediaInfo(mVideos.get(position).getPath());
                    if (mediaInfo.prepare()) {
                        if (mediaInfo.vPixelFmt == null) {
                            ToastUtils.showShortToast("抱歉，该视频格式有误不支持拼视频");
                            return;
                        }
                        selectVideoPath.put(mVideos.get(position).getPath(), mVideos.get(position).getPath());
                    }
                } else {
                    ToastUtils.showShortToast("最多添加" + mMaxCount + "个视频");
                    CheckBox checkBox = (CheckBox) mAdapter.getViewByPosition(mVideoListView, position, R.id.check_box);
                    checkBox.setChecked(false);
                }
            } else {
                selectVideoPath.remove(mVideos.get(position).getPath());
            }
        });
        // Only forwards progress while a dialog exists; the compose callbacks null the field when
        // they finish, which stops late updates.
        mVideoEditor.setOnProgessListener((editor, percent) -> {
            if (mHorizontalProgressDialog != null)
                mHorizontalProgressDialog.setProgress(percent);
        });
        // Makes sure the output folder exists before any compose run writes to it.
        FileUtils.createDirs(Key.SAVE_PATH_VIDEO);
    }

    @OnClick({R.id.iv_back, R.id.tv_title, R.id.iv_done, R.id.rl_all_video, R.id.splice_up_down,
            R.id.splice_left_right
            , R.id.splice_time
    })
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_title:
                // The title toggles the folder list, and the arrow shows shrink while the list is
                // open.
                if (mAlbumLayout.isShown()) {
                    mAlbumLayout.setVisibility(View.GONE);
                    expandTitle(true);
                } else {
                    mAlbumLayout.setVisibility(View.VISIBLE);
                    expandTitle(false);
                }
                break;
            case R.id.rl_all_video:
                // Tapping the list's background closes it without changing the title arrow.
                mAlbumLayout.setVisibility(View.GONE);
                break;
                
            case R.id.iv_done:
                // Checks run in order: nothing picked, wrong count, VIP state, then a run already
                // in progress. With mMaxCount 2 and one pick, the user is asked to choose 2
                // videos.
                if (selectVideoPath.size() <= 0) {
                    ToastUtils.showShortToast("还没选择视频喔");
                    return;
                }
                if (selectVideoPath.size() != mMaxCount) {
                    ToastUtils.showShortToast("请选择" + mMaxCount + "个视频");
                    return;
                }
                // Composition starts only when this check returns false; otherwise the VIP dialog
                // is shown instead.
                if (IsVipOutOffTime()) {
                    showVipDialog();
                    return;
                }
                if (!isRunning) {
                    if (type == 1 || type == 2) {
                        composePictureVideo();
                    } else
                        composeVideo();
                }
                break;

            case R.id.splice_up_down:
                selector(1);
                break;
            case R.id.splice_left_right:
                selector(2);
                break;
            case R.id.splice_time:
                selector(3);
                break;
        }
    }

    /**
     * Makes i the current layout and highlights its button with the selected icon and title
     * colour, greying the other two. Values other than 1 to 3 change nothing.
     */
    private void selector(int i) {
        switch (i) {
            case 1:
                type = 1;
                up_down.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.up_down_select, 0, 0);
                up_down.setTextColor(getResources().getColor(R.color.title));

                left_right.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.left_right_un_select, 0, 0);
                left_right.setTextColor(getResources().getColor(R.color.gray));

                time.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.time_splice_un_select, 0, 0);
                time.setTextColor(getResources().getColor(R.color.gray));

                themeId = 0;
                break;
            case 2:
                type = 2;
                up_down.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.up_down_un_select, 0, 0);
                up_down.setTextColor(getResources().getColor(R.color.gray));

                left_right.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.left_right_select, 0, 0);
                left_right.setTextColor(getResources().getColor(R.color.title));

                time.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.time_splice_un_select, 0, 0);
                time.setTextColor(getResources().getColor(R.color.gray));

                themeId = 1;
                break;
            case 3:
                type = 3;
                left_right.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.left_right_un_select, 0, 0);
                left_right.setTextColor(getResources().getColor(R.color.gray));

                up_down.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.up_down_un_select, 0, 0);
                up_down.setTextColor(getResources().getColor(R.color.gray));

                time.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.time_splice_select, 0, 0);
                time.setTextColor(getResources().getColor(R.color.title));
                break;
        }
    }


    /**
     * 将两个视频按上下或左右拼接成一个画面
     */
    private void composePictureVideo() {
        // Exactly two paths are expected here (the done button checks the count), and their order
        // follows HashMap key iteration over the paths, not the order the user tapped them.
        videoList.clear();
        // Values equal keys, so this copies the selected paths.
        for (String path : selectVideoPath.keySet()) {
            videoList.add(selectVideoPath.get(path));
        }
        // Set before the background work so a second tap on done is ignored until a result or
        // error arrives.
        isRunning = true;
        mHorizontalProgressDialog = new HorizontalProgressDialog(this, "视频拼接中...");
        // The heavy work runs on the io scheduler and the observer runs on the main thread. An
        // exception thrown inside create, such as parseInt failing on missing metadata, is
        // delivered to onError.
        Observable.create(emitter -> {
            // LanSong keeps its temporary files in the same folder as the final output.
            LanSongFileUtil.setTempDIR(Key.SAVE_PATH_VIDEO);
            int maxWidth = 0, maxHeight = 0;

            // Only the up-down layout needs the real sizes. The canvas is the wider width by the
            // sum of both heights, e.g. two 1280x720 clips give 1280x1440.
            if (type == 1) {
                // Width and height come back as strings from the file's metadata and are parsed
                // below.
                MediaMetadataRetriever mmr = new MediaMetadataRetriever();
                mmr.setDataSource(videoList.get(0));
                String h1 = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);// 视频高度
                String w1 = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);// 视频宽度

                mmr = new MediaMetadataRetriever();
                mmr.setDataSource(videoList.get(1));
                String h2 = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);// 视频高度
                String w2 = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);// 视频宽度

                maxWidth = Math.max(Integer.parseInt(w1), Integer.parseInt(w2));
                maxHeight = Integer.parseInt(h1) + Integer.parseInt(h2);
            }


            // Side of the square canvas for left-right: 720, or the screen width when it is
            // smaller. A 1080-wide screen gives 720x720; a 600-wide screen gives 600x600.
            int size = 720;
            if (mWidth <= 720)
                size = mWidth;

            // Up-down uses the measured canvas; left-right uses the size by size square.
            if (type == 1)
                dstPath = mVideoEditor.executeScaleVideo(maxWidth, maxHeight, videoList, themeId);
            else
                dstPath = mVideoEditor.executeScaleVideo(size, size, videoList, themeId);

            emitter.onNext(dstPath);
            emitter.onComplete();
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Object>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(Object object) {
                // The field is nulled after dismissing so the progress listener stops updating it.
                if (mHorizontalProgressDialog != null) {
                    if (mHorizontalProgressDialog.isDialogShow()) {
                        mHorizontalProgressDialog.dismiss();
                    }
                    mHorizontalProgressDialog = null;
                }
                isRunning = false;
                // The media scan and the watch dialog happen only when a file really exists at
                // dstPath.
                if (LanSongFileUtil.fileExist(dstPath)) {
                    MediaScannerConnectionUtils.refresh(context, dstPath);
                    showWatchDialog(dstPath);
                }
            }

            @Override
            public void onError(Throwable e) {
                if (mHorizontalProgressDialog != null) {
                    if (mHorizontalProgressDialog.isDialogShow()) {
                        mHorizontalProgressDialog.dismiss();
                    }
                    mHorizontalProgressDialog = null;
                }
                // Clearing the flag lets the user try again after a failure.
                isRunning = false;
                ToastUtils.showLongToast("拼接失败");
            }

            @Override
            public void onComplete() {
            }
        });
    }


    /**
     * 拼接视频
     */
    private void composeVideo() {
        // Output size is the average of the two inputs' width and height, read on the calling
        // thread before the merge starts.
        epVideos.clear();
        for (String path : selectVideoPath.keySet()) {
            epVideos.add(new EpVideo(selectVideoPath.get(path)));
        }
        MediaMetadataRetriever mmr = new MediaMetadataRetriever();
        mmr.setDataSource(epVideos.get(0).getVideoPath());
        String h1 = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);// 视频高度
        String w1 = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);// 视频宽度

        mmr = new MediaMetadataRetriever();
        mmr.setDataSource(epVideos.get(1).getVideoPath());
        String h2 = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);// 视频高度
        String w2 = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);// 视频宽度

        // For example, a 1280x720 clip and a 720x1280 clip give (1280+720)/2 = 1000 by
        // (720+1280)/2 = 1000.
        int maxWidth = (Integer.parseInt(w1) + Integer.parseInt(w2)) / 2;
        int maxHeight = (Integer.parseInt(h1) + Integer.parseInt(h2)) / 2;

        // The current time in milliseconds gives each merge its own name in Key.SAVE_PATH_VIDEO.
        String outPath = Key.SAVE_PATH_VIDEO + "/" + System.currentTimeMillis() + ".mp4";
        FileUtils.createDirs(Key.SAVE_PATH_VIDEO);
        // Output is fixed at 30 frames per second with bitRate 10 as EpEditor reads it, at the
        // averaged size above.
        EpEditor.OutputOption outputOption = new EpEditor.OutputOption(outPath);
        outputOption.setWidth(maxWidth);
        outputOption.setHeight(maxHeight);
        outputOption.frameRate = 30;
        outputOption.bitRate = 10;
        mHorizontalProgressDialog = new HorizontalProgressDialog(this, "视频拼接中...");
        // The listener methods are wrapped in runOnUiThread, so dialog and toast work happens on
        // the main thread whichever thread EpEditor calls them on.
        EpEditor.merge(epVideos, outputOption, new OnEditorListener() {
            @Override
            public void onSuccess() {
                VideoSpliceActivity.this.runOnUiThread(() -> {
                    // The marker file, media scan and watch dialog sit inside this null check, so
                    // they run only while the dialog field is still set.
                    if (mHorizontalProgressDialog != null) {
                        if (mHorizontalProgressDialog.isDialogShow()) {
                            mHorizontalProgressDialog.dismiss();
                        }
                        mHorizontalProgressDialog = null;
                        // Creates the file named by joining the two FileSave constants.
                        FileUtils.createFile(FileSave.FIRST_USE + FileSave.FIRST_USE_VIDEO_SELECT);
                        MediaScannerConnectionUtils.refresh(VideoSpliceActivity.this, outPath);
                        showWatchDialog(outPath);
                    }
                });
            }

            @Override
            public void onFailure() {
                // On failure the user sees a toast, the dialog is closed and the whole screen
                // finishes.
                VideoSpliceActivity.this.runOnUiThread(() -> {
                    ToastUtils.showShortToast("操作失败，请重试");
                    if (mHorizontalProgressDialog != null) {
                        if (mHorizontalProgressDialog.isDialogShow()) {
                            mHorizontalProgressDialog.dismiss();
                        }
                        mHorizontalProgressDialog = null;
                    }
                    finish();
                });
            }

            @Override
            public void onProgress(float progress) {
                VideoSpliceActivity.this.runOnUiThread(() -> {
                    if (mHorizontalProgressDialog != null) {
                        // The fraction is scaled to a percentage, and values above 100 are
                        // dropped: 0.5 shows 50, while 1.02 would give 102 and be skipped.
                        if ((int) (progress * 100) <= 100) {
                            mHorizontalProgressDialog.setProgress((int) (progress * 100));
                        }
                    }
                });
            }
        });
    }


    /**
     * Closes a progress dialog that is still showing before the activity is torn down.
     */
    @Override
    public void onDestroy() {
        if (mHorizontalProgressDialog != null) {
            if (mHorizontalProgressDialog.isDialogShow()) {
                mHorizontalProgressDialog.dismiss();
                mHorizontalProgressDialog = null;
            }
        }
        super.onDestroy();
    }

    /**
     * EventBus delivers this on the main thread; the "finish_select_video" event closes this
     * screen and other event names are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventStrings event) {
        switch (event.getEvent()) {
            case "finish_select_video":
                finish();
                break;
        }
    }


    /**
     * Routes the result through PermissionUtil: success loads the videos; onShouldShow turns the
     * no-data layout into a retry button; onFailed makes it open the app details page, whose
     * return is handled in onActivityResult.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionUtil.onPermissionResult(VideoSpliceActivity.this, permissions, grantResults,
                new PermissionUtil.PermissionCallBack() {
                    @Override
                    public void onSuccess() {
                        //  权限授权成功
                        getData();
                    }

                    @Override
                    public void onShouldShow() {
                        mPermissionText.setText(R.string.permissions_again_easy_photos);
                        // Each tap asks again, and loads the videos right away if the permissions
                        // are already granted.
                        mNoDataLayout.setOnClickListener(v -> {
                            // 再次申请权限，授权后加载数据
                            if (PermissionUtil.checkAndRequestPermissionsInActivity(VideoSpliceActivity.this, getPermissions())) {
                                getData();
                            }
                        });

                    }

                    @Override
                    public void onFailed() {
                        mPermissionText.setText(R.string.permissions_die_easy_photos);
                        // Sends the user to the system settings page for this app; the result
                        // comes back with REQUEST_SETTING_APP_DETAILS.
                        mNoDataLayout.setOnClickListener(v -> {
                            // 打开应用详情页，由用户手动授权
                            SettingsUtils.startMyApplicationDetailsForResult(VideoSpliceActivity.this, getPackageName());
                        });
                    }
                });
    }
}
