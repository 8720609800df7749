/*
 * Lets the user write a reply, with up to three pictures, to the feedback item whose id arrives as
 * the int extra "data". It reuses the add-feedback layout and hides the title field, the type list
 * and ll2. Picked images are handled through result codes 114 (add) and 115 (replace the image at
 * curent_position), which onActivityResult turns into file paths for ImageChoseAdapter. submit
 * checks that the text is not empty, uploads any images to Ali OSS in one batch, joins the
 * resulting URLs and passes them to addReply. A successful reply finishes with RESULT_OK, which
 * the opening screen uses to refresh.
 */
package com.fensazo.watermarks.activity.feed;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gtdev5.geetolsdk.mylibrary.beans.AliOssBean;
import com.gtdev5.geetolsdk.mylibrary.beans.ResultBean;
import com.gtdev5.geetolsdk.mylibrary.callback.BaseCallback;
import com.gtdev5.geetolsdk.mylibrary.util.MD5Tools;
import com.gtdev5.geetolsdk.mylibrary.util.PermissionUtils;
import com.gtdev5.geetolsdk.mylibrary.util.ToastUtils;
import com.gtdev5.geetolsdk.mylibrary.util.Utils;
import com.fensazo.watermarks.R;
import com.fensazo.watermarks.utils.GetPathFromUri;
import com.fensazo.watermarks.utils.GlideEngine;
import com.fensazo.watermarks.whole.CommonUtils;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.Rationale;
import com.yanzhenjie.permission.RequestExecutor;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.internal.entity.CaptureStrategy;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;
import okhttp3.Response;

