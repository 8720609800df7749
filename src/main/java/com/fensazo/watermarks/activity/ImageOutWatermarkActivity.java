/*
 * Lets the user blur part of an image. The image from the "result" extra is shown in a
 * PhotoEditor, the "xuanze" view opens ImageMosaicActivity, and a 102 result replaces the shown
 * image and imagePath. The toolbar menu icon saves, but only after a mosaic result has arrived,
 * which isChange tracks. Saving renders to a cache PNG, copies it under Key.SAVE_PATH and shows a
 * prompt dialog whose OnFailure choice closes the activity. initViews must run initView before
 * initData and regEvent, because both use the views it finds.
 */
package com.fensazo.watermarks.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.gtdev5.geetolsdk.mylibrary.util.ToastUtils;
import com.fensazo.watermarks.R;
import com.fensazo.watermarks.constant.Key;
import com.fensazo.watermarks.utils.FileUtils;
import com.fensazo.watermarks.utils.GeneralUtils;
import com.fensazo.watermarks.utils.TimeUtils;
import com.fensazo.watermarks.widget.BackPromptBoxDialog;
import com.wang.avi.AVLoadingIndicatorView;

import ja.burhanrashid52.photoeditor.PhotoEditor;
import ja.burhanrashid52.photoeditor.PhotoEditorView;
import ja.burhanrashid52.photoeditor.SaveSettings;

import java.io.File;
import java.io.IOException;

/**
 * 图片去水印
 */
public class ImageOutWatermarkActivity extends BaseActivity implements View.OnClickListener {
    public PhotoEditorView photoEditorView;
    public LinearLayout ll_loading;
    public AVLoadingIndicatorView avLoadingIndicatorView;
    public PhotoEditor photoEditor;
    public String imagePath;
    /**
     * The toolbar menu icon, made visible in initData and used as the save button.
     */
    public ImageView rightView;
    /**
     * Stays false until onActivityResult accepts a 102 result, and saveImage refuses to export
     * while it is false.
     */
    public boolean isChange =false;//判断是否切换了图片

    @Override
    public int getLayoutId() {
        return R.layout.activity_image_out;
    }

    private void initData() {
        //图片编辑器初始化
        photoEditor = new PhotoEditor.Builder(this, photoEditorView)
                .setPinchTextScalable(true)
                .build();
        imagePath = getIntent().getStringExtra("result");
        // Overlays are cleared first. An unreadable path then leaves the source view without a
        // bitmap.
        photoEditor.clearAllViews();
        Bitmap bitmap = BitmapFactory.decodeFile(imagePath);
        photoEditorView.getSource().setImageBitmap(bitmap);
        rightView.setVisibility(View.VISIBLE);
    }


    private void initView() {
        photoEditorView = findViewById(R.id.photoEditorView);
        ll_loading = findViewById(R.id.ll_Loading);
        avLoadingIndicatorView = findViewById(R.id.av_Loading);
        TextView tvTitle = findViewById(R.id.toolbar_title);
        rightView = findViewById(R.id.toolbar_menu_img);
        tvTitle.setText("图片去水印");
    }

    @Override
    public void initViews() {
        initView();
        initData();
        regEvent();
    }

    private void regEvent() {
        findViewById(R.id.toolbar_return).setOnClickListener(this);
        rightView.setOnClickListener(this);
        findViewById(R.id.xuanze).setOnClickListener(this);
    }

    private void save(){
        saveImage();
    }

    /**
     * 接收 ImageMosaicActivity 返回的图片
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only code 102 on request 100 is handled; the mosaic result becomes the image to edit.
        if (resultCode == 102 && requestCode == 100) {
            // The returned path becomes the new imagePath, so the next "xuanze" click sends the
            // already-blurred image back for more changes.
            imagePath = data.getStringExtra("imagePath");
            isChange =true;
            Log.e(TAG, "onActivityResult: 102 " + imagePath);
            Bitmap bitmap = BitmapFactory.decodeFile(imagePath);
            photoEditorView.getSource().setImageBitmap(bitmap);
        }
    }

    @Override
    public void onClick(View view) {
        if (view == null)
            return;
        switch (view.getId()){
            case R.id.toolbar_return://结束
                finish();
                break;
            case R.id.toolbar_menu_img://保存
                save();
                break;
            case R.id.xuanze://修饰
                // Request code 100 must match the check in onActivityResult, and any other result
                // code from the mosaic screen is ignored there.
                Intent intent = new Intent(this, ImageMosaicActivity.class);
                intent.putExtra("imagePath", imagePath);
                startActivityForResult(intent, 100);
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public void saveImage() {
        // Until a mosaic result has been received, only a toast asking for an area to blur is
        // shown.
        if (!isChange){
            ToastUtils.showLongToast("请选择模糊的区域");
            return;
        }
        // The file is created empty in the disk cache before the permission check, so it stays
        // there when permission is missing.
        File file = new File(GeneralUtils.getDiskCachePath(this)
                + File.separator + System.currentTimeMillis() + ".png");//缓存图片文件
        try {
            file.createNewFile();
            SaveSettings saveSettings = new SaveSettings.Builder()
                    .setClearViewsEnabled(true)
                    .setTransparencyEnabled(true)
                    .build();
            // Missing write permission ends the save with no message and no loading indicator.
            if (ContextCompat.checkSelfPermission(ImageOutWatermarkActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                return;
            }
            setLoadingDialog();
            photoEditor.saveAsFile(file.getAbsolutePath(), saveSettings, new PhotoEditor.OnSaveListener() {
                @Override
                public void onSuccess(@NonNull String imagePath) {
                    ll_loading.setVisibility(View.GONE);
                    avLoadingIndicatorView.hide();
                    Log.e(TAG, "onSuccess: 图片保存成功");
                    // Unlike ImageOutActivity, the name has no prefix: Key.SAVE_PATH, "/",
                    // TimeUtils.now() and ".jpg". An existing file with that name is not
                    // overwritten, but the dialog still reports this path.
                    String path = Key.SAVE_PATH + "/" + TimeUtils.now() + ".jpg";
                    FileUtils.createDirs(Key.SAVE_PATH);
                    if (!FileUtils.fileIsExists(path)) {
                        FileUtils.copyFile(imagePath, path);
                    }
                    BackPromptBoxDialog backPromptBoxDialog = new BackPromptBoxDialog(ImageOutWatermarkActivity.this);
                    // Only OnFailure is set, and it finishes the activity.
                    backPromptBoxDialog.setCancelable(true)
                            .setBpbdTitle_text("图片编辑成功")
                            .setBpbdContent_text("文件已保存在" + path + "目录文件中，详情可以去文件夹中查看，接下来您可以选择继续编辑或者退出查看。")
                            .setBpbdNo_text("退出查看")
                            .setBpbdYes_text("继续编辑")
                            .setOnFailure(new BackPromptBoxDialog.OnFailure() {
                                @Override
                                public void failure() {
                                    finish();
                                }
                            }).showDialog();
                    // Runs after the dialog is shown, and receives the destination path even when
                    // the copy was skipped.
                    BaseActivity.xitongtuku(ImageOutWatermarkActivity.this, path);

                }

                @Override
                public void onFailure(@NonNull Exception exception) {
                    ll_loading.setVisibility(View.GONE);
                    avLoadingIndicatorView.hide();
                    Log.e(TAG, "图片保存失败，请重试");
                }
            });

        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void setLoadingDialog() {
        ll_loading.setVisibility(View.VISIBLE);
        avLoadingIndicatorView.show();
    }
}
