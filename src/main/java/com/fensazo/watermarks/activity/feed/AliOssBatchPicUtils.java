/*
 * Writes a batch of pictures into a folder built from the SDK's object storage parameters: the
 * path part of the endpoint plus the bucket name. Each picture becomes one file there, named after
 * its PicInfo name. uploadBatchFile does the copying on a new background thread, then posts one
 * result with the succeeded and failed pictures to the main thread.
 */
package com.fensazo.watermarks.activity.feed;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.gtdev5.geetolsdk.mylibrary.beans.AliOssBean;
import com.gtdev5.geetolsdk.mylibrary.util.Utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Uploads a batch of pictures to the object storage the SDK names (Utils.getAliOssParam()): each
 * picture is stored in the bucket under its PicInfo name. Runs off the main thread and reports on
 * it.
 */
public class AliOssBatchPicUtils {
    private static AliOssBatchPicUtils sInstance;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static synchronized AliOssBatchPicUtils getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new AliOssBatchPicUtils();
        }
        return sInstance;
    }

    public void uploadBatchFile(String bucket, List<PicInfo> pics, AliOssUtils.IBatchUploadListener listener) {
        // Copy of the caller's list, so changes to it after this call do not alter the batch.
        List<PicInfo> todo = new ArrayList<>(pics);
        new Thread(() -> {
            List<PicInfo> succs = new ArrayList<>();
            List<PicInfo> fails = new ArrayList<>();
            AliOssBean param = Utils.getAliOssParam();
            // Without storage parameters every picture ends in fails. For an endpoint whose path
            // is /data/oss and the bucket pics, a picture named a.jpg goes to
            // /data/oss/pics/a.jpg.
            File bucketDir = param == null ? null : new File(new File(Uri.parse(param.getEndPoint()).getPath()), bucket);
            for (PicInfo info : todo) {
                if (bucketDir != null && upload(info, bucketDir)) {
                    succs.add(info);
                } else {
                    fails.add(info);
                }
            }
            mainHandler.post(() -> listener.onBatchUploadOver(succs, fails));
        }, "oss-upload").start();
    }

    private boolean upload(PicInfo info, File bucketDir) {
        if (!bucketDir.exists() && !bucketDir.mkdirs()) {
            return false;
        }
        // FileOutputStream replaces an existing file of the same name. Any read or write error
        // returns false, and the picture counts as failed.
        try (InputStream in = new FileInputStream(info.getPath());
             OutputStream out = new FileOutputStream(new File(bucketDir, info.getName()))) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
