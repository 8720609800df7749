/*
 * Shows server-defined groups of watermark templates, image stickers or labels and lets the user
 * pick one, depending on the "code" extra. initViews reads the extras, builds a horizontal title
 * list and a three-column grid, then calls getGroupData, which either loads a single group keyed
 * by a string resource or fetches group titles and loads the first one. getGroupInfo fills the
 * grid from the mStickers cache or from the server, and each tap reads from mImages, so that list
 * must match what the grid shows. Tapping a watermark opens WaterEditActivity with its decoded
 * config. Tapping anything else reuses a stored Sticker row or downloads and stores its bitmap
 * through BitmapSaveTask, posts an "add_sticker" EventBus event and closes the screen.
 */
package com.fensazo.watermarks.whole.editpic.marker;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.gtdev5.geetolsdk.mylibrary.beans.DataResultBean;
import com.gtdev5.geetolsdk.mylibrary.callback.BaseCallback;
import com.gtdev5.geetolsdk.mylibrary.util.GsonUtils;
import com.gtdev5.geetolsdk.mylibrary.util.ToastUtils;
import com.gtdev5.geetolsdk.mylibrary.util.Utils;
import com.fensazo.watermarks.R;
import com.fensazo.watermarks.activity.BaseActivity;
import com.fensazo.watermarks.adapter.TitleAdapter;
import com.fensazo.watermarks.http.HttpsUtils;
import com.fensazo.watermarks.models.BasePageDataBean;
import com.fensazo.watermarks.models.EventStrings;
import com.fensazo.watermarks.models.GroupItem;
import com.fensazo.watermarks.models.PicInfos;
import com.fensazo.watermarks.models.TitleBean;
import com.fensazo.watermarks.utils.BitmapUtils;
import com.fensazo.watermarks.whole.CommonUtils;
import com.fensazo.watermarks.whole.editpic.marker.adapter.StickerAdapter;
import com.fensazo.watermarks.whole.editpic.marker.models.Sticker;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.litepal.crud.DataSupport;

public class AddStickerActivity extends BaseActivity {

    @BindView(R.id.tv_title)
    public TextView mTitleText;
    @BindView(R.id.title_recycler)
    public RecyclerView mTitleRecyclerView;
    @BindView(R.id.sticker_recycler)
    public RecyclerView mStickerRecyclerView;

    /**
     * Set from the "code" extra and expected to be "water.group", "water.sticker" or "water.tag";
     * equals is called on it directly, so a missing extra throws in initViews.
     */
    public String mGroupCode;
    /**
     * Not used here beyond being forwarded to WaterEditActivity as "imgPath".
     */
    public String mImgPath;

    /**
     * Titles from the server; a clicked title's position indexes this list to get the group key
     * passed to getGroupInfo.
     */
    public List<TitleBean> mTitles = new ArrayList<>();
    /**
     * Stickers of the group now in the grid; cleared and refilled in place on each load.
     */
    public List<Sticker> mImages = new ArrayList<>();

    public TitleAdapter mTitleAdapter;
    public StickerAdapter mStickerAdapter;

    /**
     * Maps a group key to its own copy of the sticker list, so clearing mImages leaves cached
     * entries intact. Empty lists are stored too, but the cache check treats them as missing and
     * fetches again.
     */
    public Map<String, List<Sticker>> mStickers = new HashMap<>();

    /**
     * The label code skips the title request and loads one group, so the title row hidden in
     * initViews stays empty.
     */
    private void getGroupData(String code) {
        if (code.equals("water.tag")) {
            getGroupInfo(getString(R.string.water_lable));
        } else {
            HttpsUtils.getGroup(code, new BaseCallback<DataResultBean<List<TitleBean>>>() {
                @Override
                public void onRequestBefore() {

                }

                @Override
                public void onFailure(Request request, Exception e) {

                }

                @Override
                public void onSuccess(Response response, DataResultBean<List<TitleBean>> data) {
                    // Only a successful, non-empty answer fills the titles; the failure and error
                    // callbacks do nothing, so the grid then stays empty with no message.
                    if (data != null && data.getIssucc()) {
                        if (data.getData() != null && data.getData().size() > 0) {
                            mTitles.addAll(data.getData());
                            mTitleAdapter.replaceData(mTitles);

                            // The first title's group is loaded at once so the grid has content
                            // without a tap.
                            getGroupInfo(mTitles.get(0).getValue());
                        }
                    }
                }

                @Override
                public void onError(Response response, int code, Exception e) {

                }
            });
        }
    }

