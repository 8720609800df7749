/*
 * Turns durations, display densities and byte counts into display strings or pixel values, using
 * standalone static helpers with no shared state.
 */
package com.fensazo.watermarks.utils;

import android.content.Context;

import java.text.DecimalFormat;
import java.util.Locale;

public class UnitUtils {
    /**
     * 格式化播放时间:00:00:00
     *
     * @param duration 视频播放时间(毫秒为单位)
     */
    public static String convertDuration(long duration) {
        // Milliseconds are truncated to whole seconds and then split, so 3725000 ms gives 3725 s,
        // or 1 h, 2 min and 5 s, printed as "01:02:05". Below one hour the hour field is left out.
        int totalSeconds = (int) (duration / 1000);
        final int sec = totalSeconds % 60;
        final int min = totalSeconds / 60 % 60;
        final int hour = totalSeconds / 3600;
        return hour > 0 ?
                String.format(Locale.getDefault(), "%02d:%02d:%02d", hour, min, sec) :
                String.format(Locale.getDefault(), "%02d:%02d", min, sec);
    }


    /**
     * 格式化播放时间:秒
     *
     * @param durationS 视频播放时间(单位为秒)
     */
    public static String convertDuration(float durationS) {
        // Fractions are truncated before formatting, so 90.7 becomes 90 and prints "01:30".
        int totalSeconds = (int) durationS;
        int sec = totalSeconds, min = 0, hour = 0;
        if (totalSeconds > 60) {
            sec = totalSeconds % 60;
            min = totalSeconds / 60 % 60;
            hour = totalSeconds / 3600;
        }
        return hour > 0 ?
                String.format(Locale.getDefault(), "%02d:%02d:%02d", hour, min, sec) :
                String.format(Locale.getDefault(), "%02d:%02d", min, sec);
    }


    /**
     * 转换视频时间
     */
    public static String convertSecondsToTime(long seconds) {
        String timeStr;
        int hour = 0;
        int minute = 0;
        int second = 0;

        // Zero and negative inputs both print "00:00".
        if (seconds <= 0) {
            return "00:00";
        }

        // The cast applies to seconds before the division. For 4000 s there are 66 minutes, so
        // hour 1, minute 6 and second 4000 - 3600 - 360 = 40, giving "01:06:40". Inputs of 360000
        // s or more reach 100 hours and return the cap instead.
        minute = (int) seconds / 60;
        if (minute < 60) {
            second = (int) seconds % 60;
            timeStr = unitFormat(minute) + ":" + unitFormat(second);
        } else {
            hour = minute / 60;
            if (hour > 99) {
                return "99:59:59";
            }
            minute = minute % 60;
            second = (int) (seconds - hour * 3600 - minute * 60);
            timeStr = unitFormat(hour) + ":" + unitFormat(minute) + ":" + unitFormat(second);
        }
        return timeStr;
    }

    public static String unitFormat(int i) {
        // Pads 0 to 9 to two digits; negative values and values of 10 or more are printed
        // unchanged.
        if (i >= 0 && i < 10) {
            return new StringBuilder().append("0").append(Integer.toString(i)).toString();
        } else {
            return new StringBuilder().append("").append(i).toString();
        }
    }

    /**
     * dp 转 px
     */
    public static int dip2px(Context context, int dip) {
        // Adding 0.5 before truncating rounds to the nearest pixel: 10 dp at density 2.75 is 27.5,
        // which becomes 28 px.
        return (int) (0.5 + dip
                * context.getResources().getDisplayMetrics().density);
    }

    public static String convertSize(long length) {
        // The thresholds are powers of 1024 and two decimals are always printed, so 1536 gives
        // "1.50K".
        DecimalFormat format = new DecimalFormat("#.00");
        if (length < 1 * 1024) {
            return format.format((double) length) + "B";
        } else if (length < 1 * 1024 * 1024) {
            return format.format(length / 1024d) + "K";
        } else if (length < 1 * 1024 * 1024 * 1024) {
            return format.format(length / (1024d * 1024d)) + "M";
        } else {
            return format.format(length / (1024d * 1024d * 1024d)) + "G";
        }
    }

}
