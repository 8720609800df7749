/*
 * Collects a feedback title, a body, one feedback type and picked images, then sends them through
 * HttpHelper.addFeedback. submit() checks the fields, uploads any images in one batch through
 * AliOssBatchPicUtils, and joins the uploaded URLs into a comma list for addSuggestData. Image
 * picking goes through GTMatisseUtil or Matisse with request codes that come back to
 * onActivityResult. There, REQUEST_CODE_Chose appends paths to the image adapter, and
 * REQUEST_CODE_Chose2 replaces the path at curent_position. A successful send ends the screen with
 * RESULT_OK.
 */
package com.fensazo.watermarks.activity.feed;

import android.Manifest;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.gtdev5.geetolsdk.mylibrary.beans.AliOssBean;
import com.gtdev5.geetolsdk.mylibrary.beans.ResultBean;
import com.gtdev5.geetolsdk.mylibrary.callback.BaseCallback;
import com.gtdev5.geetolsdk.mylibrary.util.PermissionUtils;
import com.gtdev5.geetolsdk.mylibrary.util.ToastUtils;
import com.gtdev5.geetolsdk.mylibrary.util.Utils;
import com.fensazo.watermarks.R;
import com.fensazo.watermarks.utils.GetPathFromUri;
import com.fensazo.watermarks.utils.GlideEngine;
import com.fensazo.watermarks.whole.CommonUtils;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.RequestExecutor;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.internal.entity.CaptureStrategy;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;
import okhttp3.Response;

public class SuAddActivity extends AppCompatActivity {


