package com.fensazo.watermarks.utils;

import android.os.Build;

/**
 * Request headers for fetching share pages as a phone browser.
 */
public class Helpers {

    /**
     * A mobile browser User-Agent built from this device's Android version and model.
     */
    public static String getPhoneUa() {
        return "Mozilla/5.0 (Linux; Android " + Build.VERSION.RELEASE + "; " + Build.MODEL
                + ") AppleWebKit/537.36 (KHTML, like Gecko) Chrome/74.0.3729.136 Mobile Safari/537.36";
    }
}
