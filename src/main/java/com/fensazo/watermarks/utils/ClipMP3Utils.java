/*
 * Measures audio length in seconds with MediaPlayer and compares two files by that length.
 */
package com.fensazo.watermarks.utils;

import android.media.MediaPlayer;

import java.io.IOException;

public class ClipMP3Utils {
    public static float getLength(String path) {
        // Returned when loading fails with an IOException, so an unreadable file counts as one
        // second long.
        float length = 1;
        try {
            MediaPlayer mp = new MediaPlayer();
            mp.setDataSource(path);
            mp.prepare();
            length = mp.getDuration() / 1000f;
            mp.release();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return length;
    }

    public static boolean needClip(String mp3Path,String glbPath){
        return getLength(mp3Path) < getLength(glbPath);
    }
}
