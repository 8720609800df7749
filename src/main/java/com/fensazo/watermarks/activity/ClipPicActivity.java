/*
 * Lets the user pick a gallery image or take a photo, crops it to a square with UCrop, shows the
 * result and adds it to the system gallery. A tap on either button first passes a VIP gate, then
 * checks the permission and starts the picker or the camera for a result. onActivityResult chains
 * the steps: a picked image's URI, or the camera's temp file, goes to startCropActivity, and the
 * crop result is decoded into the ImageView, copied into MediaStore and scanned. initViews must
 * run first because it sets mTempPath; mTargetPath is set for each crop and read when the crop
 * comes back.
 */
package com.fensazo.watermarks.activity;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import butterknife.BindView;
import butterknife.OnClick;

import com.gtdev5.geetolsdk.mylibrary.util.SpUtils;
import com.fensazo.watermarks.R;
import com.fensazo.watermarks.constant.Key;
import com.fensazo.watermarks.utils.FileUtils;
import com.fensazo.watermarks.utils.TimeUtils;
import com.yalantis.ucrop.UCrop;

import java.io.File;

public class ClipPicActivity extends BaseActivity   {
    /**
     * Request codes sent with startActivityForResult and requestPermissions and matched again in
     * onActivityResult; UCrop uses its own UCrop.REQUEST_CROP.
     */
    public static final int PIC_FROM_PHOTO_REQUEST_CODE = 0;
    public static final int TAKE_PIC_REQUEST_CODE = 1;
    public static final int REQUEST_STORAGE_READ_ACCESS_PERMISSION = 101;
    public static final int REQUEST_STORAGE_WRITE_ACCESS_PERMISSION = 102;
    @BindView(R.id.im_clip_picture)
    public ImageView mImPicture;
    /**
     * Camera output file at the external storage root; it is set in initViews and deleted after
     * each crop result.
     */
    public String mTempPath;
    /**
     * Name of the latest crop file, starting with "/"; it is also passed as the gallery title when
     * the crop result is saved.
     */
    public String mTargetPath;
    public Uri outFile;


    /**
     * Needs mTempPath set by initViews; it does nothing when the file is absent or is a directory,
     * and it ignores a failed delete.
     */
    private void deleteTempFile() {
        File file = new File(mTempPath);
        if (file.exists() && file.isFile()) {
            file.delete();
        }
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_clip_picture;
    }




    @OnClick({R.id.picture_selector_pick_picture_btn, R.id.picture_selector_take_photo_btn, R.id.iv_clip_pic_back})
    public void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.picture_selector_pick_picture_btn:

                // The "ClipPicture" flag records that cropping has been used once. First tap: the
                // flag is false, so the picker opens whatever IsVipOutOffTime() returns, and the
                // flag is saved as true. Later taps show the VIP dialog instead while
                // IsVipOutOffTime() is true.
                Boolean clipFlag = SpUtils.getInstance().getBoolean("ClipPicture", false);
                if (IsVipOutOffTime() && clipFlag) {
                    showVipDialog();
                    return;
                }

                getPicFormPhoto();

                // Written after getPicFormPhoto returns, whichever branch it took, including the
                // one that only asks for permission.
                SpUtils.getInstance().putBoolean("ClipPicture", true);




                break;
            case R.id.picture_selector_take_photo_btn:

