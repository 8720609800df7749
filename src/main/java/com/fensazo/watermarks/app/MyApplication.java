/*
 * Stores the application object in a static field at start-up. It then sets up the SDK's HTTP
 * client and LitePal storage before any screen can use them.
 */
package com.fensazo.watermarks.app;

import android.app.Application;

import com.gtdev5.geetolsdk.mylibrary.http.HttpUtils;

import org.litepal.LitePal;

public class MyApplication extends Application {
    private static MyApplication instance;

    /**
     * Returns null until onCreate has run.
     */
    public static MyApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        HttpUtils.init(this);
        LitePal.initialize(this);
    }
}
