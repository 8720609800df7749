/*
 * Lists the saved videos from the video save directory in a two-column grid, with delete, share,
 * rename and preview actions on each item. The directory is read on an IO thread and the result
 * arrives on the main thread, where it either fills the adapter or shows an empty-state
 * placeholder instead of the grid. Item buttons are told apart by comparing the clicked view with
 * that row's child views. Renaming takes two steps: the edit button makes the name field editable,
 * and the adapter later calls onFinish, which renames the file and stores the new path.
 */
package com.fensazo.watermarks.activity;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.fensazo.watermarks.R;
import com.fensazo.watermarks.adapter.VideoFragmentAdapter;
import com.fensazo.watermarks.bean.VideoDetailBean;
import com.fensazo.watermarks.constant.Key;
import com.fensazo.watermarks.utils.FileUtils;
import com.fensazo.watermarks.utils.MediaScannerConnectionUtils;
import com.fensazo.watermarks.utils.Utils;
import com.fensazo.watermarks.widget.SpacesItemDecoration;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class VideoWorksActivity extends BaseActivity implements BaseQuickAdapter.OnItemChildClickListener, VideoFragmentAdapter.OnVideoNameEditFinishListener {
    @BindView(R.id.works_list)
    public RecyclerView listView;
    public String dirPath;
    /**
     * Click and rename handlers index this list by adapter position, so it must hold the rows the
     * adapter shows.
     */
    public List<VideoDetailBean> list = new ArrayList<>();
    public VideoFragmentAdapter adapter;
    @BindView(R.id.toolbar_title)
    public TextView title;
    @BindView(R.id.iv_on_data)
    public ImageView iv_noData; //默认布局_暂无记录图标
    @BindView(R.id.tv_on_data)
    public TextView tv_noData; //默认布局_暂无记录文字
    @BindView(R.id.works_no_data)
    public View no_data_layout;

    @Override
    public int getLayoutId() {
        return R.layout.activity_works_layout;
    }

    @Override
    public void initViews() {
        // initView must run first because getData and regEvent both use the adapter it creates.
        initView();
        getData();
        regEvent();
    }

    private void getData() {
        dirPath = Key.SAVE_PATH_VIDEO;
        Observable.create(new ObservableOnSubscribe<List<VideoDetailBean>>() {
            @Override
            public void subscribe(ObservableEmitter<List<VideoDetailBean>> emitter) throws Exception {
                // Runs off the main thread because it reads the directory from storage.
                List<VideoDetailBean> tempList = FileUtils.readDirAllVideoFile(dirPath);
                emitter.onNext(tempList);
                emitter.onComplete();

            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<VideoDetailBean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(List<VideoDetailBean> list) {
                        // With no videos, the placeholder replaces the grid and gets the
                        // video-specific icon and text.
                        if (list.size() == 0) {
                            no_data_layout.setVisibility(View.VISIBLE);
                            listView.setVisibility(View.GONE);
                            iv_noData.setImageResource(R.mipmap.video_no_data);
                            tv_noData.setText("还未制作任何视频~~");
                        } else {
                            // Replaces the adapter's rows with the fresh result, so a reload after
                            // a delete drops the removed item.
                            adapter.replaceData(list);
                            no_data_layout.setVisibility(View.GONE);
                            listView.setVisibility(View.VISIBLE);
                        }
                    }

                    // Errors are swallowed, so a failed read leaves the screen unchanged.
                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }


    private void initView() {
        GridLayoutManager manager = new GridLayoutManager(this, 2);
        listView.setLayoutManager(manager);
        adapter = new VideoFragmentAdapter(context, list);
        // 5 dp of item spacing, converted to pixels for this screen's density.
        listView.addItemDecoration(new SpacesItemDecoration(Utils.dip2px(this, 5)));
        listView.setAdapter(adapter);
        title.setVisibility(View.VISIBLE);
        initToolbar(true, "视频作品");
    }

    private void regEvent() {
        adapter.setOnItemChildClickListener(this);
        adapter.setOnVideoNameEditFinishListener(this);
    }


    @Override
    public void onFinish(int position) {
        try {
            // Returns null when the row has no view holder at hand, for example when it is off
            // screen, and the rename is then skipped.
            EditText tvItemVideoName = (EditText) adapter.getViewByPosition(listView, position, R.id.tv_item_video_name);
            if (tvItemVideoName == null) {
                return;
            }
            // A blank name is ignored, so the file keeps its old name.
            if (com.gtdev5.geetolsdk.mylibrary.util.Utils.isEmpty(tvItemVideoName.getText().toString()))
                return;
            String path = FileUtils.FixFileName(list.get(position).getPath(), tvItemVideoName.getText().toString());//返回新文件路径

            // A null path means no new path came back, so the item keeps its old path.
            if (path != null) {
                list.get(position).setPath(path);//赋新值进入视频文件
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // Reference comparison with each child view in the row decides which button was pressed.
        if (adapter.getViewByPosition(listView, position, R.id.im_video_delete) == view) {
            // Deletes the file, asks the media scanner to refresh that path, then reloads the
            // directory so the grid matches the disk.
            FileUtils.deleteFile(list.get(position).getPath());
            MediaScannerConnectionUtils.refresh(this, list.get(position).getPath());
            getData();
        } else if (adapter.getViewByPosition(listView, position, R.id.im_video_share) == view) {
            // The share authority is the package_names string resource with ".fileprovider"
            // appended.
            FileUtils.shareVideo(this, new File(list.get(position).getPath()), context.getResources().getString(R.string.package_names) + ".fileprovider");
        } else if (adapter.getViewByPosition(listView, position, R.id.im_video_edit) == view) {
            EditText tvItemVideoName = (EditText) adapter.getViewByPosition(listView, position, R.id.tv_item_video_name);
            // Enables and focuses the name field for editing; the adapter is expected to report
            // the end of editing through onFinish.
            tvItemVideoName.setEnabled(true);
            tvItemVideoName.setFocusable(true);
            tvItemVideoName.setFocusableInTouchMode(true);
            tvItemVideoName.requestFocus();
        } else if (adapter.getViewByPosition(listView, position, R.id.im_item_video_pic) == view) {
            // PreviewActivity receives the video path under the "filepath" extra.
            Intent intent = new Intent(this, PreviewActivity.class);
            intent.putExtra("filepath", list.get(position).getPath());
            startActivity(intent);
        }
    }
}
