/*
 * The app's home screen. It sets up a promo banner, a tappable privacy and agreement line and a
 * side drawer, and sends each tool button to its editing screen. Video tools go through videoJump:
 * it asks for permissions, lets the user pick media, and either opens the target screen at once or
 * first transcodes non-h264 video with EncodeTaskUtils. Picture tools open an album with request
 * code 102, and mType records which tool asked so onActivityResult can route the result. onResume
 * refreshes the login views and the counts of saved files.
 */
package com.fensazo.watermarks.activity;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Parcelable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.drawerlayout.widget.DrawerLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.gtdev5.geetolsdk.mylibrary.util.DataSaveUtils;
import com.gtdev5.geetolsdk.mylibrary.util.GTShareUtils;
import com.gtdev5.geetolsdk.mylibrary.util.SpUtils;
import com.gtdev5.geetolsdk.mylibrary.util.ToastUtils;
import com.gtdev5.geetolsdk.mylibrary.util.Utils;
import com.fensazo.watermarks.R;
import com.fensazo.watermarks.activity.feed.FeedbackListActivity;
import com.fensazo.watermarks.activity.feed.logoutUtils;
import com.fensazo.watermarks.adapter.MainBannerAdapter;
import com.fensazo.watermarks.constant.Key;
import com.fensazo.watermarks.utils.EncodeTaskUtils;
import com.fensazo.watermarks.utils.FileUtils;
import com.fensazo.watermarks.utils.GlideEngine;
import com.fensazo.watermarks.utils.LogUtils;
import com.fensazo.watermarks.utils.PermissionUtils;
import com.fensazo.watermarks.utils.PictureSelectorUtils;
import com.fensazo.watermarks.whole.easyphotos.EasyPhotos;
import com.fensazo.watermarks.whole.easyphotos.models.album.entity.Photo;
import com.fensazo.watermarks.whole.editpic.marker.WaterMarkActivity;
import com.fensazo.watermarks.whole.videocoverselector.utils.ScreenUtils;
import com.fensazo.watermarks.widget.ProgressBarDialog;
import com.lansosdk.videoeditor.LanSongFileUtil;
import com.lansosdk.videoeditor.MediaInfo;
import com.lansosdk.videoeditor.VideoEditor;
import com.luck.picture.lib.entity.LocalMedia;
import com.youth.banner.Banner;
import com.youth.banner.indicator.CircleIndicator;
import com.youth.banner.transformer.AlphaPageTransformer;
import com.youth.banner.util.BannerUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Implements the encode-task listener so that EncodeTaskUtils can report the start of a transcode
 * (onPre) and its end (onPost) back to this screen.
 */
public class MainActivity extends BaseActivity implements EncodeTaskUtils.OnEnCodeTaskListener{
    @BindView(R.id.main_drawer_layout)
    public DrawerLayout drawerLayout; //抽屉布局(支持一到多个可以滑出的页面)
    @BindView(R.id.music_num)
    public TextView tv_musicNum;
    @BindView(R.id.pic_num)
    public TextView tv_picNum;
    @BindView(R.id.video_num)
    public TextView tv_videoNum;
    @BindView(R.id.main_banner)
    public Banner mnBanner;
    @BindView(R.id.yszc_fwxy)
    public TextView yszcFwxy;
    @BindView(R.id.left_share)
    public View share;
    @BindView(R.id.tv_vip_center)
    public TextView tvVipCenter;
    @BindView(R.id.user_info)
    public TextView user_info;
    @BindView(R.id.login_out)
    public View bt_login_out;
    @BindView(R.id.login_out1)
    public View bt_login_out1;
    /**
     * The TYPE_ values are stored in mType when a picture tool opens the album. onActivityResult
     * compares against them to pick the screen that receives the chosen photos.
     */
    public int TYPE_WATER_MARKER = 0;
    public int TYPE_WATER_PICTURE = 2;
    public int TYPE_PICTURE_TRANSFORMATION = 3;
    /**
     * mType starts at this value. When mType equals it and exactly one photo comes back,
     * onActivityResult adds that photo a second time.
     */
    public int TYPE_PUZZLE = 1;
    /**
     * Pages opened in BrowserUsActivity by the two tappable spans built in
     * setPrivacyPolicyServiceAgreement.
     */
    public static String XY_POLICY = "https://cdn.example/docs/privacy_policy.html";
    public static String XY_USER = "https://cdn.example/docs/user_agreemen.html";


