/*
 * Mutable record for one media item in a composition: pixel size, file path and name, a time value
 * and whether the item is a video rather than a still image.
 */
package com.fensazo.watermarks.bean;

public class ImageComposeItem {

    public int width;
    public int height;
    public String imagePath;
    public String imageName;
    /**
     * This class does not fix the unit; the code that fills it decides what the number means.
     */
    public long time;
    public boolean isVideo;


    public int getHeight() {
        return height;
    }

    public String getImageName() {
        return imageName;
    }

    public String getImagePath() {
        return imagePath;
    }

    public long getTime() {
        return time;
    }

    public int getWidth() {
        return width;
    }

    public boolean isVideo() {
        return isVideo;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setImageName(String imageName) {
        this.imageName = imageName;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public void setTime(long time) {
        this.time = time;
    }

    /**
     * Named setVideo to pair with the isVideo getter, following the boolean bean naming pattern.
     */
    public void setVideo(boolean video) {
        isVideo = video;
    }

    public void setWidth(int width) {
        this.width = width;
    }
}