    private void getGroupInfo(final String groupKey) {
        // A cached, non-empty group is shown without a request or progress dialog.
        if (mStickers != null && mStickers.get(groupKey) != null && mStickers.get(groupKey).size() > 0) {
            mImages.clear();
            mImages.addAll(mStickers.get(groupKey));
            mStickerAdapter.replaceData(mImages);
        } else {
            // Asks for page 1 with a page size of 999, so one request brings every item up to that
            // count.
            HttpsUtils.getGroupInfo(groupKey, 1, 999, new BaseCallback<BasePageDataBean<List<GroupItem>>>() {
                @Override
                public void onRequestBefore() {
                    // If showing the progress dialog throws, the error is logged and the request
                    // goes on.
                    try {
                        showProgress(true, "加载中...");
                    } catch (Exception e) {
                        Log.e("Exception", "当前Activity已销毁");
                    }
                }

                @Override
                public void onFailure(Request request, Exception e) {
                    showProgress(false, null);
                }

                @Override
                public void onSuccess(Response response, BasePageDataBean<List<GroupItem>> data) {
                    if (data != null && data.isIssucc()) {
                        // Cleared first because mImages is refilled in place, so old items would
                        // otherwise stay in front.
                        mImages.clear();
                        if (data.getItems() != null && data.getItems().size() > 0) {
                            for (int i = 0; i < data.getItems().size(); i++) {
                                Sticker sticker = new Sticker();
                                sticker.setIsvip(data.getItems().get(i).getIsvip());
                                // The config is kept only when present; a watermark without one
                                // does nothing when tapped.
                                if (!Utils.isEmpty(data.getItems().get(i).getConfig())) {
                                    sticker.setConfig(data.getItems().get(i).getConfig());
                                }
                                // The type follows the screen's code, not the group key, so every
                                // item in one screen gets the same type.
                                switch (mGroupCode) {
                                    case "water.group":
                                        sticker.setStickerType(Sticker.STICKER_WATER_MARKER);
                                        break;
                                    case "water.sticker":
                                        sticker.setStickerType(Sticker.STICKER_IMAGE);
                                        break;
                                    case "water.tag":
                                        sticker.setStickerType(Sticker.STICKER_LABEL);
                                        break;
                                }
                                CommonUtils.getImgUrl(BUCKET_ALL, data.getItems().get(i).getThumbnail_url(), 300, 300);
                                // The original image URL is stored as both imageUrl and origiUrl;
                                // imageUrl is later the download source and the key for finding a
                                // saved Sticker.
                                String originalUrl = CommonUtils.getImgUrl(BUCKET_ALL, data.getItems().get(i).getOriginal_url());
                                sticker.setImageUrl(originalUrl);
                                sticker.setOrigiUrl(originalUrl);
                                mImages.add(sticker);
                                mStickerAdapter.updateAll(mImages);
                                List<Sticker> cached = new ArrayList<>();
                                cached.addAll(mImages);
                                mStickers.put(groupKey, cached);
                                showProgress(false, null);
                            }
                        } else {
                            // A successful but empty group empties the grid and is cached as an
                            // empty list.
                            mStickerAdapter.updateAll(mImages);
                            List<Sticker> cached = new ArrayList<>();
                            cached.addAll(mImages);
                            mStickers.put(groupKey, cached);
                            showProgress(false, null);
                        }
                    } else {
                        // A failed answer shows the server's message as a toast only when it has
                        // one.
                        if (data != null && !Utils.isEmpty(data.getMsg())) {
                            ToastUtils.showShortToast(data.getMsg());
                        }
                        showProgress(false, null);
                    }
                }

                @Override
                public void onError(Response response, int code, Exception e) {
                    showProgress(false, null);
                }
            });
        }
    }

