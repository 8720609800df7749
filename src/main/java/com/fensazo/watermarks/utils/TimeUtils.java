package com.fensazo.watermarks.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Time stamps used to name output files.
 */
public class TimeUtils {
    private static long lastMillis;

    /**
     * Current time as "yyyyMMdd_HHmmss_SSS", safe in file names. Calls within the same millisecond
     * get the next free millisecond, so two calls in a row never return the same text.
     */
    public static synchronized String now() {
        long millis = System.currentTimeMillis();
        if (millis <= lastMillis) {
            millis = lastMillis + 1;
        }
        lastMillis = millis;
        return new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.US).format(new Date(millis));
    }
}
