package com.fensazo.watermarks.activity.feed;

/**
 * A picture to upload: the object name it gets in the bucket and the local file path.
 */
public class PicInfo {
    public String name;
    public String path;

    public PicInfo(String name, String path) {
        this.name = name;
        this.path = path;
    }

    public String getName() {
        return name;
    }

    public String getPath() {
        return path;
    }
}
