// Stand-in for the company SDK (com.gtdev5.geetolsdk, not served by any registry): written from the project's call sites.
package com.gtdev5.geetolsdk.mylibrary.util;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.gtdev5.geetolsdk.mylibrary.http.HttpUtils;

/** Toasts from any thread: shown at once on the main thread, posted to it from others. */
public class ToastUtils {

    public static void showShortToast(String msg) {
        show(msg, Toast.LENGTH_SHORT);
    }

    public static void showLongToast(String msg) {
        show(msg, Toast.LENGTH_LONG);
    }

    private static void show(String msg, int duration) {
        Runnable r = () -> Toast.makeText(HttpUtils.getContext(), msg, duration).show();
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            new Handler(Looper.getMainLooper()).post(r);
        }
    }
}
