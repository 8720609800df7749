/*
 * Small string helpers that decode UTF-8 bytes and take the last segment of a slash-separated
 * path.
 */
package com.fensazo.watermarks.utils;

import kotlin.text.Charsets;

public class StringUtils {
    /**
     * 使用 UTF_8 编码对 byte[] 解码.
     *
     * @param bytes 输入
     * @return 返回
     */
    public static String newStringUtf8(byte[] bytes) {
        return bytes == null ? null : new String(bytes, Charsets.UTF_8);
    }
    public static String getLastPathSegment(String uri) {
        if(uri != null && uri.length() != 0) {
            // split drops trailing empty strings, so "a/b/c.jpg" gives "c.jpg", "a/b/" gives "b"
            // and "/" gives "".
            String[] uriSegments = uri.split("/");
            return uriSegments.length > 0?uriSegments[uriSegments.length - 1]:"";
        } else {
            return "";
        }
    }
}
