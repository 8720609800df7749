package com.fensazo.watermarks.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.fensazo.watermarks.bean.VideoExtractBean;
import com.fensazo.watermarks.constant.AbstractSingleton;
import com.fensazo.watermarks.constant.DouyinVideoParser;
import com.fensazo.watermarks.constant.KuaishouVideoParser;
import com.fensazo.watermarks.constant.VideoParser;
import com.fensazo.watermarks.interfaces.OnUrlParserFinishListener;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Turns a pasted share text into the watermark-free video address: finds the share link in the
 * text, picks the platform's parser and runs it off the main thread.
 */
public class VideoParserUtil {

    private static final String TAG = "VideoParserUtil";

    /**
     * System property with the address the share sites are reached at, e.g.
     * "http://127.0.0.1:8080" for a local stand-in of the site. When it is set, the scheme and
     * host of a share link are replaced by it; the path is kept.
     */
    public static final String SITE_PROPERTY = "videosite.url";

    private static final Pattern LINK = Pattern.compile("https?://[\\w.-]+(?::\\d+)?(?:/[\\w\\-./?=&%#~+]*)?");
    private static final Pattern SCHEME_HOST = Pattern.compile("^https?://[^/]+");

    private final Context context;

    public VideoParserUtil(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * The first http(s) link in the text, or "" when there is none.
     */
    public String getCompleteUrl(String text) {
        Matcher matcher = LINK.matcher(text);
        return matcher.find() ? matcher.group() : "";
    }

    /**
     * Resolves the share link with the parser for type (1 = Douyin, 2 = Kuaishou) on a worker
     * thread, then reports the video address on the main thread, or "" when it could not be had.
     */
    public void getVideoUrl(OnUrlParserFinishListener listener, String url, int type) {
        Handler mainHandler = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            String videoUrl = "";
            try {
                VideoParser parser = parserFor(type);
                if (parser != null) {
                    VideoExtractBean bean = parser.get(siteUrl(url));
                    if (bean != null && !bean.isEmpty() && !TextUtils.isEmpty(bean.getUrl())) {
                        videoUrl = bean.getUrl();
                    }
                }
            } catch (Throwable e) {
                Log.e(TAG, "cannot resolve " + url, e);
            }
            String result = videoUrl;
            mainHandler.post(() -> listener.onUrlParserFinish(result));
        }, "VideoParser").start();
    }

    private VideoParser parserFor(int type) throws Exception {
        Class<?>[] parameterTypes = {Context.class};
        Object[] parameters = {context};
        switch (type) {
            case 1:
                return AbstractSingleton.getInstance(DouyinVideoParser.class, parameterTypes, parameters);
            case 2:
                return AbstractSingleton.getInstance(KuaishouVideoParser.class, parameterTypes, parameters);
            default:
                return null;
        }
    }

    private static String siteUrl(String url) {
        String site = System.getProperty(SITE_PROPERTY);
        if (TextUtils.isEmpty(site)) {
            return url;
        }
        return SCHEME_HOST.matcher(url).replaceFirst(Matcher.quoteReplacement(site));
    }
}
