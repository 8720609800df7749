/*
 * Copies a file or directory tree from the app's assets to a path under the external storage root
 * on a background thread, then reports the result on the main thread. The recursive copy records
 * its outcome in the shared isSuccess and errorStr fields. Once the recursion ends, the thread
 * reads them and posts a SUCCESS or FAILED message to a main-looper Handler, which forwards it to
 * the registered callback, if there is one.
 */
package com.fensazo.watermarks.utils;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

public class AssetsUtils {
    public static AssetsUtils instance;
    public Context context;

    public String errorStr;
    public volatile boolean isSuccess;
    public final static int SUCCESS = 1;
    public final static int FAILED = 0;

    public static AssetsUtils getInstance(Context context) {
        if (instance == null) {
            instance = new AssetsUtils(context);
            return instance;
        }
        return instance;
    }

    public AssetsUtils(Context context) {
        this.context = context;
    }

    /**
     * Returns at once with this instance. When called on the main thread, a callback set right
     * after this call is in place before the result is handled, because the Handler runs only once
     * the main thread returns to its message loop.
     */
    public AssetsUtils copyAssetsToSD(String srcPath, String dstPath) {
        new Thread(() -> {
            copyAssetsToDst(context, srcPath, dstPath);
            if (isSuccess) {
                handler.obtainMessage(SUCCESS).sendToTarget();
            } else {
                handler.obtainMessage(FAILED, errorStr).sendToTarget();
            }
        }).start();

        return this;
    }


    /**
     * 用于将assets目录下的资源文件拷贝到SD卡目录下
     *
     * @param srcPath assets下的资源文件或资源目录路径
     * @param dstPath SD卡下的目标文件或目标目录路径
     */
    private void copyAssetsToDst(Context context, String srcPath, String dstPath) {

        try {
            String[] fileNames = context.getAssets().list(srcPath);//获取assets目录下的所有文件及目录名
            // An asset path with no listed entries is taken as a file. An empty asset directory or
            // a missing path therefore reaches open, and the exception it throws becomes the
            // failure message.
            if (fileNames.length > 0) {//如果是目录
                //将sd卡的文件夹路径进行拼接
                File file = new File(Environment.getExternalStorageDirectory(), dstPath);
                if (!file.exists()) {//如果文件夹不存在，则创建
                    file.mkdirs();
                }

                for (String fileName : fileNames) {
                    //获取原文件路径，src为空时直接使用文件名
                    String originFilePath = srcPath.equals("") ? fileName : srcPath + File.separator + fileName;
                    //目标文件路径
                    String targetFilePath = dstPath + File.separator + fileName;
                    //文件下的文件拷贝
                    copyAssetsToDst(context, originFilePath, targetFilePath);
                    // A nested failure stands: the directory is not reported as copied.
                    if (!isSuccess) {
                        return;
                    }
                }
            } else {//如果是文件
                File outFile = new File(Environment.getExternalStorageDirectory(), dstPath);//构建sd卡的目标文件
                InputStream is = context.getAssets().open(srcPath);//获取输入流
                FileOutputStream fos = new FileOutputStream(outFile);//获取输出流
                byte[] buffer = new byte[1024];
                int byteCount = 0;
                while ((byteCount = is.read(buffer)) != -1) {//循环从输入流读取 buffer字节
                    fos.write(buffer, 0, byteCount);//将读取的输入流写入到输出流
                }
                fos.flush();//刷新缓冲区
                is.close();
                fos.close();
            }


            // A directory reaches this line only after every child succeeded, so success is
            // reported for the whole tree.
            isSuccess = true;
        } catch (Exception e) {
            e.printStackTrace();
            errorStr = e.getMessage();
            isSuccess = false;
        }
    }

    public Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (callback != null) {
                if (msg.what == SUCCESS) {
                    callback.onSuccess();
                }

                if (msg.what == FAILED) {
                    // An exception without a message leaves obj null, which reaches onFailed as
                    // the text "null".
                    callback.onFailed(String.valueOf(msg.obj));
                }
            }
        }
    };

    public FileOperateCallback callback;

    public void setFileOperateCallback(FileOperateCallback callback) {
        this.callback = callback;
    }

    public interface FileOperateCallback {

        void onSuccess();

        void onFailed(String error);
    }
}
