/*
 * Lets the user choose a gallery image or take a photo through PictureSelectorUtils, crops it to a
 * 1:1 JPEG with UCrop, shows it and adds it to the system gallery. Both buttons pass the same
 * one-free-use VIP gate. PermissionUtils then runs its check, and the selector hands back a file
 * path that startCrop turns into a file URI for UCrop. The crop comes back through
 * onActivityResult, which decodes it into the ImageView, copies it into MediaStore under fileName
 * and starts a media scan. initViews must run first, because deleteTempPhotoFile reads
 * tempPhotoPath.
 */
package com.fensazo.watermarks.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.OnClick;

import com.gtdev5.geetolsdk.mylibrary.util.SpUtils;
import com.fensazo.watermarks.R;
import com.fensazo.watermarks.constant.Key;
import com.fensazo.watermarks.utils.FileUtils;
import com.fensazo.watermarks.utils.PermissionUtils;
import com.fensazo.watermarks.utils.PictureSelectorUtils;
import com.fensazo.watermarks.utils.TimeUtils;
import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

public class ClipPictureActivity extends BaseActivity {
    public static final int REQUEST_STORAGE_READ_ACCESS_PERMISSION = 101;
    public static final int REQUEST_STORAGE_WRITE_ACCESS_PERMISSION = 102;
    @BindView(R.id.im_clip_picture)
    public ImageView mImPicture;

    /**
     * Name of the latest crop file; it is set in startCrop and used as the gallery title when the
     * crop returns.
     */
    public String fileName;
    /**
     * Fixed path at the external storage root, set in initViews; here it is only deleted, after
     * each crop result.
     */
    public String tempPhotoPath;
    public Uri outFileUri;

    @Override
    public int getLayoutId() {
        return R.layout.activity_clip_picture;
    }


    //删除文件
    private void deleteTempPhotoFile() {
        // Throws if tempPhotoPath is still null, so initViews must have run; absent files and
        // directories are left alone, and a failed delete is ignored.
        File tempFile = new File(tempPhotoPath);
        if (tempFile.exists() && tempFile.isFile()) {
            tempFile.delete();
        }
    }

    @OnClick({R.id.picture_selector_pick_picture_btn,R.id.picture_selector_take_photo_btn,R.id.iv_clip_pic_back})
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.picture_selector_pick_picture_btn:

                // First use is free: while the "ClipPicture" flag is still false, the selector
                // flow starts even when IsVipOutOffTime() is true, and the flag is then saved.
                // After that, an expired check shows the VIP dialog. The flag is written as soon
                // as getPicFormPhoto returns, before any permission or selection result.
                Boolean clipFlag = SpUtils.getInstance().getBoolean("ClipPicture", false);
                if (IsVipOutOffTime() && clipFlag) {
                    showVipDialog();
                    return;
                }

                getPicFormPhoto();
                SpUtils.getInstance().putBoolean("ClipPicture", true);
                break;
            case R.id.picture_selector_take_photo_btn:

                // Same gate and same flag as the gallery button, so one use of either button
                // counts for both.
                Boolean clipFlag2 = SpUtils.getInstance().getBoolean("ClipPicture", false);
                if (IsVipOutOffTime() && clipFlag2) {
                    showVipDialog();
                    return;
                }

