package com.fensazo.watermarks.utils;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.os.Environment;

import com.lansosdk.videoeditor.MediaInfo;

import java.io.File;
import java.util.Locale;

/**
 * Cache folder, time text and video facts used by the editing screens.
 */
public class GeneralUtils {

    /**
     * The app's cache folder (external when mounted), ending with "/".
     */
    public static String getDiskCachePath(Context context) {
        File dir = null;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            dir = context.getExternalCacheDir();
        }
        if (dir == null) {
            dir = context.getCacheDir();
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath() + "/";
    }

    /**
     * Current time in milliseconds, as text for file names.
     */
    public static String getTimeStamp() {
        return String.valueOf(System.currentTimeMillis());
    }

    /**
     * Length of the video in milliseconds, 0 when it cannot be read.
     */
    public static int getVideoSumTime(String path) {
        String duration = extract(path, MediaMetadataRetriever.METADATA_KEY_DURATION);
        if (duration != null) {
            return Integer.parseInt(duration);
        }
        MediaInfo info = probe(path);
        return info != null ? (int) (info.vDuration * 1000) : 0;
    }

    /**
     * Milliseconds as "mm:ss", e.g. 65000 gives "01:05".
     */
    public static String millisecondToStr(int millisecond) {
        int totalSeconds = millisecond / 1000;
        return String.format(Locale.getDefault(), "%02d:%02d", totalSeconds / 60, totalSeconds % 60);
    }

    /**
     * {width, height} of the video as shown (a 90 or 270 degree rotation swaps them), {0, 0}
     * when it cannot be read.
     */
    public static int[] getVideoWidthAndHeight(String path) {
        String width = extract(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
        String height = extract(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
        if (width != null && height != null) {
            String rotation = extract(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
            if ("90".equals(rotation) || "270".equals(rotation)) {
                return new int[]{Integer.parseInt(height), Integer.parseInt(width)};
            }
            return new int[]{Integer.parseInt(width), Integer.parseInt(height)};
        }
        MediaInfo info = probe(path);
        return info != null ? new int[]{info.vWidth, info.vHeight} : new int[]{0, 0};
    }

    private static String extract(String path, int key) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            return retriever.extractMetadata(key);
        } catch (Exception e) {
            return null;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * The editing engine's own probe, used when the platform retriever reads nothing.
     */
    private static MediaInfo probe(String path) {
        MediaInfo info = new MediaInfo(path);
        return info.prepare() ? info : null;
    }
}