    @Override
    public void initViews() {
        mGroupCode = getIntent().getStringExtra("code");
        mImgPath = getIntent().getStringExtra("imgPath");
        // Labels come from a single group, so their screen hides the title row.
        if (mGroupCode.equals("water.group")) {
            mTitleText.setText("添加水印");
        } else if (mGroupCode.equals("water.sticker")) {
            mTitleText.setText("添加贴纸");
        } else {
            mTitleText.setText("添加标签");
            mTitleRecyclerView.setVisibility(View.GONE);
        }
        LinearLayoutManager titleLayoutManager = new LinearLayoutManager(this);
        titleLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        mTitleAdapter = new TitleAdapter(this, mTitles);
        mTitleRecyclerView.setLayoutManager(titleLayoutManager);
        mTitleRecyclerView.setAdapter(mTitleAdapter);
        // Marks the tapped title as current, then loads its group from cache or the server.
        mTitleAdapter.setOnItemClickListener((adapter, view, position) -> {
            mTitleAdapter.setCurrentPosition(position);
            getGroupInfo(mTitles.get(position).getValue());
        });
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
        mStickerAdapter = new StickerAdapter();
        mStickerRecyclerView.setLayoutManager(gridLayoutManager);
        mStickerRecyclerView.setAdapter(mStickerAdapter);
        // The position indexes mImages, which mirrors the adapter's data after each load.
        mStickerAdapter.setOnItemClickListener((adapter, view, position) -> {
            Sticker sticker = mImages.get(position);
            if (mGroupCode.equals("water.group")) {
                if (!Utils.isEmpty(sticker.getConfig())) {
                    // The config is Base64-encoded JSON. "&quot;" entities are turned back into
                    // quotes before it is parsed into PicInfos.
                    String json = new String(Base64.decode(sticker.getConfig(), Base64.DEFAULT)).replace("&quot;", "\"");
                    Log.e("config", json);
                    PicInfos picInfos = GsonUtils.getFromClass(json, PicInfos.class);

                    // Both the original and thumbnail extras get the same original URL, since
                    // getGroupInfo sets both fields from it.
                    Intent intent = new Intent(this, WaterEditActivity.class);
                    intent.putExtra("picInfo", picInfos);
                    intent.putExtra("imgPath", mImgPath);
                    intent.putExtra("oriPath", sticker.getOrigiUrl());
                    intent.putExtra("thumPath", sticker.getImageUrl());
                    startActivity(intent);
                }
            } else {
                // A Sticker already stored in LitePal with the same imageUrl is sent back as is,
                // so the image is not downloaded again.
                List<Sticker> saved = DataSupport.where("imageUrl = ?", sticker.getImageUrl()).find(Sticker.class);
                if (saved != null && saved.size() > 0) {
                    EventBus.getDefault().post(new EventStrings("add_sticker", saved.get(0)));
                    finish();
                } else {
                    // The dialog shown here is hidden in BitmapSaveTask.onPostExecute.
                    showProgress(true, "加载中...");
                    new BitmapSaveTask(this, sticker).execute();
                }
            }
        });
        // Called last because its callbacks call replaceData on adapters created above.
        getGroupData(mGroupCode);
    }

    /**
     * Static with a WeakReference so the running task does not hold the activity; every step
     * checks the reference before use.
     */
    public static class BitmapSaveTask extends AsyncTask<Void, Void, Bitmap> {

        public WeakReference<AddStickerActivity> activityWeakReference;
        public Sticker sticker;

        public BitmapSaveTask(AddStickerActivity addStickerActivity, Sticker sticker) {
            this.activityWeakReference = new WeakReference<>(addStickerActivity);
            this.sticker = sticker;
        }

        @Override
        public Bitmap doInBackground(Void... voids) {
            AddStickerActivity addStickerActivity = activityWeakReference.get();
            // Skips the download once the activity is gone or closing. The Glide future blocks
            // this background thread until a 300 by 300 bitmap is ready; any failure returns null.
            if (addStickerActivity != null && !addStickerActivity.isFinishing()) {
                try {
                    return Glide.with(addStickerActivity).asBitmap().load(sticker.getImageUrl()).submit(300, 300).get();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return null;
        }

        @Override
        public void onPostExecute(Bitmap bitmap) {
            AddStickerActivity addStickerActivity = activityWeakReference.get();
            // The loading dialog goes in every case, so a failed download or save frees the screen.
            if (addStickerActivity != null) {
                addStickerActivity.showProgress(false, null);
            }
            // The bitmap is stored as bytes on the Sticker and saved; the event is posted and the
            // screen closed only when save reports success, otherwise the user stays here.
            if (addStickerActivity != null && !addStickerActivity.isFinishing() && bitmap != null) {
                byte[] picData = BitmapUtils.bmpToByte(bitmap);
                sticker.setPicData(picData);
                if (sticker.save()) {
                    EventBus.getDefault().post(new EventStrings("add_sticker", sticker));
                    addStickerActivity.finish();
                }
            }
        }
    }

    /**
     * Any "add_sticker" event closes this screen; the paths above that post it also call finish
     * themselves.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventStrings events){
        if (events.getEvent().equals("add_sticker")) {
            finish();
        }
    }

    /**
     * Bound to the back icon through the view binding.
     */
    @OnClick(R.id.iv_back)
    public void onClick(View view) {
        finish();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_add_sticker;
    }
}
