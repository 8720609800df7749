package com.fensazo.watermarks.utils;

import android.os.Environment;

import com.fensazo.watermarks.constant.Key;

/**
 * Paths and choices shared by several screens.
 */
public class ConstantUtils {
    /**
     * Folder the bundled music is copied to; ends with "/" so a file name can be appended.
     */
    public static final String MUSIC_STORAGE_DIR = Key.MUSIC_STORAGE_DIR;

    /**
     * Scratch folder for the video cutting engine. It is emptied when the crop screen closes, so
     * it is kept apart from Key.SAVE_PATH_VIDEO where the saved works live.
     */
    public static final String SAVE_PATH_VIDEO = Environment.getExternalStorageDirectory().getAbsolutePath() + "/WSQSY_VIDEOS_TEMP";

    /**
     * Output sizes offered for pictures-to-video, as "WIDTHxHEIGHT".
     */
    public static final String[] IMAGT_VIDEO_SIZE_COLLECTION = {"720x1280", "1280x720", "720x720", "1080x1920", "1920x1080", "1080x1080"};
}