                takePic();
                SpUtils.getInstance().putBoolean("ClipPicture", true);
                break;
            case R.id.iv_clip_pic_back:
                finish();
                break;
        }
    }


    //从图库中获取图片
    private void getPicFormPhoto() {
        // Picking is set up inside the setOnSuccess callback given to PermissionUtils, and start()
        // begins the permission flow.
        PermissionUtils permissionUtils = new PermissionUtils(this);
        permissionUtils.setmInstance(permissionUtils);
        permissionUtils.setVideo_Picture_Permissions().setOnSuccess(() -> {
            PictureSelectorUtils pictureSelectorUtils = new PictureSelectorUtils(this);
            pictureSelectorUtils.setOnSuccessOne(new PictureSelectorUtils.OnSuccessOne() {
                @Override
                public void success(String path) {
                    startCrop(Uri.fromFile(new File(path)));
                }
            }).getImg(false, 1);
        }).start();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Retries the matching flow when the first permission was granted; other request codes and
        // an interrupted request (empty results) are ignored.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            if (requestCode == REQUEST_STORAGE_READ_ACCESS_PERMISSION) {
                getPicFormPhoto();
            } else if (requestCode == REQUEST_STORAGE_WRITE_ACCESS_PERMISSION) {
                takePic();
            }
        }
    }

    //拍照
    private void takePic() {
        PermissionUtils permissionUtils = new PermissionUtils(this);
        permissionUtils.setmInstance(permissionUtils);
        // Same permission set and flow as getPicFormPhoto; only the selector call differs, opening
        // the camera through openCanera.
        permissionUtils.setVideo_Picture_Permissions().setOnSuccess(() -> {
            PictureSelectorUtils pictureSelectorUtils = new PictureSelectorUtils(this);
            pictureSelectorUtils.setOnSuccessOne(new PictureSelectorUtils.OnSuccessOne() {
                @Override
                public void success(String path) {
                    startCrop(Uri.fromFile(new File(path)));
                }
            }).openCanera();
        }).start();

    }

    //初始化
    @Override
    public void initViews() {

        FileUtils.createDirs(Key.SAVE_PATH);
        // Fixed name, so every run points at the same file.
        tempPhotoPath = Environment.getExternalStorageDirectory() + File.separator + "photo.jpeg";
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Results other than RESULT_OK and crop errors are ignored.
        if (resultCode == RESULT_OK || resultCode == UCrop.RESULT_ERROR) {
            // A crop error goes to the RESULT_ERROR case whatever its request code; otherwise the
            // request code picks the case, and any code other than UCrop.REQUEST_CROP matches no
            // case. Example: RESULT_OK with UCrop.REQUEST_CROP reaches the save branch.
            switch (resultCode == UCrop.RESULT_ERROR ? UCrop.RESULT_ERROR : requestCode) {
                case UCrop.REQUEST_CROP://裁剪完成处理
                    deleteTempPhotoFile();
                    final Uri resultUri = UCrop.getOutput(data);
                    if (resultUri != null) {
                        Bitmap bitmap = null;
                        try {
                            // Each step has its own try here: a failed decode leaves bitmap null,
                            // which clears the ImageView, and the toast, gallery copy and scan
                            // still run.
                            bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), resultUri);
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        mImPicture.setImageBitmap(bitmap);
                        Toast.makeText(this, "图片已经保存到:" + Uri.decode(resultUri.getEncodedPath()), Toast.LENGTH_LONG).show();
                        // 把文件插入到系统图库
                        try {
                            // Copies the crop into MediaStore as a new image titled fileName; the
                            // file under Key.SAVE_PATH stays where it is.
                            MediaStore.Images.Media.insertImage(this.getContentResolver(), resultUri.getPath(), fileName, null);
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                        }
                        // 最后通知图库更新
                        MediaScannerConnection.scanFile(this,
                                new String[]{resultUri.getPath()}, null,
                                (path, uri) -> {
                                    // After the scanner indexes the file, a scan broadcast with
                                    // the returned URI is also sent.
                                    Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                                    mediaScanIntent.setData(uri);
                                    sendBroadcast(mediaScanIntent);
                                });
                    } else {
                        Toast.makeText(ClipPictureActivity.this, "无法剪切选择图片", Toast.LENGTH_SHORT).show();
                    }
                    break;

                case UCrop.RESULT_ERROR://裁剪出错处理
                    deleteTempPhotoFile();
                    // UCrop.getError reads the error out of data; when there is none, a generic
                    // message is shown.
                    final Throwable cropError = UCrop.getError(data);
                    if (cropError != null) {
                        Toast.makeText(ClipPictureActivity.this, cropError.getMessage(), Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(ClipPictureActivity.this, "无法剪切选择图片", Toast.LENGTH_SHORT).show();
                    }
                    break;
            }
        }
    }

    //开始裁剪图片
    public void startCrop(Uri uri) {
        // A new name for each crop, e.g. "/photo_" + TimeUtils.now() + ".jpg" under Key.SAVE_PATH,
        // so a later crop keeps the earlier one's file.
        fileName = "/photo_" + TimeUtils.now() + ".jpg";
        outFileUri = Uri.fromFile(new File(Key.SAVE_PATH, fileName));
        UCrop.Options options = new UCrop.Options();
        options.setToolbarColor(getResources().getColor(R.color.colorPrimary));
        options.setStatusBarColor(getResources().getColor(R.color.colorPrimaryDark));
        options.setHideBottomControls(true);
        options.setCompressionFormat(Bitmap.CompressFormat.JPEG);
        options.setCompressionQuality(100);

        // Square frame, with the result scaled down to no more than 512x512 and saved as JPEG at
        // quality 100 with the bottom controls hidden.
        UCrop.of(uri, outFileUri)
                .withAspectRatio(1, 1)
                .withMaxResultSize(512, 512)
                .withOptions(options)
                .start(ClipPictureActivity.this);
        // The directory is created again in case it was removed; the cropped file goes into the
        // gallery once the crop screen returns it.
        FileUtils.createDirs(Key.SAVE_PATH);
    }
}
