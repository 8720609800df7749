package com.fensazo.watermarks.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.view.View;

import com.fensazo.watermarks.whole.easyphotos.utils.bitmap.SaveBitmapCallBack;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Bitmap helpers: transform, snapshot a view, encode, free and save.
 */
public class BitmapUtils {

    /**
     * A copy of the bitmap with the matrix's scale and rotation applied (translation is dropped),
     * so its size is the size the matrix gives the picture.
     */
    public static Bitmap createBitmap(Bitmap source, Matrix matrix) {
        return Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
    }

    /**
     * The view drawn into a bitmap of its current size.
     */
    public static Bitmap createBitmapFromView(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        view.draw(canvas);
        return bitmap;
    }

    /**
     * PNG bytes of the bitmap (transparency kept).
     */
    public static byte[] bmpToByte(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    public static void recycle(Bitmap bitmap) {
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }

    /**
     * Writes the bitmap as PNG into dirPath, named namePrefix + "_" + TimeUtils.now(), on the
     * calling thread, then reports to the callback. With notifyMedia the gallery is told about
     * the new file.
     */
    public static void saveBitmapToDir(Context context, String dirPath, String namePrefix, Bitmap bitmap,
                                       boolean notifyMedia, SaveBitmapCallBack callBack) {
        File dir = new File(dirPath);
        if (!dir.exists() && !dir.mkdirs()) {
            callBack.onCreateDirFailed();
            return;
        }
        File file = new File(dir, namePrefix + "_" + TimeUtils.now() + ".png");
        try (FileOutputStream fos = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.flush();
        } catch (IOException e) {
            callBack.onIOFailed(e);
            return;
        }
        if (notifyMedia) {
            MediaScannerConnectionUtils.refresh(context, file);
        }
        callBack.onSuccess(file);
    }
}
