/*
 * Base for link parsers: each subclass turns a share URL into a VideoExtractBean through get and,
 * as an AbstractSingleton, can be constructed only once per class. fetchPage is the shared
 * download step and returns the final URL after redirects, paired with the page body.
 */
package com.fensazo.watermarks.constant;

import android.content.Context;
import android.util.Log;

import com.fensazo.watermarks.R;
import com.fensazo.watermarks.bean.VideoExtractBean;
import com.fensazo.watermarks.exception.HttpException;
import com.fensazo.watermarks.utils.Helpers;

import java.io.IOException;
import java.util.Objects;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.apache.commons.lang3.tuple.MutablePair;
import org.apache.commons.lang3.tuple.Pair;

public abstract class VideoParser extends AbstractSingleton {

    public Context context;

    /**
     * The implicit super() registers this object before context is assigned.
     */
    public VideoParser(Context context) throws SingletonException {
        this.context = context;
    }

    public String getString(int resId) {
        return context.getString(resId);
    }

    public Pair<String, String> fetchPage(String shareUrl) {
        try {
            Request getRequest = new Request.Builder()
                    .header("User-Agent", Helpers.getPhoneUa())
                    .url(shareUrl).build();
            // execute() blocks until the response arrives; OkHttp follows redirects by default, so
            // finalUrl can differ from shareUrl.
            Response response = new OkHttpClient().newCall(getRequest).execute();
            String finalUrl = response.request().url().toString();
            String html = Objects.requireNonNull(response.body()).string();
            if (html.isEmpty()) {
                throw new HttpException(getString(R.string.exception_http));
            }
            return new MutablePair<>(finalUrl, html);
        } catch (IOException | NullPointerException e) {
            Log.e(TAG, e.getMessage(), e);
            throw new HttpException(getString(R.string.exception_http));
        }
    }

    public static final String TAG = "VideoParser";

    public abstract VideoExtractBean get(String shareUrl) throws Throwable;
}
