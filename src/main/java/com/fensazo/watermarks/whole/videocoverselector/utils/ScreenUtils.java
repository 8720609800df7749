/*
 * Copies the display's pixel width, pixel height and density into static fields; these stay zero
 * until init has run, so readers depend on it running first.
 */
package com.fensazo.watermarks.whole.videocoverselector.utils;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Screen size and density, read once at start-up.
 */
public class ScreenUtils {
    public static int screenWidth;
    public static int screenHeight;
    public static float density;

    public static void init(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
        density = metrics.density;
    }
}
