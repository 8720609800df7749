package com.fensazo.watermarks.constant;

import android.content.Context;

import java.util.regex.Pattern;

/**
 * Kuaishou share links (v.kuaishou.com): the short link redirects to the share page
 * (/fw/photo/ID, /short-video/ID or /share/ID), whose page state names the video's srcNoMark
 * address and its caption.
 */
public class KuaishouVideoParser extends ShareVideoParser {

    private static final Pattern VIDEO_ID = Pattern.compile("/(?:fw/photo|short-video|share)/([\\w-]+)");
    private static final Pattern SRC_NO_MARK = Pattern.compile("\"srcNoMark\"\\s*:\\s*\"((?:[^\"\\\\]|\\\\.)+)\"");
    private static final Pattern CAPTION = Pattern.compile("\"caption\"\\s*:\\s*\"((?:[^\"\\\\]|\\\\.)*)\"");

    public KuaishouVideoParser(Context context) throws SingletonException {
        super(context);
    }

    @Override
    protected Pattern videoIdPattern() {
        return VIDEO_ID;
    }

    @Override
    protected Pattern videoUrlPattern() {
        return SRC_NO_MARK;
    }

    @Override
    protected Pattern titlePattern() {
        return CAPTION;
    }
}
