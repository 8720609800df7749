package com.fensazo.watermarks.whole.easyphotos.utils.system;

import android.content.Context;

/**
 * Device facts the photo editor sizes its pages with.
 */
public class SystemUtils {

    /**
     * Width of the screen in pixels.
     */
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
