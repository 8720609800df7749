/*
 * Serializable record of a video cover: a time point in the video, the source path and a temporary
 * path.
 */
package com.fensazo.watermarks.bean;

import java.io.Serializable;

public class VideoCoverBean implements Serializable {
    /**
     * This class sets no unit for the float; a new bean starts at 0.
     */
    public float time;
    public String path;
    public String tempPath;


    public String getPath() {
        return path;
    }

    public String getTempPath() {
        return tempPath;
    }

    public float getTime() {
        return time;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setTempPath(String tempPath) {
        this.tempPath = tempPath;
    }

    public void setTime(float time) {
        this.time = time;
    }
}
