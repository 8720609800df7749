package com.fensazo.watermarks.constant;

import android.content.Context;

import java.util.regex.Pattern;

/**
 * Douyin share links (v.douyin.com): the short link redirects to the share page /share/video/ID
 * (or /share/ID), whose router data names the video's play_addr url_list and its desc.
 */
public class DouyinVideoParser extends ShareVideoParser {

    private static final Pattern VIDEO_ID = Pattern.compile("/share/(?:video/)?([\\w-]+)");
    private static final Pattern PLAY_ADDR = Pattern.compile(
            "\"play_addr\"\\s*:\\s*\\{[^}]*?\"url_list\"\\s*:\\s*\\[\\s*\"((?:[^\"\\\\]|\\\\.)+)\"");
    private static final Pattern DESC = Pattern.compile("\"desc\"\\s*:\\s*\"((?:[^\"\\\\]|\\\\.)*)\"");

    public DouyinVideoParser(Context context) throws SingletonException {
        super(context);
    }

    @Override
    protected Pattern videoIdPattern() {
        return VIDEO_ID;
    }

    @Override
    protected Pattern videoUrlPattern() {
        return PLAY_ADDR;
    }

    @Override
    protected Pattern titlePattern() {
        return DESC;
    }
}
