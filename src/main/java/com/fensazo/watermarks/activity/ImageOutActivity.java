/*
 * Shows the image whose path arrives in the "result" extra inside a PhotoEditor, lets the user lay
 * further bitmaps over it or swap the base image, then exports the result. initViews finds the
 * loading views and builds the editor. The "xuanze" view starts ImageMosaicActivity with request
 * code 100, and onActivityResult either adds a returned bitmap on top or replaces the base image.
 * Saving renders the editor to a cache PNG, copies it under Key.SAVE_PATH and shows a prompt
 * dialog. imagePath is shared by the first load, the mosaic launch and the replace path, so each
 * mosaic round starts from the latest base image.
 */
package com.fensazo.watermarks.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.gtdev5.geetolsdk.mylibrary.util.SpUtils;
import com.fensazo.watermarks.R;
import com.fensazo.watermarks.constant.Key;
import com.fensazo.watermarks.utils.FileUtils;
import com.fensazo.watermarks.utils.GeneralUtils;
import com.fensazo.watermarks.utils.TimeUtils;
import com.fensazo.watermarks.widget.BackPromptBoxDialog;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.wang.avi.AVLoadingIndicatorView;

import ja.burhanrashid52.photoeditor.OnPhotoEditorListener;
import ja.burhanrashid52.photoeditor.PhotoEditor;
import ja.burhanrashid52.photoeditor.PhotoEditorView;
import ja.burhanrashid52.photoeditor.SaveSettings;
import ja.burhanrashid52.photoeditor.ViewType;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ImageOutActivity extends BaseActivity {

    public PhotoEditor mPhotoEditor;
    @BindView(R.id.photoEditorView)
    public PhotoEditorView mPhotoEditorView;

    public LinearLayout ll_loading;
    public AVLoadingIndicatorView av_loading;
    /**
     * Path of the current base image: set from the launching intent, replaced by a 102 result, and
     * passed to ImageMosaicActivity on each "xuanze" click.
     */
    public String imagePath;

    @Override
    public int getLayoutId() {
        return R.layout.activity_image_out;
    }

    @Override
    public void initViews() {
        // initView runs first so the loading views exist before any save. initPhotoEditor relies
        // on mPhotoEditorView having been set by ImageOutActivity_ViewBinding beforehand.
        initView();
        initPhotoEditor();
    }

    /**
     * 初始化图片编辑器
     */
    private void initPhotoEditor() {
        //图片编辑器初始化
        mPhotoEditor = new PhotoEditor.Builder(ImageOutActivity.this, mPhotoEditorView)
                .setPinchTextScalable(true)
                .build();
        imagePath = getIntent().getStringExtra("result");
        // Overlays are removed before the base image is set, so the editor starts empty.
        mPhotoEditor.clearAllViews();
        // decodeFile returns null for an unreadable path, which leaves the source view without a
        // bitmap.
        Bitmap bitmap = BitmapFactory.decodeFile(imagePath);
        mPhotoEditorView.getSource().setImageBitmap(bitmap);
        // Each callback only logs, so no editor event changes the activity's state.
        mPhotoEditor.setOnPhotoEditorListener(new OnPhotoEditorListener() {
            @Override
            public void onEditTextChangeListener(View rootView, String text, int colorCode) {
                Log.e(TAG, "onEditTextChangeListener: ");
            }

            @Override
            public void onAddViewListener(ViewType viewType, int numberOfAddedViews) {
                Log.e(TAG, "onAddViewListener: ");
            }

            @Override
            public void onRemoveViewListener(ViewType viewType, int numberOfAddedViews) {
                Log.e(TAG, "onRemoveViewListener: ");
            }

            @Override
            public void onStartViewChangeListener(ViewType viewType) {
                Log.e(TAG, "onStartViewChangeListener: ");
            }

            @Override
            public void onStopViewChangeListener(ViewType viewType) {
                Log.e(TAG, "onStopViewChangeListener: ");
            }

            @Override
            public void onRemoveViewListener(int numberOfAddedViews) {
                Log.e(TAG, "onRemoveViewListener: ");
            }
        });
    }

    private void initView() {
        ll_loading = findViewById(R.id.ll_Loading);
        av_loading = findViewById(R.id.av_Loading);
    }

    /**
     * Adds the Image contained in the bitmap to the PhotoEditor.
     *
     * @param desiredImage Bitmap which is to be added
     */
    public void addImage(Bitmap desiredImage) {
        //图片添加
        mPhotoEditor.addImage(desiredImage);
    }

    @Override
    public void onActivityReenter(int resultCode, Intent data) {
        super.onActivityReenter(resultCode, data);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 15 carries a PictureSelector result. The first entry's crop path is decoded and
        // added as an overlay, so the selection must hold at least one item.
        if (resultCode == Activity.RESULT_OK && requestCode == 15) {
            // 图片选择结果回调
            List<LocalMedia> selectList = new ArrayList<>();
            selectList.addAll(PictureSelector.obtainMultipleResult(data));
            String cutPath = selectList.get(0).getCutPath(); // 裁剪路径
            Log.e(TAG, "onActivityResult: " + cutPath);
            Bitmap bitmap = imgToBitmap(cutPath);
            addImage(bitmap);
        }
        // For request 100, result 101 lays the "waterPath" image over the current composition.
        // Result 102 replaces the base image and imagePath and leaves existing overlays in place.
        if (requestCode == 100 && resultCode == 101) {
            String waterPath = data.getStringExtra("waterPath");
            Log.e(TAG, "onActivityResult: " + waterPath);
            Bitmap bitmap = imgToBitmap(waterPath);
            addImage(bitmap);
        } else if (requestCode == 100 && resultCode == 102) {
            imagePath = data.getStringExtra("imagePath");
            Log.e(TAG, "onActivityResult: 102 " + imagePath);
            Bitmap bitmap = BitmapFactory.decodeFile(imagePath);
            mPhotoEditorView.getSource().setImageBitmap(bitmap);
        }
    }

    /**
     * Any failure, such as a missing file, is printed and null is returned, and callers pass that
     * straight to addImage.
     */
    public Bitmap imgToBitmap(String imgPath) {
        try {
            return BitmapFactory.decodeStream(new FileInputStream(imgPath));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @OnClick({R.id.iv_back, R.id.tv_done, R.id.xuanze})
    public void onclick(View view) {
        switch (view.getId()) {
            case R.id.xuanze:
                Intent intent = new Intent(this, ImageMosaicActivity.class);
                intent.putExtra("imagePath", imagePath);
                startActivityForResult(intent, 100);
                break;
            case R.id.iv_back: finish();
                break;
            case R.id.tv_done://保存图片
                // "imageout" defaults to false, so the first export always goes ahead. After that,
                // if IsVipOutOffTime() is true, the VIP dialog is shown instead of saving. The
                // flag is set as soon as saveImage is called, whether or not the save succeeds.
                Boolean imageout = SpUtils.getInstance().getBoolean("imageout", false);
                if (IsVipOutOffTime() && imageout) {
                    showVipDialog();
                } else {
                    saveImage(mPhotoEditor);
                    SpUtils.getInstance().putBoolean("imageout", true);
                }
                break;
        }
    }

    public void saveImage(PhotoEditor photoEditor) {
        // The cache file is named by System.currentTimeMillis() plus ".png". PhotoEditor writes
        // the rendered image here before it is copied out.
        File file = new File(GeneralUtils.getDiskCachePath(this)
                + File.separator + System.currentTimeMillis() + ".png");//生成水印图片
        try {
            file.createNewFile();
            // Added overlays are cleared after the render, and transparent pixels are kept in the
            // output.
            SaveSettings saveSettings = new SaveSettings.Builder()
                    .setClearViewsEnabled(true)
                    .setTransparencyEnabled(true)
                    .build();
            // Without write permission the method returns after the empty cache file has already
            // been created, showing no loading indicator and no message.
            if (ContextCompat.checkSelfPermission(ImageOutActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                return;
            }
            setLoadingDialog();
            // Both listener branches hide the loading views shown just above.
            photoEditor.saveAsFile(file.getAbsolutePath(), saveSettings, new PhotoEditor.OnSaveListener() {
                @Override
                public void onSuccess(@NonNull String imagePath) {
                    ll_loading.setVisibility(View.GONE);
                    av_loading.hide();
                    Log.e(TAG, "onSuccess: 图片保存成功");
                    // The destination is Key.SAVE_PATH, "/photo_", TimeUtils.now() and ".jpg". The
                    // copy is skipped if that file already exists, but the dialog and the
                    // xitongtuku call still use the path.
                    String path = Key.SAVE_PATH + "/photo_" + TimeUtils.now() + ".jpg";
                    FileUtils.createDirs(Key.SAVE_PATH);
                    if (!FileUtils.fileIsExists(path)) {
                        FileUtils.copyFile(imagePath, path);
                    }
                    BackPromptBoxDialog backPromptBoxDialog = new BackPromptBoxDialog(ImageOutActivity.this);
                    // Only OnFailure is set, and it finishes the activity.
                    backPromptBoxDialog.setCancelable(true)
                            .setBpbdTitle_text("视频编辑成功")
                            .setBpbdContent_text("视频变速度编辑成功，文件已保存在" + path + "目录文件中，详情可以去文件夹中查看，接下来您可以选择继续编辑或者退出查看。")
                            .setBpbdNo_text("退出查看")
                            .setBpbdYes_text("继续编辑")
                            .setOnFailure(new BackPromptBoxDialog.OnFailure() {
                                @Override
                                public void failure() {
                                    finish();
                                }
                            }).showDialog();
                    BaseActivity.xitongtuku(ImageOutActivity.this, path);
                }

                @Override
                public void onFailure(@NonNull Exception exception) {
                    ll_loading.setVisibility(View.GONE);
                    av_loading.hide();
                    Log.e(TAG, "图片保存失败，请重试");
                }
            });

        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the overlay and spinner, and the save listener hides them again.
     */
    public void setLoadingDialog() {
        ll_loading.setVisibility(View.VISIBLE);
        av_loading.show();
    }
}
