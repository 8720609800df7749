/*
 * Home screen for video tools: a three-image banner, a list of video items and six buttons, each
 * opening an editing screen. videoJump asks for permissions, opens the video picker and passes the
 * picked path as the "result" extra. For the beautification screen, it first probes the file with
 * MediaInfo. When the video codec is not h264, it runs EncodeTask to transcode the file with the
 * shared VideoEditor, whose progress listener feeds mProgress.
 */
package com.fensazo.watermarks.fragment;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.gtdev5.geetolsdk.mylibrary.util.ToastUtils;
import com.fensazo.watermarks.R;
import com.fensazo.watermarks.activity.AudioVideoSeparationActivity;
import com.fensazo.watermarks.activity.VideoBeautificationActivity;
import com.fensazo.watermarks.activity.VideoCropActivity;
import com.fensazo.watermarks.activity.VideoExtractActivity;
import com.fensazo.watermarks.activity.VideoSpeedActivity;
import com.fensazo.watermarks.activity.VideoWatermarkingActivity;
import com.fensazo.watermarks.adapter.MainBannerAdapter;
import com.fensazo.watermarks.adapter.VideoFragmentAdapter;
import com.fensazo.watermarks.bean.VideoBean;
import com.fensazo.watermarks.constant.Key;
import com.fensazo.watermarks.utils.PermissionUtils;
import com.fensazo.watermarks.utils.PictureSelectorUtils;
import com.fensazo.watermarks.utils.TimeUtils;
import com.fensazo.watermarks.widget.HorizontalProgressDialog;
import com.lansosdk.videoeditor.LanSongFileUtil;
import com.lansosdk.videoeditor.MediaInfo;
import com.lansosdk.videoeditor.VideoEditor;
import com.youth.banner.Banner;
import com.youth.banner.indicator.CircleIndicator;
import com.youth.banner.transformer.AlphaPageTransformer;
import com.youth.banner.util.BannerUtils;

import java.util.ArrayList;
import java.util.List;

public class VideoFragment extends BaseFragment {

    @BindView(R.id.main_banner)
    public Banner mnBanner;
    @BindView(R.id.fragment_video_list)
    public RecyclerView mList;

