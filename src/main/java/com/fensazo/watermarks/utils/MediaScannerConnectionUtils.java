package com.fensazo.watermarks.utils;

import android.content.Context;
import android.media.MediaScannerConnection;

import java.io.File;
import java.util.List;

/**
 * File description:
 * MediaScannerConnection工具类
 **/

public class MediaScannerConnectionUtils {
    /**
     * 刷新相册媒体数据
     *
     * @param context
     * @param paths   要刷新的媒体文件file地址（可多个）
     */
    public static void refresh(Context context, String... paths) {
        // The application context keeps the scan from holding an Activity. With no callback,
        // completion is never reported.
        MediaScannerConnection.scanFile(context.getApplicationContext(),
                paths, null, null);
    }

    /**
     * 刷新相册媒体数据
     *
     * @param context
     * @param files   要刷新的媒体文件file对象（可多个）
     */
    public static void refresh(Context context, File... files) {
        // One scan request per file, not one batch.
        for (File file : files)
            refresh(context, file.getAbsolutePath());
    }

    /**
     * 刷新相册媒体数据
     *
     * @param context
     * @param paths   要刷新的媒体文件file地址list
     */
    public static void refresh(Context context, List<String> paths) {
        // An empty list scans nothing.
        for (String path : paths)
            refresh(context, path);
    }
}
