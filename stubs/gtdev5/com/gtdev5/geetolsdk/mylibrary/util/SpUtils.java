// Stand-in for the company SDK (com.gtdev5.geetolsdk, not served by any registry): written from the project's call sites.
package com.gtdev5.geetolsdk.mylibrary.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.gtdev5.geetolsdk.mylibrary.http.HttpUtils;

/** Key-value settings over the app's SharedPreferences. Missing strings read as "". */
public class SpUtils {

    private static SpUtils sInstance;
    private final Context context;
    private final SharedPreferences sp;

    private SpUtils(Context context) {
        this.context = context;
        sp = context.getSharedPreferences("gtdev5_sp", Context.MODE_PRIVATE);
    }

    /** The settings of the application given to HttpUtils.init (a new one after a new init). */
    public static synchronized SpUtils getInstance() {
        Context context = HttpUtils.getContext();
        if (sInstance == null || sInstance.context != context) {
            sInstance = new SpUtils(context);
        }
        return sInstance;
    }

    public boolean getBoolean(String key) {
        return sp.getBoolean(key, false);
    }

    public boolean getBoolean(String key, boolean def) {
        return sp.getBoolean(key, def);
    }

    public void putBoolean(String key, boolean value) {
        sp.edit().putBoolean(key, value).apply();
    }

    public String getString(String key) {
        return sp.getString(key, "");
    }

    public String getString(String key, String def) {
        return sp.getString(key, def);
    }

    public void putString(String key, String value) {
        sp.edit().putString(key, value).apply();
    }

    public int getInt(String key, int def) {
        return sp.getInt(key, def);
    }

    public void putInt(String key, int value) {
        sp.edit().putInt(key, value).apply();
    }
}