    /**
     * Filled with ten sample beans by setList.
     */
    public List<VideoBean> listDatas = new ArrayList<>();
    public VideoFragmentAdapter adapter;
    /**
     * Created once in regEvent, which onCreateView runs before any button can be tapped, so
     * EncodeTask always finds it set.
     */
    public VideoEditor mVideoEditor;
    /**
     * Exists only while a transcode runs: created in onPreExecute and nulled in onPostExecute. The
     * progress callback checks for null because it may fire when no dialog exists.
     */
    public HorizontalProgressDialog mProgress;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_video_layout, container, false);
        ButterKnife.bind(this, view);
        initView();
        regEvent();
        return view;
    }

    private void initView() {
        setList();
        setBanner();
    }

    private void regEvent() {
        mVideoEditor = new VideoEditor();
        // Percent values reported by the editor go straight to the dialog, if one is present.
        mVideoEditor.setOnProgessListener((videoEditor, percent) -> {
            if (mProgress != null) {
                mProgress.setProgress(percent);
            }
        });
    }

    private void setBanner() {
        ArrayList<Integer> list = new ArrayList<>();
        list.add(R.mipmap.banner1);
        list.add(R.mipmap.banner2);
        list.add(R.mipmap.banner3);
        MainBannerAdapter adapter = new MainBannerAdapter(list);
        // The banner follows this fragment's lifecycle through addBannerLifecycleObserver, with
        // 8dp rounded corners, swipe input and a circle indicator.
        mnBanner.setAdapter(adapter).addBannerLifecycleObserver(this)
                .setBannerRound2(BannerUtils.dp2px(8))
                .setUserInputEnabled(true)
                .setIndicator(new CircleIndicator(getContext()));
        mnBanner.setBannerGalleryEffect(0, 15);
        mnBanner.addPageTransformer(new AlphaPageTransformer());
    }

    private void setList() {
        // Ten entries named 测试0 to 测试9, each with the same resolution string, a size of 45 and the
        // current time.
        for (int i = 0; i < 10; i++) {
            VideoBean bean = new VideoBean();
            bean.setFbl("1920*1080");
            bean.setName("测试" + i);
            bean.setTime(TimeUtils.now());
            bean.setSize(45L);
            listDatas.add(bean);
        }
        mList.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The adapter starts with a new empty list, separate from listDatas.
        adapter = new VideoFragmentAdapter(getActivity(), new ArrayList<>());
        mList.setAdapter(adapter);
        // Only taps on im_video_delete are handled; other child ids fall through the switch.
        adapter.setOnItemChildClickListener((adapter, view, position) -> {
            if (view != null) {
                switch (view.getId()) {
                    case R.id.im_video_delete:
                        // Deletes by adapter position from the list's own data.
                        adapter.getData().remove(position);
                        adapter.notifyItemRemoved(position);
                        break;
                }
            }
        });
    }


    @OnClick({R.id.video_spqsy, R.id.video_spjsy, R.id.video_spbs, R.id.video_spjj, R.id.video_yptq, R.id.video_sptq})
    public void onViewClicked(View view) {
        // Five buttons go through videoJump. video_sptq opens VideoExtractActivity directly, with
        // no permission request or picker.
        switch (view.getId()) {
            case R.id.video_spqsy:
                videoJump(VideoWatermarkingActivity.class);
                break;
            case R.id.video_spjsy:
                videoJump(VideoBeautificationActivity.class);
                break;
            case R.id.video_spbs:
                videoJump(VideoSpeedActivity.class);
                break;
            case R.id.video_yptq:
                videoJump(AudioVideoSeparationActivity.class);
                break;
            case R.id.video_sptq:
                startActivity(new Intent(getActivity(),VideoExtractActivity.class));
                break;
            case R.id.video_spjj:
                videoJump(VideoCropActivity.class);
                break;
        }
    }

    private void videoJump(Class c) {
        // Returns early when the fragment is detached or its activity is closing, because the
        // permission helper and the intents need a live activity.
        if (getActivity() == null || getActivity().isFinishing()) return;
        PermissionUtils utils = new PermissionUtils(getContext());
        utils.setmInstance(utils);
        utils.setVideo_Picture_Permissions().setOnSuccess(() -> {
            new PictureSelectorUtils(getActivity()).setOnSuccessOne(result -> {
                if (c == VideoBeautificationActivity.class) {
                    MediaInfo info = new MediaInfo(result);
                    // If prepare fails, the condition is false and the screen opens with the
                    // original path. A file that prepares and reports any vCodecName other than
                    // "h264" goes to EncodeTask instead.
                    if (info.prepare() && !info.vCodecName.equals("h264")) {
                        new EncodeTask(result).execute();
                    } else {
                        Intent intent = new Intent(getActivity(), c);
                        intent.putExtra("result", result);
                        startActivity(intent);
                    }
                } else {
                    Intent intent = new Intent(getActivity(), c);
                    intent.putExtra("result", result);
                    startActivity(intent);
                }
            }).getVideo();
        }).start();
    }

    /**
     * A raw AsyncTask: onPreExecute and onPostExecute run on the main thread, and doInBackground
     * runs on a worker thread. As an inner class, it reaches the fragment's mVideoEditor and
     * mProgress.
     */
    public class EncodeTask extends AsyncTask {
        public String path;
        public String dstPath;

        public EncodeTask(String path) {
            this.path = path;
        }

        @Override
        public Object doInBackground(Object[] objects) {
            // Blocks until the editor returns; the returned path is checked for null in
            // onPostExecute.
            dstPath = mVideoEditor.executeVideoCompress(path, 0);
            return null;
        }

        @Override
        public void onPostExecute(Object o) {
            // The dialog is dismissed and cleared before anything else, so later progress
            // callbacks skip it.
            if (mProgress != null && mProgress.isDialogShow()) {
                mProgress.dismiss();
                mProgress = null;
            }
            // A failed transcode gives no path: the user is told, and no screen opens.
            if (dstPath == null) {
                ToastUtils.showShortToast("转码异常");
                return;
            }
            Intent intent = new Intent(getActivity(), VideoBeautificationActivity.class);
            intent.putExtra("result", dstPath);
            startActivity(intent);
            super.onPostExecute(o);
        }

        @Override
        public void onPreExecute() {
            // Created before doInBackground starts, so progress callbacks have a dialog to update.
            mProgress = new HorizontalProgressDialog(getActivity(), "(视频编码不支持)转码中...");
            // Points LanSongFileUtil's temp directory at Key.SAVE_PATH_VIDEO before the compress
            // call in doInBackground.
            LanSongFileUtil.setTempDIR(Key.SAVE_PATH_VIDEO);
            super.onPreExecute();
        }
    }
}
