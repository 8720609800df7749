package com.fensazo.watermarks.whole;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.gtdev5.geetolsdk.mylibrary.beans.AliOssBean;
import com.gtdev5.geetolsdk.mylibrary.util.Utils;
import com.gyf.immersionbar.ImmersionBar;

import java.util.EnumMap;
import java.util.Map;

/**
 * Helpers shared by the picture editing screens: QR decoding of a picture, object-storage image
 * addresses, the status bar and the leave-the-editor prompt.
 */
public class CommonUtils {

    private static final String TAG = "CommonUtils";

    /**
     * Longest side a picture is decoded at for QR reading; larger pictures are sampled down.
     */
    private static final int QR_MAX_SIDE = 1200;

    /**
     * Reads the QR code (or other barcode) in the picture at path. Returns its text, or null when
     * the picture cannot be decoded or holds no readable code. Blocks; call it off the main thread.
     */
    public static String recoQRCode(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sampleSize = 1;
        while (Math.max(options.outWidth, options.outHeight) / sampleSize > QR_MAX_SIDE) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            return null;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        bitmap.recycle();
        RGBLuminanceSource source = new RGBLuminanceSource(width, height, pixels);
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
        try {
            Result result = new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(source)), hints);
            return result.getText();
        } catch (NotFoundException e) {
            Log.i(TAG, "no code in " + path);
            return null;
        }
    }

    /**
     * Address of an object in the storage bucket: the storage end point, the bucket, then the key.
     */
    public static String getImgUrl(String bucket, String key) {
        AliOssBean param = Utils.getAliOssParam();
        if (param == null) {
            return key;
        }
        return param.getEndPoint() + "/" + bucket + "/" + key;
    }

    /**
     * The same object as a thumbnail of width x height, through the storage's image processing
     * parameter.
     */
    public static String getImgUrl(String bucket, String key, int width, int height) {
        return getImgUrl(bucket, key) + "?x-oss-process=image/resize,m_fill,w_" + width + ",h_" + height;
    }

    /**
     * Draws the screen under a transparent status bar with dark icons.
     */
    public static void setImmersionStatusBar(Activity activity) {
        ImmersionBar.with(activity).transparentStatusBar().statusBarDarkFont(true).init();
    }

    /**
     * Asks before leaving an editor, since unsaved edits are lost; confirming closes the screen.
     */
    public static void showExitDialog(Activity activity) {
        new AlertDialog.Builder(activity)
                .setTitle("提示")
                .setMessage("退出后编辑内容将不会保存，确定退出吗？")
                .setNegativeButton("取消", (dialog, which) -> dialog.dismiss())
                .setPositiveButton("退出", (dialog, which) -> {
                    dialog.dismiss();
                    activity.finish();
                })
                .show();
    }
}
