package com.fensazo.watermarks.bean;

import java.io.Serializable;

/**
 * A video on the device: path, length in milliseconds and size in bytes.
 */
public class VideoSpliceBean implements Serializable {
    public String path;
    public long duration;
    public long size;

    public VideoSpliceBean(String path, long duration, long size) {
        this.path = path;
        this.duration = duration;
        this.size = size;
    }

    public String getPath() {
        return path;
    }

    public long getDuration() {
        return duration;
    }

    public long getSize() {
        return size;
    }
}
