/*
 * Public-field holder for a source video's path, duration, pixel size and rate.
 */
package com.fensazo.watermarks.bean;

public class VideoCutBean {

    public String src_path;

    public long duration;

    public int width;

    public int height;
    public int rate;
}