    public EditText etContent;
    public RecyclerView rcImag;
    public RecyclerView rcType;
    public Button btBottom;
    /**
     * Holds the chosen image paths; submit() reads them through getDatas().
     */
    public ImageChoseAdapter adapter;
    /**
     * Set by a tap on an existing image cell and read later in onActivityResult, because the
     * replacement path arrives only after the picker returns.
     */
    public int curent_position;
    public ImageView ivDis;
    public TextView tvTitle;
    public EditText etTitle;
    /**
     * Holds the selected feedback type; addSuggestData reads getCurentType() from it at send time.
     */
    public TypeChoseAdapter adapter2;
    public TextView wordCount;
    public ProgressBar progressBar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.su_activity_su_add);
        initView();
    }

    private void initView() {
        wordCount=findViewById(R.id.tv_zishu);
        ivDis = findViewById(R.id.iv_dis);
        tvTitle = findViewById(R.id.tv_title);

        etTitle = findViewById(R.id.et_title);
        etContent = findViewById(R.id.et_content);
        rcImag = findViewById(R.id.rc_imag);
        rcType = findViewById(R.id.rc_type);
        btBottom = findViewById(R.id.bt_bottom);
        progressBar=findViewById(R.id.progressBar);
        initRecycleview();
        btBottom.setOnClickListener((View v) -> {
            submit();

        });
        ivDis.setOnClickListener((View v) -> finish());
        etContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                // Shows the current length against 300, e.g. typing "hello" displays "5/300"; this
                // line only updates the label and does not cut the text.
                wordCount.setText(etContent.getText().toString().length()+"/300");
            }
        });
    }

    /**
     * Reused on every submit and cleared before it is filled, so a second attempt does not upload
     * the first attempt's pictures again.
     */
    public List<PicInfo> mPicInfos = new ArrayList<>();
    private void submit() {
        String feed_title = etTitle.getText().toString();
        // Validation returns before the progress bar is shown, so an empty title or body leaves no
        // spinner behind.
        if (Utils.isEmpty(feed_title)) {
            ToastUtils.showShortToast("反馈标题不能为空哦");
            return;
        }

        String feed_context = etContent.getText().toString();
        if (Utils.isEmpty(feed_context)) {
            ToastUtils.showShortToast("反馈内容不能为空哦");
            return;
        }
        // From here on every failure path hides the progress bar again, and a successful send
        // finishes the activity.
        progressBar.setVisibility(View.VISIBLE);
        List<String> datas = adapter.getDatas();
        //提交图片，

        if(datas.size()>0){
            mPicInfos.clear();
            for (String path : datas) {
                File file = new File(path);
                // The object name comes only from the file's name, not its folder or type: a PNG
                // also gets the ".jpg" suffix after the MD5 of its name.
                String pic_name = com.gtdev5.geetolsdk.mylibrary.util.MD5Tools.MD5(file.getName()) + ".jpg";
                PicInfo info = new PicInfo(pic_name, path);
                mPicInfos.add(info);
            }

            // Without upload parameters nothing is uploaded and no feedback is sent; the user only
            // sees the failure toast.
            AliOssBean param = Utils.getAliOssParam();
            if (param != null) {
                AliOssBatchPicUtils.getInstance(this)
                        .uploadBatchFile(param.getBucketName(), mPicInfos
                                , (succs, fails) -> {
                            // Only pictures in succs get URLs; fails is not used. Feedback is
                            // sent if at least one picture uploaded.
                            if (succs != null && succs.size() > 0) {//有图片上传成功
                                // Each URL is followed by a comma, so two uploads give
                                // "url1,url2," with a trailing comma.
                                StringBuilder sb = new StringBuilder("");
                                for (PicInfo picInfo : succs) {
                                    String img_url = CommonUtils.getImgUrl(param.getBucketName(), picInfo.getName());
                                    sb.append(img_url);
                                    sb.append(",");
                                }

                                //提交用户反馈
                                addSuggestData(feed_title, feed_context, sb.toString());

                            } else {//没有图片上传成功
                                progressBar.setVisibility(View.GONE);
                                ToastUtils.showShortToast("图片上传失败");
                            }

                        });
            } else {
                progressBar.setVisibility(View.GONE);
                ToastUtils.showShortToast("图片上传失败");
            }
        }
        else
        {
            // With no images the feedback goes out with an empty image string and no upload step.
            addSuggestData(feed_title,feed_context,"");
        }

    }

    /**
     * Sends the feedback with the type read from adapter2 at call time. onFailure and onError
     * report the exception text; onSuccess checks isIssucc() and shows the server message when it
     * is false. When it is true, it sets RESULT_OK for the caller and closes the screen.
     */
    private void addSuggestData(String title, String context, String imgs) {
        HttpHelper.addFeedback(title,
                context,
                adapter2.getCurentType(),
                imgs,
                new BaseCallback<ResultBean>() {
                    @Override
                    public void onRequestBefore() {
                    }

                    @Override
                    public void onFailure(Request request, Exception e) {
                        // The toast and the progress bar change are posted to the main looper so
                        // they run on the UI thread.
                        new Handler(getMainLooper()).post(() -> {
                            progressBar.setVisibility(View.GONE);
                            ToastUtils.showShortToast("反馈失败" + e.toString());
                        });
                    }

                    @Override
                    public void onSuccess(Response response, ResultBean resultBean) {
                        progressBar.setVisibility(View.GONE);

                        if (resultBean.isIssucc()) {
                            progressBar.setVisibility(View.VISIBLE);
                            ToastUtils.showShortToast("提交成功,感谢您的反馈,有你我们会做的更好,还请您及时关注您的反馈状态哦");
                            setResult(RESULT_OK);
                            finish();

                        } else {
                            new Handler(getMainLooper()).post(() -> {
                                ToastUtils.showShortToast("反馈失败" + resultBean.getMsg());
                            });

                        }

                    }

                    @Override
                    public void onError(Response response, int errorCode, Exception e) {
                        progressBar.setVisibility(View.GONE);
                        new Handler(getMainLooper()).post(() -> {
                            ToastUtils.showShortToast("反馈失败" + e.toString());
                        });
                    }
                });
    }

    /**
     * Used in onRequestPermissionsResult both to re-check storage access and to request it again.
     */
    public static String[] PICTURE_PERMISSION = new String[]{
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };
    /**
     * The type argument is used as the request code, so the Matisse result comes back to
     * onActivityResult under that code. The picker allows up to three JPEG or PNG images with
     * numbered selection, and the camera is turned off.
     */
    private void callGallery(int type) {
        Matisse.from(this)
                //图片类型
                .choose(MimeType.of(MimeType.JPEG, MimeType.PNG))
                //true:选中后显示数字;false:选中后显示对号
                .countable(true)
                //可选的最大数
                .maxSelectable(3)
                //gridExpectedSize和spanCount一起负责Grid的mPad和每个item的大小
                .gridExpectedSize(getResources().getDimensionPixelSize(R.dimen.d120))
                //设置方向
                .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
                //缩放比例
                .thumbnailScale(0.85f)
                //样式
                .theme(R.style.Matisse_Zhihu)
                //图片加载引擎
                .imageEngine(GlideEngine.getInstance())
                .capture(false)
                .captureStrategy(new CaptureStrategy(true, "com.fensazo.bookkeeping.fileprovider"))
                //请求码
                .forResult(type);
    }

    //初始化 拍照回显的view
    private void initRecycleview() {
        LinearLayoutManager manager = new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false);
        rcImag.setLayoutManager(manager);//设置布局方式
        // The add cell forwards its pos to GTMatisseUtil with REQUEST_CODE_Chose, whose result
        // appends paths. A tap on an existing image asks for one picture with REQUEST_CODE_Chose2,
        // whose result replaces that slot.
        adapter = new ImageChoseAdapter(this, 3, null, new ImageChoseAdapter.OnItemClickListener() {
            @Override
            public void OnAddItemClick(int pos) {
                //检查权限
                GTMatisseUtil.getPhoto(SuAddActivity.this, pos, REQUEST_CODE_PERMISSION, REQUEST_CODE_Chose);

            }

            @Override
            public void OnItemClick(int pos) {
                curent_position = pos;
                GTMatisseUtil.getPhoto(SuAddActivity.this, 1, REQUEST_CODE_PERMISSION, REQUEST_CODE_Chose2);

            }
        });
        rcImag.setAdapter(adapter);//设置适配器

        //初始化反馈类型
        GridLayoutManager layoutManager = new GridLayoutManager(this, 2);
        rcType.setLayoutManager(layoutManager);//设置布局方式
        List<String> data = new ArrayList<>();
        data.add("程序BUG");
        data.add("内容建议");
        data.add("网络问题");
        data.add("功能建议");
        data.add("其他");
        data.add("");
        adapter2 = new TypeChoseAdapter(data, this);
        rcType.setAdapter(adapter2);//设置适配器
        adapter2.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Only the adapter stores the selection; submit reads it later through
                // getCurentType().
                adapter2.setCurrentPosition(position);
            }
        });
    }

    /**
     * Asks for camera and storage permissions through AndPermission. A rationale request opens
     * showFailDialog, a grant opens the gallery with code as the request code, and a denial only
     * shows a toast.
     */
    public void getReadAndWritePermission(int code) {
        AndPermission.with(this).runtime()
                .permission(
                        Manifest.permission.CAMERA,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE)

                .rationale((context, data, executor) -> showFailDialog(executor))
                .onGranted(permissions -> {
                    callGallery(code);
                })
                .onDenied(permissions -> {
                    ToastUtils.showLongToast("权限请求失败");
                }).start();
    }

    private void showFailDialog(RequestExecutor executor) {


        // The dialog cannot be dismissed with back or an outside tap, so the user must press one
        // of the two buttons.
        AlertDialog.Builder dialog = new AlertDialog.Builder(this, R.style.dialog);
        View v = LayoutInflater.from(this).inflate(R.layout.tanchuang_view, null);

        dialog.setView(v);
        dialog.setCancelable(false);
        final AlertDialog b = dialog.show();
        v.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Cancelling the executor ends the pending request, so AndPermission treats it as
                // denied.
                executor.cancel();
                b.dismiss();
            }
        });
        v.findViewById(R.id.submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // execute() continues the permission request that the rationale paused.
                executor.execute();
                b.dismiss();

            }
        });
    }

    /**
     * The two codes must differ: onActivityResult uses them to choose between appending new paths
     * and replacing the one at curent_position.
     */
    private static final int REQUEST_CODE_Chose = 114;
    private static final int REQUEST_CODE_Chose2 = 115;
    //读写，相机的请求码
    private static final int REQUEST_CODE_PERMISSION = 1113;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker or a result without data changes nothing.
        if (resultCode == RESULT_OK && null != data) {
            switch (requestCode) {
                case REQUEST_CODE_Chose:
                    List<Uri> mSelectedUri = Matisse.obtainResult(data);
                    if (mSelectedUri != null && mSelectedUri.size() > 0) {
                        ArrayList<String> filelist = new ArrayList<>();
                        for (Uri uri : mSelectedUri) {
                            // Each Uri is turned into a file path, because the adapter and the
                            // upload work with paths.
                            String filePathByUri = GetPathFromUri.getPath(this, uri);
                            filelist.add(filePathByUri);
                        }
                        adapter.AddDatas(filelist);
                    }
                    break;
                case REQUEST_CODE_Chose2:
                    List<Uri> mSelectedUri2 = Matisse.obtainResult(data);
                    if (mSelectedUri2 != null && mSelectedUri2.size() > 0) {
                        // Only the first selected Uri is used, since one cell is being replaced.
                        String filePathByUri = GetPathFromUri.getPath(this, mSelectedUri2.get(0));
                        adapter.repeleceData(filePathByUri, curent_position);
                    }
                    break;
            }

        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only REQUEST_CODE_PERMISSION is handled, and it has three outcomes: granted, denied, or
        // denied with "don't ask again".
        switch (requestCode) {
            case REQUEST_CODE_PERMISSION:

                PermissionUtils.onRequestMorePermissionsResult(this, PICTURE_PERMISSION, new PermissionUtils.PermissionCheckCallBack() {
                    @Override
                    public void onHasPermission() {
                        ToastUtils.showShortToast("授权成功");
                    }

                    @Override
                    public void onUserHasAlreadyTurnedDown(String... permission) {
                        ToastUtils.showShortToast("授予此权限才能添加照片哦,点击确定继续授权。");
                        // Requests again with the same code, so the answer comes back to this
                        // method.
                        PermissionUtils.requestMorePermissions(SuAddActivity.this, PICTURE_PERMISSION, REQUEST_CODE_PERMISSION);
                    }

                    @Override
                    public void onUserHasAlreadyTurnedDownAndDontAsk(String... permission) {
                        ToastUtils.showShortToast("您已经拒绝授权，无法继续添加照片，点击确定进入设置开启授权");
                        // After a permanent denial the app cannot ask again, so the user is sent
                        // to the app's settings page.
                        PermissionUtils.toAppSetting(SuAddActivity.this);
                    }
                });
                break;
        }
    }
}
