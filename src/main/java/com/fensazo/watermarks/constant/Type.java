/*
 * File-name extensions, each string including its leading dot, e.g. ".png".
 */
package com.fensazo.watermarks.constant;

public class Type {
    /**
     * 水印
     */
    public static final String PNG = ".png";

    public static final String GIF = ".gif";

}