    public int mType = 1; //动作
    public boolean isUpdating = false;
    /**
     * Cleared and refilled on every accepted album result. It is passed whole to WaterMarkActivity
     * as the batch_photos extra.
     */
    public ArrayList<Photo> mSelectedPhotos = new ArrayList<>();
    /**
     * Created in onPre, fed by the video editor's progress listener, then dismissed and set to
     * null in onPost. Progress callbacks check for null, so updates that arrive after dismissal
     * are dropped.
     */
    public ProgressBarDialog progressDialog;
    /**
     * The target screen for a transcoded video. Each transcode-capable case in onViewClicked
     * assigns it right after calling videoJump, and onPost reads it to build its Intent.
     */
    public Class cls; //转码后跳转

    @Override
    public int getLayoutId() {
        return R.layout.activity_main;
    }

    private void checkUpDate() {
    }

    public void checkNews() {
    }

    /**
     * 统计目录中文件名包含指定字符串的文件数量
     *
     * @param path  目录路径
     * @param right 文件名需包含的字符串
     * @return 文件数量
     */
    private String getDirsFileSize(String path, String right) {
        // Counts by substring match, not by suffix, so a name such as clip.mp4.bak also counts
        // toward ".mp4". The count is returned as text and parsed back to int in onResume.
        int count = 0;
        try {
            // 得到该目录下的所有文件
            File files = new File(path);
            // A missing path or a plain file skips the loop, so the result is "0".
            if (files.isDirectory()) {
                // 返回目录下所有文件和目录的名称
                String[] strings = files.list();
                // File.list() returns null when the directory cannot be read. The count then stays
                // 0, as it does when an exception is caught below.
                if (strings != null) {
                    for (String string : strings) {
                        if (string.contains(right)) {
                            count++;
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.i("获取文件数量失败");
        }
        return String.valueOf(count);
    }

    /**
     * banner 加载
     */
    private void setBanner() {
        // The banner pages are three bundled images, passed to the adapter in this order.
        ArrayList<Integer> list = new ArrayList<>();
        list.add(R.mipmap.banner1);
        list.add(R.mipmap.banner2);
        list.add(R.mipmap.banner3);
        MainBannerAdapter adapter = new MainBannerAdapter(list);
        // setAdapter returns the banner, so the lifecycle observer and the 8 dp corner radius
        // (converted to pixels) are chained on the same call.
        mnBanner.setAdapter(adapter).addBannerLifecycleObserver(this).setBannerRound2(BannerUtils.dp2px(8));
        mnBanner.setUserInputEnabled(true);
        mnBanner.setIndicator(new CircleIndicator(this));
        mnBanner.setBannerGalleryEffect(0, 0);
        mnBanner.addPageTransformer(new AlphaPageTransformer());
    }

    private void setPrivacyPolicyServiceAgreement() {
        // Worked ranges for the spans below: in the 13-character text, indices 0 to 5 are the
        // policy title with its brackets and indices 7 to 12 are the agreement title. The joining
        // character at index 6 stays plain and cannot be tapped.
        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append("《隐私政策》与《用户协议》");
        // Each span opens the in-app browser, passing the page address and the title to show.
        ClickableSpan policyClickableSpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                Intent intent = new Intent(MainActivity.this, BrowserUsActivity.class);
                intent.putExtra("url", XY_POLICY);
                intent.putExtra("title", "隐私政策");
                startActivity(intent);
            }

            // Overrides without calling super, so ClickableSpan's default link colour and
            // underline are not applied. The visible colour comes from the ForegroundColorSpan
            // added later.
            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setUnderlineText(false);
            }
        };
        ClickableSpan agreementClickableSpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                Intent intent = new Intent(MainActivity.this, BrowserUsActivity.class);
                intent.putExtra("url", XY_USER);
                intent.putExtra("title", "用户协议");
                startActivity(intent);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setUnderlineText(false);
            }
        };
        // End offsets are exclusive, so 0..6 covers characters 0 to 5 and 7..13 covers characters
        // 7 to 12, matching the two bracketed titles.
        builder.setSpan(policyClickableSpan, 0, 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(agreementClickableSpan, 7, 13, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        yszcFwxy.setText(builder);
        // Both titles are drawn white, because the clickable spans above no longer apply a link
        // colour.
        ForegroundColorSpan policyColor = new ForegroundColorSpan(Color.parseColor("#ffffff"));
        ForegroundColorSpan agreementColor = new ForegroundColorSpan(Color.parseColor("#ffffff"));
        builder.setSpan(policyColor, 0, 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(agreementColor, 7, 13, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        //开始响应点击事件
        yszcFwxy.setMovementMethod(LinkMovementMethod.getInstance());
        // A fully transparent highlight, so tapping a span leaves no coloured selection behind.
        yszcFwxy.setHighlightColor(Color.parseColor("#00000000"));
        // Set again after the colour spans were added, so the shown text carries both the click
        // spans and the colours.
        yszcFwxy.setText(builder);
    }

    @Override
    public void initViews() {
        setBanner();
        //隐私政策content
        setPrivacyPolicyServiceAgreement();
        // The share entry in the drawer stays visible only when a share address has been stored.
        if (Utils.isEmpty(DataSaveUtils.getInstance().getShareUrl())) {
            share.setVisibility(View.GONE);
        }
        ScreenUtils.init(this); //屏幕长度初始化
        checkNews();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 102 is the request code used by every album launch in onViewClicked.
        if (Activity.RESULT_OK == resultCode && requestCode == 102) {
            // Every album launch in onViewClicked is limited to one photo, so the list normally
            // holds a single entry.
            ArrayList<Photo> resultPhotos = data.getParcelableArrayListExtra(EasyPhotos.RESULT_PHOTOS);
            // Worked case: with mType equal to TYPE_PUZZLE and one photo p picked, the list
            // becomes [p, p].
            if (resultPhotos.size() == 1 && mType == TYPE_PUZZLE) {
                resultPhotos.add(resultPhotos.get(0));
            }
            mSelectedPhotos.clear();
            mSelectedPhotos.addAll(resultPhotos);
            // Only types 0, 2 and 3 open a screen. The marker-removal and transformation screens
            // get just the first photo's path, while the watermark screen gets the whole list.
            if (mType == TYPE_WATER_MARKER) {
                Intent intent = new Intent(this, ImageOutWatermarkActivity.class);
                intent.putExtra("result", resultPhotos.get(0).path);
                startActivity(intent);
            } else if (mType == TYPE_WATER_PICTURE) {
                Intent intent = new Intent(this, WaterMarkActivity.class);
                intent.putParcelableArrayListExtra("batch_photos", mSelectedPhotos);
                startActivity(intent);
            } else if (mType == TYPE_PICTURE_TRANSFORMATION) {
                Intent intent = new Intent(this, ImgPictureTransformationActivity.class);
                intent.putExtra("result", resultPhotos.get(0).path);
                startActivity(intent);
            }
        }
    }

    private void showServiceDialog() {
        // The confirm button tries to open a chat through a custom URI scheme. When no installed
        // app handles it, startActivity throws, and the catch shows a toast asking the user to
        // check the app is installed.
        new android.app.AlertDialog.Builder(this)
                .setTitle("联系我们")
                .setMessage("客服QQ：123456789")
                .setPositiveButton("确认", (dialog, which) -> {
                    try {
                        String url = "mqqwpa://im/chat?chat_type=wpa&uin=" + "123456789";
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(MainActivity.this,"请检查是否安装QQ", Toast.LENGTH_SHORT).show();
                    }
                })
                .setNegativeButton("复制QQ",(dialog, which) -> {
                    // The other button copies the contact number to the clipboard as plain text
                    // and confirms with a toast.
                    ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                    cmb.setText("123456789");
                    Toast.makeText(MainActivity.this,"已复制到粘贴板", Toast.LENGTH_SHORT).show();
                })
                .show();
    }

    @OnClick({R.id.iv_head, R.id.my_center, R.id.video_add_watermark, R.id.video_works, R.id.main_out_pic_water,
            R.id.music_works, R.id.pic_beautify, R.id.picture_works, R.id.main_out_video_water,
            R.id.left_check_update, R.id.left_share, R.id.left_feedback, R.id.left_help,
            R.id.left_contact_service, R.id.video_play_back, R.id.video_speed, R.id.video_cover_select,
            R.id.video_conver_gif, R.id.video_size_cut, R.id.video_extract, R.id.extract_music,
            R.id.video_compression, R.id.video_md5_trasnform, R.id.video_time_cut, R.id.pic_cut,
            R.id.video_spin, R.id.video_stitching, R.id.left_check_update_layout, R.id.change_video_voice,
            R.id.left_suggest,R.id.user_info,R.id.login_out,R.id.login_out1,R.id.tv_share,R.id.share,R.id.tv_vip_center,
            R.id.video_mirroring, R.id.video_music, R.id.image_video, R.id.pic_transformation
    })
    public void onViewClicked(View view) {
        // ButterKnife routes a click on every id listed in @OnClick to this method, and the switch
        // picks the action by view id.
        switch (view.getId()) {
            case R.id.user_info:
            case R.id.iv_head:
                // Despite its key name, "user_name" holds a boolean login flag. The same key is
                // read in onResume and reset to false on logout.
                if (!SpUtils.getInstance().getBoolean("user_name")){
                    startActivity(new Intent(MainActivity.this, LoginActivity.class));
                }else {
                    ToastUtils.showLongToast("已登录");
                }
                break;
            case R.id.my_center:
                drawerLayout.openDrawer(Gravity.START);
                break;
            case R.id.tv_vip_center: //会员中心
                jumpToActivity(VipCenterActivity.class);
                break;
            case R.id.video_md5_trasnform:
                // The first use is free. If the stored flag is unset, it is set and the tool
                // opens. Worked case: on the first tap the flag is false, so the tool opens and
                // the flag becomes true. On a later tap with IsVipOutOffTime true, the VIP dialog
                // appears instead.
                if (IsVipOutOffTime()&&SpUtils.getInstance().getBoolean("VideoTransformActivity",false)){
                    showVipDialog();
                }else {
                    SpUtils.getInstance().putBoolean("VideoTransformActivity",true);
                    videoJump(VideoTransformActivity.class, 1);
                    cls = VideoTransformActivity.class;
                }
                break;
            case R.id.video_add_watermark: //加片尾水印(视频美化)
                videoJump(VideoBeautificationActivity.class, 1);
                cls = VideoBeautificationActivity.class;
                break;
            case R.id.video_compression: //视频压缩
                videoJump(VideoCompressionActivity.class, 1);
                cls = VideoCompressionActivity.class;
                break;
            case R.id.change_video_voice: //改变视频配音
                videoJump(VideoChangeDubActivity.class, 1);
                cls = VideoChangeDubActivity.class;
                break;
            case R.id.video_cover_select: //改变视频封面
                videoJump(VideoCoverSelectActivity.class, 1);
                cls = VideoCoverSelectActivity.class;
                break;
            case R.id.video_conver_gif: //视频转GIF
                videoJump(VideoConvertGIFActivity.class, 1);
                cls = VideoConvertGIFActivity.class;
                break;
            case R.id.video_size_cut: //裁剪视频
                videoJump(VideoCutActivity.class, 1);
                cls = VideoCutActivity.class;
                break;
            case R.id.video_extract: //视频分割
                // Splitting, stitching and image-to-video open their screens directly. They skip
                // the video picker and do not set cls.
                startActivity(new Intent(MainActivity.this, VideoExtractActivity.class));
                break;
            case R.id.extract_music: //分离音频
                videoJump(AudioVideoSeparationActivity.class, 1);
                cls = AudioVideoSeparationActivity.class;
                break;
            case R.id.video_spin: //视频旋转
                videoJump(VideoSpinActivity.class, 1);
                cls = VideoSpinActivity.class;
                break;
            case R.id.video_stitching: //视频合并
                startActivity(new Intent(MainActivity.this, VideoSpliceActivity.class));
                break;
            case R.id.video_mirroring: //视频镜像
                videoJump(VideoMirroringActivity.class, 1);
                cls = VideoMirroringActivity.class;
                break;
            case R.id.video_music: //视频配乐
                videoJump(AudioVideoSynthesisActivity.class, 1);
                cls = AudioVideoSynthesisActivity.class;
                break;
            case R.id.image_video: //图转视频
                startActivity(new Intent(MainActivity.this, ImageVideoActivity.class));
                break;
            case R.id.left_check_update: //检测版本
            case R.id.left_check_update_layout: //检测版本
                ToastUtils.showShortToast("当前已是最新版本~");
                break;
            case R.id.left_share: //分享
            case R.id.share: //分享
            case R.id.tv_share: //分享
                // The share text is the share URL from the stored update data, with an empty
                // title.
                GTShareUtils.shareText(MainActivity.this, "", DataSaveUtils.getInstance().getUpdate().getShare_url());
                break;
            case R.id.video_works: //视频作品
                jumpToActivity(VideoWorksActivity.class);
                break;
            case R.id.picture_works: //图片作品
                jumpToActivity(PicWorksActivity.class);
                break;
            case R.id.music_works: //音乐作品
                jumpToActivity(MusicWorksActivity.class);
                break;
            case R.id.main_out_pic_water: //去除图片水印
                mType = TYPE_WATER_MARKER;
                // The album allows one photo and returns through onActivityResult with request
                // code 102, where mType decides the next screen.
                EasyPhotos.createAlbum(MainActivity.this, true, GlideEngine.getInstance())
                        .setFileProviderAuthority("com.sx.hxjs.watermark.fileprovider")
                        .setCount(1)
                        .setNeedCount(false)
                        .setPuzzleMenu(false)
                        .start(102);
                break;
            case R.id.pic_beautify: //图片美化
            case R.id.pic_transformation: //图片改造
                // Both buttons share one album launch, and mType records which button was tapped.
                mType = view.getId() == R.id.pic_beautify ? TYPE_WATER_PICTURE : TYPE_PICTURE_TRANSFORMATION;
                EasyPhotos.createAlbum(MainActivity.this, true, GlideEngine.getInstance())
                        .setFileProviderAuthority("com.sx.hxjs.watermark.fileprovider")
                        .setCount(1)
                        .setNeedCount(false)
                        .setPuzzleMenu(false)
                        .start(102);
                break;
            case R.id.pic_cut: //图片裁剪
                startActivity(new Intent(MainActivity.this, ClipPictureActivity.class));
                break;
            case R.id.main_out_video_water: //去除视频水印
                videoJump(VideoWatermarkingActivity.class, 1);
                cls = VideoWatermarkingActivity.class;
                break;
            case R.id.video_play_back: //视频倒放
                videoJump(VideoPlaybackActivity.class, 1);
                cls = VideoPlaybackActivity.class;
                break;
            case R.id.video_speed: //视频加速
                videoJump(VideoSpeedActivity.class, 1);
                cls = VideoSpeedActivity.class;
                break;
            case R.id.video_time_cut: //时间剪切
                videoJump(VideoCropActivity.class, 1);
                cls = VideoCropActivity.class;
                break;
            case R.id.left_feedback: //意见反馈
            case R.id.left_suggest: //意见反馈
                startActivity(new Intent(MainActivity.this, FeedbackListActivity.class));
                break;
            case R.id.left_help: //帮助
                Intent intent = new Intent(MainActivity.this, BrowserUsActivity.class);
                // The help page is a local asset loaded by the in-app browser.
                intent.putExtra("url", "file:///android_asset/help/02.html");
                intent.putExtra("title", "使用帮助");
                startActivity(intent);
                break;
            case R.id.left_contact_service: //联系我们
                showServiceDialog();
                break;
            // Logging out only clears the stored flag and resets the views here. onResume changes
            // these views only when the user is logged in, so they would otherwise keep their
            // logged-in text.
            case R.id.login_out://退出登录
                ToastUtils.showLongToast("已退出");
                tvVipCenter.setText("会员中心(未登录)");
                user_info.setText("登录");
                bt_login_out.setVisibility(View.GONE);
                bt_login_out1.setVisibility(View.GONE);
                SpUtils.getInstance().putBoolean("user_name", false);
                break;
            case R.id.login_out1://注销
                // Account cancellation is handed to logoutUtils. The views are reset only in
                // onSuccee, so a failure leaves the screen unchanged.
                logoutUtils logout = new logoutUtils();
                logout.logout1(MainActivity.this, new logoutUtils.Callback() {
                    @Override
                    public void onSuccee() {
                        tvVipCenter.setText("会员中心(未登录)");
                        user_info.setText("登录");
                        bt_login_out.setVisibility(View.GONE);
                        bt_login_out1.setVisibility(View.GONE);
                    }

                    @Override
                    public void onFailure() {

                    }
                });
                break;
        }
    }

    private void videoJump(Class jumpTo, int num) {
        // Stops here once the activity is finishing or destroyed, so no permission request or
        // picker is started for a dead screen.
        if (isFinishing() || isDestroyed()){
            return;
        }
        PermissionUtils utils = new PermissionUtils(this);
        utils.setmInstance(utils);
        // The permission request comes first. The picker, limited to num items, is built and
        // opened only in its success callback.
        utils.setVideo_Picture_Permissions()
                .setOnSuccess(() -> new PictureSelectorUtils(MainActivity.this).setSize(num)
                        .setOnSuccessOne(path -> {
                            // The beautification screen always gets the raw path, without probing
                            // the codec.
                            if (jumpTo==VideoBeautificationActivity.class){
                                Intent intent = new Intent(this, jumpTo);
                                intent.putExtra("result", path);
                                startActivity(intent);
                            }else {
                                VideoEditor mEditor = new VideoEditor();
                                MediaInfo mi = new MediaInfo(path);
                                // prepare() reads the stream information. If it fails, the else
                                // branch still opens the target with the untouched path.
                                if (mi.prepare()) { //读取视频信息
                                    // 非 h264 编码的视频先转码
                                    if (!mi.vCodecName.equals("h264")) {
                                        // The transcode runs as a task. Its onPre and onPost
                                        // callbacks come back to this activity, and onPost opens
                                        // cls with the new path.
                                        new EncodeTaskUtils(path, mEditor,this).execute();
                                        // Progress from the editor is forwarded to the dialog only
                                        // while onPre's dialog exists.
                                        mEditor.setOnProgessListener((l, i) -> {
                                            if (progressDialog != null) {
                                                progressDialog.setSchedule(i);
                                            }
                                        });
                                    } else {
                                        Intent intent = new Intent(this, jumpTo);
                                        intent.putExtra("result", path);
                                        startActivity(intent);
                                    }
                                } else {
                                    Intent intent = new Intent(this, jumpTo);
                                    intent.putExtra("result", path);
                                    startActivity(intent);
                                }
                            }
                        })
                        .setOnSuccess(new PictureSelectorUtils.OnSuccess() {
                            @Override
                            public void success(List<LocalMedia> result) {
                                Intent intent = new Intent(MainActivity.this, jumpTo);
                                intent.putParcelableArrayListExtra("result", (ArrayList<? extends Parcelable>) result);
                                startActivity(intent);
                            }
                        })
                        .getVideo()).start();
    }

    @Override
    public void onPost(String path) {
        // The dialog is dismissed and the field set to null first, so late progress callbacks find
        // no dialog to update.
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
        // A failed transcode gives no path: the user is told, and no tool opens.
        if (path == null) {
            ToastUtils.showShortToast("转码异常");
            return;
        }
        Intent intent = new Intent(this, cls);
        intent.putExtra("result", path);
        // The extra "encode" is set to true only on this path, so the target screen can tell that
        // it received the transcoded file and not the picked one.
        intent.putExtra("encode",true);
        startActivity(intent);
    }

    @Override
    public void onPre() {
        // Shows the decoding progress dialog before transcoding starts, and points the editing
        // library's temporary directory at the video save folder.
        progressDialog = new ProgressBarDialog(this);
        progressDialog.set_Pdl_tv_text("视频解码中...");
        progressDialog.showDialog();
        LanSongFileUtil.setTempDIR(Key.SAVE_PATH_VIDEO);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only the logged-in state is applied here. Logged-out text is set by the logout handlers.
        if (SpUtils.getInstance().getBoolean("user_name")){
            tvVipCenter.setText("会员中心(已登录)");
            user_info.setText("用户:" + SpUtils.getInstance().getString("phone_number"));
            bt_login_out.setVisibility(View.VISIBLE);
            bt_login_out1.setVisibility(View.VISIBLE);
        }
        // The app's folders, which the tools save into, exist from the home screen on.
        FileUtils.createFile(false);
        String mp4Num=getDirsFileSize(Key.SAVE_PATH_VIDEO,".mp4");
        String aviNum=getDirsFileSize(Key.SAVE_PATH_VIDEO,".avi");
        // Worked case: 3 ".mp4" names and 1 ".avi" name give "4". The label is rewritten only when
        // the text actually differs.
        int mp4Count=Integer.parseInt(mp4Num);
        int aviCount=Integer.parseInt(aviNum);
        String videoNum=String.valueOf(mp4Count+aviCount);
        if (!tv_videoNum.getText().toString().equals(videoNum)){
            tv_videoNum.setText(videoNum);
        }
        String jpgNum=getDirsFileSize(Key.SAVE_PATH,".jpg");
        String pngNum=getDirsFileSize(Key.SAVE_PATH,".png");
        String gifNum=getDirsFileSize(Key.SAVE_PATH,".gif");
        int jpgCount=Integer.parseInt(jpgNum);
        int pngCount=Integer.parseInt(pngNum);
        int gifCount=Integer.parseInt(gifNum);
        // The picture count is the sum of ".jpg", ".png" and ".gif" names in the picture folder.
        int jpgPngCount=jpgCount+pngCount;
        String picNum=""+(jpgPngCount+gifCount);
        if (!tv_picNum.getText().toString().equals(picNum)){
            tv_picNum.setText(picNum);
        }
        // Only ".m4a" names are counted as music, and the label updates only on change.
        String musicNum=getDirsFileSize(Key.SAVE_PATH_MUSIC,".m4a");
        if (!tv_musicNum.getText().toString().equals(musicNum)){
            tv_musicNum.setText(musicNum);
        }
        if (!SpUtils.getInstance().getBoolean("is_confirm_user_agreement", false)) {

        }
    }
}
