/*
 * Takes a Douyin or Kuaishou share link from a text box, hands it to VideoParserUtil together with
 * a platform code, and opens VideoPlayActivity with the video URL that comes back. The text box
 * can be filled by hand or from the clipboard, which is read shortly after each resume. The
 * activity passes itself to the parser as the OnUrlParserFinishListener. The result therefore
 * arrives in onUrlParserFinish, which also dismisses the progress dialog raised before parsing.
 */
package com.fensazo.watermarks.activity;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.gtdev5.geetolsdk.mylibrary.util.ToastUtils;
import com.gtdev5.geetolsdk.mylibrary.util.Utils;
import com.fensazo.watermarks.R;
import com.fensazo.watermarks.dialog.CustomProgressDialog;
import com.fensazo.watermarks.interfaces.OnUrlParserFinishListener;
import com.fensazo.watermarks.utils.VideoParserUtil;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

public class VideoExtractActivity extends BaseActivity implements OnUrlParserFinishListener {

    @BindView(R.id.et_video_extract)
    public EditText editText;

    @BindView(R.id.guide)
    public TextView guideText;

    /**
     * Created in initViews with this activity, so it must exist before any click reaches
     * extractVideo.
     */
    public VideoParserUtil videoParser;

    /**
     * Built on the first extraction and reused on later ones; onUrlParserFinish dismisses it only
     * when isDialogShow reports it visible.
     */
    public CustomProgressDialog progressDialog;

    /**
     * The pending clipboard read scheduled by onResume, kept so that the next resume can cancel it
     * before scheduling another.
     */
    public Disposable clipboardCheck;

    @Override
    public int getLayoutId() {
        return R.layout.video_extract_layout;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void initViews() {
        videoParser = new VideoParserUtil(this);
        guideText.setText("1.点击平台中视频的分享\n"
                + "2.选择\"复制链接\"\n"
                + "3.将复制的链接粘贴到上方方框中\n"
                + "4.点击提取视频按钮 即可一键提取视频!");
    }


    @OnClick({R.id.bt_video_extract, R.id.video_extract_back})
    public void onClick(View view) {
        if (view != null) {
            switch (view.getId()) {
                // 提取视频
                case R.id.bt_video_extract:
                    // The raw field text is passed on unchanged; extractVideo does the platform
                    // check itself.
                    if (!Utils.isEmpty(editText.getText().toString())) {
                        extractVideo(editText.getText().toString());
                    } else {
                        ToastUtils.showShortToast("请粘贴链接");
                    }
                    break;
                case R.id.video_extract_back:
                    finish();
                    break;
            }
        }
    }

    /**
     * 获取复制数据
     */
    public String getShareText() {
        ClipboardManager cm = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        // Each step is null-guarded, so a missing clipboard service, no primary clip, or a first
        // item without text all give null; only the first clip item is read.
        ClipData clipData = cm != null ? cm.getPrimaryClip() : null;
        ClipData.Item item = clipData != null ? clipData.getItemAt(0) : null;
        if (item != null && item.getText() != null) {
            return item.getText().toString();
        } else {
            return null;
        }
    }

    /**
     * 提取无水印视频
     */
    private void extractVideo(String url) {
        // Matching is by substring anywhere in the text, so share text with words around the link
        // still matches; if both prefixes appear, Douyin (1) wins because it is tested first.
        int type = 0;
        if (url.contains("https://v.douyin.com/")) {
            type = 1;
        } else if (url.contains("https://v.kuaishou.com/")) {
            type = 2;
        }
        if (type == 0) {
            Toast.makeText(this, "请复制抖音或者快手的链接", Toast.LENGTH_SHORT).show();
            return;
        }
        // An empty result stops here with a toast, before any progress dialog is created or shown.
        String completeUrl = videoParser.getCompleteUrl(url);
        if (TextUtils.isEmpty(completeUrl)) {
            Toast.makeText(this, "未找到分享链接", Toast.LENGTH_SHORT).show();
            return;
        }
        if (progressDialog == null) {
            progressDialog = new CustomProgressDialog(this, "正在处理无水印视频中,请稍等...");
        } else {
            progressDialog.show();
        }
        // No value returns here; the parser reports back through onUrlParserFinish because this
        // activity is passed as the listener.
        videoParser.getVideoUrl(this, completeUrl, type);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Cancelling the earlier timer keeps quick pause/resume cycles from stacking clipboard
        // reads.
        if (clipboardCheck != null && !clipboardCheck.isDisposed()) {
            clipboardCheck.dispose();
        }
        // After 500 ms the clipboard is read on the main thread, and the field is overwritten only
        // when the text holds one of the two accepted link prefixes.
        clipboardCheck = Flowable.timer(500, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(aLong -> {
                    String shareText = getShareText();
                    if (!TextUtils.isEmpty(shareText) && (shareText.contains("https://v.douyin.com/") || shareText.contains("https://v.kuaishou.com/"))) {
                        editText.setText(shareText);
                    }
                });
    }



    @Override
    public void onUrlParserFinish(String videoUrl) {
        try {
            if(progressDialog!=null&&progressDialog.isDialogShow()){
                progressDialog.dismiss();
            }
            // A null or empty URL shows a failure toast; otherwise the URL goes to
            // VideoPlayActivity under the "video_url" extra.
            if (!Utils.isEmpty(videoUrl)) {
                Intent intent = new Intent(this, VideoPlayActivity.class);
                intent.putExtra("video_url", videoUrl);
                startActivity(intent);
            } else {
                ToastUtils.showLongToast("视频提取失败,请复制正确的链接");
            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }
}