                // Same one-free-use gate as the pick button and the same "ClipPicture" flag, so
                // using either button once counts for both.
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
            default:
                break;
        }
    }
    private void getPicFormPhoto() {

        if ((ContextCompat.checkSelfPermission(this,
                Manifest.permission.READ_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED)) {
            requestPermissionWithRationale(Manifest.permission.READ_EXTERNAL_STORAGE, "选择图片时需要读取权限", REQUEST_STORAGE_READ_ACCESS_PERMISSION);
        } else {
            // ACTION_PICK on the external images collection returns the chosen image's content URI
            // in the result's data.
            Intent pickIntent = new Intent(Intent.ACTION_PICK, null);
            pickIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    "image/*");
            startActivityForResult(pickIntent, PIC_FROM_PHOTO_REQUEST_CODE);
        }

    }

    private void takePic() {
        if ((ContextCompat.checkSelfPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED)) {
            requestPermissionWithRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE, "拍照时需要存储权限", REQUEST_STORAGE_WRITE_ACCESS_PERMISSION);
        } else {
            File output = new File(mTempPath);
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                intent.setFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                Uri contentUri = FileProvider.getUriForFile(this, getPackageName() + ".fileProvider", output);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, contentUri);
            } else {
                intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(output));
            }
            startActivityForResult(intent, TAKE_PIC_REQUEST_CODE);
        }

    }

    public void requestPermissionWithRationale(final String permission, String rationale, final int requestCode) {
        // Below API 23 permissions are granted at install time, so nothing is requested.
        if (Build.VERSION.SDK_INT >= 23) {
            final boolean shouldShowRequestPermissionRationale = shouldShowRequestPermissionRationale(permission);
            // When the user has refused before, the rationale dialog comes first, and the request
            // is made only on 确认; 取消 drops it.
            if (shouldShowRequestPermissionRationale) {
                DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        if (Build.VERSION.SDK_INT >= 23)
                            requestPermissions(new String[]{permission}, requestCode);
                    }
                };
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle("权限需求");
                builder.setMessage(rationale);
                builder.setPositiveButton("确认", onClickListener);
                builder.setNegativeButton("取消", null);
                builder.show();
            } else {
                requestPermissions(new String[]{permission}, requestCode);
            }
        }
    }

    @Override
    public void initViews() {
        FileUtils.createDirs(Key.SAVE_PATH);
        // Fixed name at the external storage root, so each new photo overwrites the previous temp
        // file.
        mTempPath = Environment.getExternalStorageDirectory() + File.separator + "photo.jpeg";
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Results other than RESULT_OK and crop errors are ignored.
        if (resultCode == RESULT_OK || resultCode == UCrop.RESULT_ERROR) {
            // Crop finished: the temp photo is deleted and the cropped image is read from the URI
            // that UCrop returns.
            if (requestCode == UCrop.REQUEST_CROP && resultCode == RESULT_OK) {
                deleteTempFile();
                Uri resultUri = UCrop.getOutput(data);
                Bitmap bitmap = null;
                if (resultUri != null) {
                    try {
                        // Decoding, showing, saving and scanning share one try, so a failed decode
                        // skips the toast and the gallery copy and only prints the stack trace.
                        bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), resultUri);
                        mImPicture.setImageBitmap(bitmap);
                        Toast.makeText(this, "图片已经保存到:" + Uri.decode(resultUri.getEncodedPath()), Toast.LENGTH_LONG).show();
                        // Copies the cropped file into MediaStore as a new image titled
                        // mTargetPath; the file under Key.SAVE_PATH stays where it is.
                        MediaStore.Images.Media.insertImage(this.getContentResolver(), resultUri.getPath(), mTargetPath, null);
                        MediaScannerConnection.scanFile(this, new String[]{resultUri.getPath()}, null, new MediaScannerConnection.OnScanCompletedListener() {
                            @Override
                            public void onScanCompleted(String path, Uri uri) {
                                Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                                intent.setData(uri);
                                sendBroadcast(intent);
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    Toast.makeText(this, "无法剪切选择图片", Toast.LENGTH_SHORT).show();
                }
            } else if (resultCode == UCrop.RESULT_ERROR) {
                deleteTempFile();
                final Throwable cropError = UCrop.getError(data);
                if (cropError != null) {
                    Toast.makeText(this, cropError.getMessage(), Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(this, "无法剪切选择图片", Toast.LENGTH_SHORT).show();
                }
            } else if (requestCode == PIC_FROM_PHOTO_REQUEST_CODE) {
                // The picker's content URI goes to UCrop as the crop source.
                startCropActivity(data.getData());
            } else if (requestCode == TAKE_PIC_REQUEST_CODE) {
                // The camera wrote to mTempPath, so the crop reads that file, which is deleted
                // once the crop returns.
                startCropActivity(Uri.fromFile(new File(mTempPath)));
            }
        }
    }

    /**
     * Crops to 1:1 at no more than 512x512, as JPEG at quality 100, into outFile: a new
     * "/photo_" + TimeUtils.now() + ".jpg" under Key.SAVE_PATH for each crop.
     */
    public void startCropActivity(Uri uri) {
        mTargetPath = "/photo_" + TimeUtils.now() + ".jpg";
        outFile = Uri.fromFile(new File(Key.SAVE_PATH, mTargetPath));
        UCrop.Options options = new UCrop.Options();
        options.setToolbarColor(getResources().getColor(R.color.colorPrimary));
        options.setStatusBarColor(getResources().getColor(R.color.colorPrimaryDark));
        // Hides UCrop's bottom control bar; together with withAspectRatio(1, 1), the frame stays
        // square.
        options.setHideBottomControls(true);
        options.setCompressionFormat(Bitmap.CompressFormat.JPEG);
        // Quality runs from 0 to 100; 100 keeps the most detail in the result of at most 512x512.
        options.setCompressionQuality(100);

        UCrop.of(uri, outFile)
                .withAspectRatio(1, 1)
                .withMaxResultSize(512, 512)
                .withOptions(options)
                .start(this);
        // UCrop.start only launches the crop screen; the cropped file goes into the gallery once
        // the crop result comes back.
    }
}