public class SuRebackActivity extends AppCompatActivity {
    public ImageView ivDis;
    public TextView tvTitle;
    public ConstraintLayout cl;
    public EditText etTitle;
    public EditText etContent;
    public RecyclerView rcImag;
    public LinearLayout ll;
    public RecyclerView rcType;
    public LinearLayout ll2;
    public Button btBottom;
    public ImageChoseAdapter adapter;
    public ProgressBar progressBar;
    /**
     * Stays -1 until initRecycleview reads the "data" extra; it is then sent as the target id of
     * the reply.
     */
    public int curent_id = -1;
    /**
     * Set when an existing image is tapped, and used when request 115 returns to decide which slot
     * to replace.
     */
    public int curent_position;
    public static String[] PICTURE_PERMISSION = new String[]{
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };
    /**
     * Rebuilt from the adapter's paths on each submit that has images.
     */
    public List<PicInfo> mPicInfos = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.su_activity_su_add_reback);
        initView();
    }

    private void submit() {
        String content = etContent.getText().toString();
        if (Utils.isEmpty(content)) {
            ToastUtils.showShortToast("回复内容不能为空哦");
            return;
        }
        // The progress bar goes up before any upload starts. Each path below that ends without
        // calling addReply hides it again.
        progressBar.setVisibility(View.VISIBLE);
        List<String> datas = adapter.getDatas();
        if (datas.size() > 0) {
            mPicInfos.clear();
            for (String path : datas) {
                File file = new File(path);
                // The upload name is the MD5 of the file name plus ".jpg", whatever the real
                // format. Two picked files with the same name, for example "a.png" in two folders,
                // get the same object name.
                PicInfo mPicInfo = new PicInfo(MD5Tools.MD5(file.getName()) + ".jpg", path);
                mPicInfos.add(mPicInfo);
            }
            // Without OSS parameters nothing is uploaded and no reply is sent.
            AliOssBean aliOssParam = Utils.getAliOssParam();
            if (aliOssParam != null) {
                AliOssBatchPicUtils.getInstance(SuRebackActivity.this).uploadBatchFile(aliOssParam.getBucketName(), mPicInfos, new AliOssUtils.IBatchUploadListener() {
                    @Override
                    public void onBatchUploadOver(List<PicInfo> succs, List<PicInfo> fails) {
                        // Only uploads that succeeded are included, and each URL is followed by a
                        // comma. For example, three picks with two successes give "u1,u2,", and
                        // the failed picture is dropped silently. If every upload fails, no reply
                        // is sent.
                        if (succs != null && succs.size() > 0) {
                            StringBuilder strb = new StringBuilder("");
                            for (PicInfo info : succs) {
                                strb.append(CommonUtils.getImgUrl(aliOssParam.getBucketName(), info.getName()));
                                strb.append(",");
                            }
                            addReply(content, strb.toString());
                        } else {
                            progressBar.setVisibility(View.GONE);
                            ToastUtils.showShortToast("图片上传失败");
                        }
                    }
                });
            } else {
                progressBar.setVisibility(View.GONE);
                ToastUtils.showShortToast("图片上传失败");
            }

        } else {
            // A reply with no pictures sends an empty image string.
            addReply(content, "");
        }

    }


    /**
     * Sends the reply text and comma-joined image URLs for curent_id. Success shows a toast, sets
     * RESULT_OK and closes. A server refusal shows its message, and the screen stays open for
     * another try.
     */
    private void addReply(String content, String img) {
        HttpHelper.addReply(curent_id, content, img, new BaseCallback<ResultBean>() {
            @Override
            public void onRequestBefore() {

            }

            @Override
            public void onFailure(Request request, Exception e) {
                // Posting to a Handler on the main looper makes the view and toast work run on the
                // UI thread, whichever thread this callback runs on.
                new Handler(getMainLooper()).post(() -> {
                    progressBar.setVisibility(View.GONE);
                    ToastUtils.showShortToast("回复失败" + e.toString());
                });


            }

            @Override
            public void onSuccess(Response response, ResultBean bean) {
                progressBar.setVisibility(View.GONE);
                // Unlike the failure paths, this branch leaves the progress bar hidden, so the
                // user can press submit again.
                if (bean.isIssucc()) {
                    ToastUtils.showShortToast("回复成功！");
                    setResult(RESULT_OK);
                    finish();
                } else {
                    new Handler(getMainLooper()).post(() -> {
                        ToastUtils.showShortToast(new StringBuilder("回复失败").append(bean.getMsg()).toString());

                    });

                }
            }

            @Override
            public void onError(Response response, int code, Exception e) {
                progressBar.setVisibility(View.GONE);
                new Handler(getMainLooper()).post(() -> {
                    ToastUtils.showShortToast(new StringBuilder("回复失败").append(e.toString()).toString());

                });
            }
        });
    }

    /**
     * Opens the Matisse picker for up to three JPEG or PNG images, without a camera option. The
     * picked Uris come back to onActivityResult under the given code.
     */
    private void callGallery(int code) {
        Matisse.from(this)
                .choose(MimeType.of(MimeType.JPEG, MimeType.PNG))//图片类型
                .countable(true)//true:选中后显示数字;false:选中后显示对号
                .maxSelectable(3)//可选的最大数
                .gridExpectedSize(getResources().getDimensionPixelSize(R.dimen.d120))//图片显示表格的大小
                .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)//图像选择和预览活动所需的方向
                .thumbnailScale(0.85f)//缩放比例
                .theme(R.style.Matisse_Zhihu)//主题
                .imageEngine(GlideEngine.getInstance())//图片加载方式，Glide4需要自定义实现
                .capture(false) //是否提供拍照功能
                .captureStrategy(new CaptureStrategy(true, "com.fensazo.bookkeeping.fileprovider"))//存储到哪里
                .forResult(code);//请求码

    }

    private void initRecycleview() {
        // The reply target id is read here, so initView must call this before any submit can
        // happen.
        curent_id = getIntent().getIntExtra("data", -1);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
        rcImag.setLayoutManager(gridLayoutManager);
        adapter = new ImageChoseAdapter(SuRebackActivity.this, 3, null, new ImageChoseAdapter.OnItemClickListener() {
            @Override
            public void OnAddItemClick(int item_select) {
                // Adds up to item_select images under result 114. 1113 is the permission request
                // code handled in onRequestPermissionsResult.
                GTMatisseUtil.getPhoto(SuRebackActivity.this, item_select, 1113, 114);
            }

            @Override
            public void OnItemClick(int position) {
                curent_position = position;
                // Picks a single image under result 115 and remembers which slot it will replace.
                GTMatisseUtil.getPhoto(SuRebackActivity.this, 1, 1113, 115);
            }
        });
        rcImag.setAdapter(adapter);
    }

    private void initView() {
        ivDis = findViewById(R.id.iv_dis);
        tvTitle = findViewById(R.id.tv_title);
        cl = findViewById(R.id.cl_);
        etTitle = findViewById(R.id.et_title);
        etContent = findViewById(R.id.et_content);
        rcImag = findViewById(R.id.rc_imag);
        ll = findViewById(R.id.ll);
        rcType = findViewById(R.id.rc_type);
        ll2 = findViewById(R.id.ll_);
        btBottom = findViewById(R.id.bt_bottom);
        progressBar = findViewById(R.id.progressBar);
        // The reply only needs the content field and pictures, so the title, type list and ll2 are
        // hidden.
        etTitle.setVisibility(View.GONE);
        rcType.setVisibility(View.GONE);
        etContent.setHint("请输入你的回复");
        ll2.setVisibility(View.GONE);
        initRecycleview();
        btBottom.setOnClickListener(view -> submit());
        btBottom.setText("回复");
        tvTitle.setText("回复");
        ivDis.setOnClickListener(view -> finish());
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the picture permission request is handled. A plain denial asks again, and a denial
        // with "don't ask again" sends the user to the app settings.
        if (requestCode == 1113) {

            PermissionUtils.onRequestMorePermissionsResult(this, PICTURE_PERMISSION, new PermissionUtils.PermissionCheckCallBack() {
                @Override
                public void onHasPermission() {
                    ToastUtils.showShortToast("授权成功");
                }

                @Override
                public void onUserHasAlreadyTurnedDown(String... permission) {
                    ToastUtils.showShortToast("授予此权限才能添加照片哦,点击确定继续授权。");
                    PermissionUtils.requestMorePermissions(SuRebackActivity.this, PICTURE_PERMISSION, 1113);
                }

                @Override
                public void onUserHasAlreadyTurnedDownAndDontAsk(String... permission) {
                    ToastUtils.showShortToast("您已经拒绝授权，无法继续添加照片，点击确定进入设置开启授权");
                    PermissionUtils.toAppSetting(SuRebackActivity.this);
                }
            });
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker or missing Intent leaves the image list unchanged.
        if (resultCode == RESULT_OK && data != null) {
            switch (requestCode) {
                case 114:
                    // Each returned Uri is turned into a file path, and the whole batch is
                    // appended to the adapter.
                    List<Uri> uris = Matisse.obtainResult(data);
                    if (uris != null && uris.size() > 0) {
                        ArrayList<String> paths = new ArrayList<>();
                        for (Uri uri : uris) {
                            paths.add(GetPathFromUri.getPath(SuRebackActivity.this, uri));
                        }
                        adapter.AddDatas(paths);
                    }
                    break;
                case 115:
                    List<Uri> replacement = Matisse.obtainResult(data);
                    if (replacement != null && replacement.size() > 0) {
                        // Only the first Uri is used, and it takes the place of the image at
                        // curent_position.
                        adapter.repeleceData(GetPathFromUri.getPath(SuRebackActivity.this, replacement.get(0)), curent_position);
                    }
                    break;
            }

        }

    }
    /**
     * Shows a dialog that cannot be dismissed by tapping outside it. Cancel stops the pending
     * permission request, and submit continues it; both then close the dialog.
     */
    private void showFailDialog(RequestExecutor executor) {
        //提示用户是否继续申请权限，将选择交给用户
        AlertDialog.Builder builder = new AlertDialog.Builder(this,R.style.dialog);
        View inflate = LayoutInflater.from(this).inflate(R.layout.tanchuang_view, null);
        builder.setView(inflate);
        builder.setCancelable(false);
        AlertDialog show = builder.show();
        inflate.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //取消本次权限申请
                executor.cancel();
                show.dismiss();
            }
        });
        inflate.findViewById(R.id.submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                //继续本次权限申请
                executor.execute();
                show.dismiss();
            }
        });

    }
    /**
     * Asks for camera and storage permissions through AndPermission and shows showFailDialog when
     * a rationale is needed. Once permission is granted it opens the picker with requestCode, so
     * the result arrives in onActivityResult under that code.
     */
    public void getReadAndWritePermission(int requestCode) {
        AndPermission.with(this)
                .runtime()
                .permission(Manifest.permission.CAMERA,Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
                .rationale(new Rationale<List<String>>() {
                    @Override
                    public void showRationale(Context context, List<String> data, RequestExecutor executor) {
                        //显示用户为何要给该权限
                        showFailDialog(executor);
                    }
                })
                //请求成功后的操作
                .onGranted(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> data) {
                        callGallery(requestCode);
                    }
                }).onDenied(new Action<List<String>>() {
            @Override
            public void onAction(List<String> data) {
                //请求失败后的操作
                ToastUtils.showLongToast("权限请求失败");

            }
        }).start();
    }
}
