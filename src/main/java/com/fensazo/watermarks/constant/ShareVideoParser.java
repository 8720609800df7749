package com.fensazo.watermarks.constant;

import android.content.Context;

import com.fensazo.watermarks.bean.VideoExtractBean;
import com.fensazo.watermarks.exception.URLInvalidException;
import com.fensazo.watermarks.exception.VideoException;

import org.apache.commons.lang3.tuple.Pair;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A parser for a platform whose share link leads (after redirects) to a share page that carries
 * the video's data as JSON in the page: the video id is read from the page's address, the
 * watermark-free video address and the title from the page text.
 */
public abstract class ShareVideoParser extends VideoParser {

    private static final Pattern UNICODE_ESCAPE = Pattern.compile("\\\\u([0-9a-fA-F]{4})");

    protected ShareVideoParser(Context context) throws SingletonException {
        super(context);
    }

    /**
     * Matches the share page's address; group 1 is the video id.
     */
    protected abstract Pattern videoIdPattern();

    /**
     * Matches the page text; group 1 is the watermark-free video address, JSON-escaped.
     */
    protected abstract Pattern videoUrlPattern();

    /**
     * Matches the page text; group 1 is the title, JSON-escaped.
     */
    protected abstract Pattern titlePattern();

    @Override
    public VideoExtractBean get(String shareUrl) throws Throwable {
        Pair<String, String> page = fetchPage(shareUrl);
        String finalUrl = page.getLeft();
        String html = page.getRight();
        Matcher id = videoIdPattern().matcher(finalUrl);
        if (!id.find()) {
            throw new URLInvalidException("not a share page: " + finalUrl);
        }
        Matcher url = videoUrlPattern().matcher(html);
        if (!url.find()) {
            throw new VideoException("no video address in the share page " + finalUrl);
        }
        VideoExtractBean bean = new VideoExtractBean();
        bean.setId(id.group(1));
        bean.setUrl(unescapeJson(url.group(1)));
        Matcher title = titlePattern().matcher(html);
        if (title.find()) {
            bean.setTitle(unescapeJson(title.group(1)));
        }
        return bean;
    }

    /**
     * Undoes JSON string escapes: \\uXXXX, \\/, \\" and \\\\.
     */
    protected static String unescapeJson(String text) {
        Matcher m = UNICODE_ESCAPE.matcher(text);
        StringBuffer out = new StringBuffer();
        while (m.find()) {
            m.appendReplacement(out, Matcher.quoteReplacement(
                    String.valueOf((char) Integer.parseInt(m.group(1), 16))));
        }
        m.appendTail(out);
        return out.toString().replace("\\/", "/").replace("\\\"", "\"").replace("\\\\", "\\");
    }
}
