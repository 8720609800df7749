/*
 * Reads screen sizes in pixels, width from the resources' display metrics and height from the
 * default display's real metrics.
 */
package com.fensazo.watermarks.utils;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

/**
 * Screen sizes in pixels.
 */
public class ScreenInfoUtils {

    /**
     * Taken from the context's resources, not from the WindowManager as getRealHeight does.
     */
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * Full display height, system bars included.
     */
    public static int getRealHeight(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getRealMetrics(metrics);
        return metrics.heightPixels;
    }
}
