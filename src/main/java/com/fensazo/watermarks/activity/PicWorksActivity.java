/*
 * Shows the pictures that FileUtils.readDirAllPicFile finds in Key.SAVE_PATH as a two-column grid
 * of VideoDetailBean items. getData scans the folder on an RxJava io thread, then hands the result
 * to the adapter on the main thread, where it also toggles the empty placeholder. onItemChildClick
 * tells the item buttons apart by comparing the clicked view with the item's views looked up by
 * id. Delete reloads the grid, share and preview pass the path on, and edit unlocks the name
 * field. When the adapter reports that editing finished, onFinish renames the file and stores the
 * new path in the item.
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
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Lists the pictures in the picture save folder in a two-column grid, with delete, share, rename
 * and preview on each item, as VideoWorksActivity does for videos.
 */
public class PicWorksActivity extends BaseActivity implements BaseQuickAdapter.OnItemChildClickListener, VideoFragmentAdapter.OnVideoNameEditFinishListener {
    @BindView(R.id.works_list)
    public RecyclerView listView;
    @BindView(R.id.toolbar_title)
    public TextView title;
    @BindView(R.id.iv_on_data)
    public ImageView iv_noData; //默认布局_暂无记录图标
    @BindView(R.id.tv_on_data)
    public TextView tv_noData; //默认布局_暂无记录文字
    @BindView(R.id.works_no_data)
    public View no_data_layout;
    /**
     * Backing list handed to the adapter; onFinish and onItemChildClick read it by adapter
     * position.
     */
    public List<VideoDetailBean> list = new ArrayList<>();
    public VideoFragmentAdapter adapter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_works_layout;
    }

    @Override
    public void initViews() {
        GridLayoutManager manager = new GridLayoutManager(this, 2);
        listView.setLayoutManager(manager);
        adapter = new VideoFragmentAdapter(context, list);
        // Five dp of spacing between grid cells, converted to pixels for the screen's density.
        listView.addItemDecoration(new SpacesItemDecoration(Utils.dip2px(this, 5)));
        listView.setAdapter(adapter);
        title.setVisibility(View.VISIBLE);
        initToolbar(true, "图片作品");
        adapter.setOnItemChildClickListener(this);
        adapter.setOnVideoNameEditFinishListener(this);
        getData();
    }

    private void getData() {
        Observable.create((io.reactivex.ObservableOnSubscribe<List<VideoDetailBean>>) emitter -> {
            // The scan runs inside the emitter, so it happens on the io scheduler chosen below,
            // not on the calling thread.
            emitter.onNext(FileUtils.readDirAllPicFile(Key.SAVE_PATH));
            emitter.onComplete();
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<VideoDetailBean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(List<VideoDetailBean> result) {
                        adapter.replaceData(result);
                        // The emptiness test uses the scanned result, so the placeholder matches
                        // exactly what the adapter was just given.
                        if (result.size() == 0) {
                            no_data_layout.setVisibility(View.VISIBLE);
                            listView.setVisibility(View.GONE);
                            iv_noData.setImageResource(R.mipmap.video_no_data);
                            tv_noData.setText("还未制作任何图片~~");
                        } else {
                            no_data_layout.setVisibility(View.GONE);
                            listView.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    public void onFinish(int position) {
        // When the field lookup gives null or the typed name is empty, the file is left as it is.
        EditText tvItemName = (EditText) adapter.getViewByPosition(listView, position, R.id.tv_item_video_name);
        if (tvItemName == null || com.gtdev5.geetolsdk.mylibrary.util.Utils.isEmpty(tvItemName.getText().toString())) {
            return;
        }
        String path = FileUtils.FixFileName(list.get(position).getPath(), tvItemName.getText().toString());
        // FixFileName returns the new path, or null when no rename took place. Only a new path
        // replaces the item's path, so later share, delete and preview use the renamed file.
        if (path != null) {
            list.get(position).setPath(path);
        }
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        String path = list.get(position).getPath();
        // Each branch compares the clicked view with the view of one id on the same item, so a
        // click on a view with none of these four ids does nothing.
        if (adapter.getViewByPosition(listView, position, R.id.im_video_delete) == view) {
            FileUtils.deleteFile(path);
            MediaScannerConnectionUtils.refresh(this, path);
            getData();
        } else if (adapter.getViewByPosition(listView, position, R.id.im_video_share) == view) {
            FileUtils.shareImage(this, new File(path), getResources().getString(R.string.package_names) + ".fileprovider");
        } else if (adapter.getViewByPosition(listView, position, R.id.im_video_edit) == view) {
            EditText tvItemName = (EditText) adapter.getViewByPosition(listView, position, R.id.tv_item_video_name);
            // Enabling and focusing the field lets the user type a new name; the outcome comes
            // back later through the adapter's edit-finish callback, onFinish.
            tvItemName.setEnabled(true);
            tvItemName.setFocusable(true);
            tvItemName.setFocusableInTouchMode(true);
            tvItemName.requestFocus();
        } else if (adapter.getViewByPosition(listView, position, R.id.im_item_video_pic) == view) {
            Intent intent = new Intent(this, PicturePreviewActivity.class);
            intent.putExtra(PicturePreviewActivity.PICTURE_PATH, path);
            startActivity(intent);
        }
    }
}
