/*
 * Static helpers for a video watermark app: duration and time formatting, dp/sp/px conversion, QR
 * code bitmaps, lists of numbered mipmap resource ids, and video duration and size read through
 * MediaMetadataRetriever. The methods do not depend on each other, except that setFinalVideoSize
 * writes the two preference keys that getFinalVideoWidth and getFinalVideoHeight read back, with
 * 630 by 1120 returned until the first write.
 */
package com.fensazo.watermarks.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Environment;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.gtdev5.geetolsdk.mylibrary.util.SpUtils;

import java.io.File;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

public class Utils {
    public static final String FINAL_VIDEO_WIDTH = "final_video_width";
    public static final String FINAL_VIDEO_HEIGHT = "final_video_height";

    /**
     * Gives mm:ss below one hour and hh:mm:ss from one hour up; for example 3725 gives minute 62,
     * so hour 1, minute 2, second 3725-3600-120=5, which prints "01:02:05". Zero or negative input
     * gives "00:00", and more than 99 hours is capped at "99:59:59".
     */
    public static String convertSecondsToTime(long seconds) {
        String timeStr = null;
        int hour = 0;
        int minute = 0;
        int second = 0;
        if (seconds <= 0)
            return "00:00";
        else {
            minute = (int) seconds / 60;
            if (minute < 60) {
                second = (int) seconds % 60;
                timeStr = unitFormat(minute) + ":" + unitFormat(second);
            } else {
                hour = minute / 60;
                if (hour > 99)
                    return "99:59:59";
                minute = minute % 60;
                second = (int) (seconds - hour * 3600 - minute * 60);
                timeStr = unitFormat(hour) + ":" + unitFormat(minute) + ":" + unitFormat(second);
            }
        }
        return timeStr;
    }

    public static String unitFormat(int i) {
        String retStr = null;
        // Only 0 to 9 get a leading zero, so 7 becomes "07" while 123 and negative values print
        // unchanged.
        if (i >= 0 && i < 10)
            retStr = "0" + Integer.toString(i);
        else
            retStr = "" + i;
        return retStr;
    }


    /**
     * 获取水印类型
     */
    public static List<Integer> getWaterMarker(Context context) {
        // Looks up watermarker_1 to watermarker_24 by name; getIdentifier returns 0 for a missing
        // resource, so the list always has 24 entries but some may be 0.
        final int lableCount = 24;
        List<Integer> lables = new ArrayList<>();
        for (int i = 1; i <= lableCount; i++) {
            lables.add(context.getResources()
                    .getIdentifier("watermarker_" + i, "mipmap", context.getPackageName()));
        }
        return lables;
    }

    /**
     * 获取标签图片资源
     */
    public static List<Integer> getLables(Context context) {
        // Same lookup for lable_1 to lable_20, with 0 standing in the list for any missing name.
        final int lableCount = 20;
        List<Integer> lables = new ArrayList<>();
        for (int i = 1; i <= lableCount; i++) {
            lables.add(context.getResources()
                    .getIdentifier("lable_" + i, "mipmap", context.getPackageName()));
        }
        return lables;
    }

