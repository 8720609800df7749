package com.fensazo.watermarks.bean;

/**
 * A music track picked for a video: display name and file path (or the "无" choice).
 */
public class MusicBean {
    public String mName;
    public String mPath;

    public MusicBean(String mName, String mPath) {
        this.mName = mName;
        this.mPath = mPath;
    }

    public String getmName() {
        return mName;
    }

    public String getmPath() {
        return mPath;
    }
}