    ///生成二维码图，传递参数 宽高以及二维码的背景色与前景色
    public static Bitmap generateBitmap(String url, int widthPix, int heightPix,
                                        int bgColor, int fgColor) {
        QRCodeWriter writer = new QRCodeWriter();
        Bitmap bitmap = null;
        Map<EncodeHintType, Object> hst = new HashMap<>();
        // UTF-8 is needed so that non-ASCII text in the content encodes correctly.
        hst.put(EncodeHintType.CHARACTER_SET, "utf-8");
        try {
            BitMatrix bitMatrix = writer.encode
                    (url, BarcodeFormat.QR_CODE, widthPix, heightPix, hst);
            int[] pixels = new int[widthPix * heightPix];
            // Walks the matrix row by row (i is y, j is x) and fills a row-major array at index
            // i*widthPix+j, the layout that createBitmap expects with stride widthPix.
            for (int i = 0; i < heightPix; i++) {
                for (int j = 0; j < widthPix; j++) {
                    if (bitMatrix.get(j, i)) {
                        pixels[i * widthPix + j] = fgColor;
                    } else {
                        pixels[i * widthPix + j] = bgColor;
                    }
                }
            }
            // RGB_565 has no alpha channel, so any transparency in bgColor or fgColor is lost.
            bitmap = Bitmap.createBitmap(pixels, 0, widthPix,
                    widthPix, heightPix, Bitmap.Config.RGB_565);
        } catch (WriterException e) {
            // On an encoding failure the exception is only printed and null is returned.
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * Counts characters 1 to 126 as half a unit and every other character as one, then rounds half
     * up; "ab" plus one CJK character gives 0.5+0.5+1=2, and "abc" gives 1.5, which rounds to 2.
     */
    public static long calculateLength(CharSequence c) {
        double len = 0;
        for (int i = 0; i < c.length(); i++) {
            int tmp = c.charAt(i);
            if (tmp > 0 && tmp < 127) {
                len += 0.5;
            } else {
                len++;
            }
        }
        return Math.round(len);
    }

    public static int getScreenWidth(Context context) {
        return getDisplayMetrics(context).widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return getDisplayMetrics(context).heightPixels;
    }

    public static DisplayMetrics getDisplayMetrics(Context context) {
        return context.getResources().getDisplayMetrics();
    }

    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds positive results to the nearest pixel; 10dp at
        // density 2.75 gives 27.5+0.5=28.
        return (int) (dpValue * scale + 0.5f);
    }

    public static int dip2px(Context context, int dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }


    public static float px2SP(Context context, int pxValue) {
        float scale = context.getResources().getDisplayMetrics().scaledDensity;
        return pxValue / scale + 0.5f;
    }

    public static int sp2px(Context context, int spValue) {
        float scale = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (spValue * scale + 0.5f);
    }

    /**
     * Both values go to SpUtils under the FINAL_VIDEO_* keys and persist across calls.
     */
    public static void setFinalVideoSize(int width, int height) {
        SpUtils.getInstance().putInt(FINAL_VIDEO_WIDTH, width);
        SpUtils.getInstance().putInt(FINAL_VIDEO_HEIGHT, height);
    }

    public static int getFinalVideoWidth() {
        return SpUtils.getInstance().getInt(FINAL_VIDEO_WIDTH, 630);
    }

    public static int getFinalVideoHeight() {
        return SpUtils.getInstance().getInt(FINAL_VIDEO_HEIGHT, 1120);
    }

    /**
     * 将毫秒换成mm:ss的时间格式
     */
    public static String millisecondToStr(int milliseconds) {
        String timeStr = "00:00";
        DateFormat format = new SimpleDateFormat("mm:ss");
        // A duration, not a time of day: no zone offset may shift it.
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        try {
            // Only minutes and seconds are printed, so durations of an hour or more wrap;
            // 3,725,000 ms prints "02:05".
            timeStr = format.format(new Date(milliseconds));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return timeStr;
    }

    public static String getStorageMp4(String name) {
        // Creates the demo_user folder under external storage if it is missing, but only returns
        // the .mp4 path and never creates the file itself.
        String dir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/demo_user";
        File fileRoot = new File(dir);
        if (!fileRoot.exists()) {
            fileRoot.mkdirs();
        }
        File myCaptureFile = new File(dir, name + ".mp4");
        return myCaptureFile.getPath();

    }

    /**
     * Returns the duration in milliseconds, or 1 when the path is empty or reading or parsing
     * fails, so callers never get 0 from a failure.
     */
    public static int getVideoSumTime(String fileName) {
        if (TextUtils.isEmpty(fileName)) {
            LogUtils.i("视频地址不能为null");
            return 1;
        }
        try {
            MediaMetadataRetriever retr = new MediaMetadataRetriever();
            retr.setDataSource(fileName);
            String timeStr = retr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);

            int time = Integer.parseInt(timeStr);

            retr.release();
            return time;
        } catch (Exception e) {
            LogUtils.i("获取视频总时长出错");
           return 1;
        }
    }

    public static int[] getVideoWidthAndHeight(String fileName) {
        MediaMetadataRetriever retr = new MediaMetadataRetriever();
        retr.setDataSource(fileName);
        String width = retr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
        String height = retr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
        String rotation = retr.
                extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);

        int widthInt = Integer.parseInt(width);
        int heightInt = Integer.parseInt(height);
        // A 90 or 270 degree rotation swaps the dimensions to report the displayed orientation; a
        // 1920x1080 stream tagged 90 returns {1080, 1920}. A missing width or height throws
        // NumberFormatException to the caller.
        if ("90".equals(rotation) || "270".equals(rotation)) {
            widthInt = Integer.parseInt(height);
            heightInt = Integer.parseInt(width);
        }
        try { retr.release(); } catch (java.io.IOException ignored) { }
        return new int[]{widthInt, heightInt};
    }

    /**
     * Fills a fresh DisplayMetrics from the activity's default display and returns its pixel
     * width.
     */
    public static int getXScreenpx(Activity activity){
        DisplayMetrics metric = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metric);
        return metric.widthPixels;
    }
}
