/*
 * Pairs a video path with an index and optional target dimensions for scaling. The two-argument
 * constructor leaves sWidth and sHeight at 0 and shouldScale false. The five-argument constructor
 * sets every field at once.
 */
package com.fensazo.watermarks.bean;

public class VideoIndexItem {
    public String path;
    public int index;
    /**
     * The target size matters only together with shouldScale, but this class does not link them;
     * setting one does not change the other.
     */
    public int sWidth;
    public int sHeight;
    public boolean shouldScale;

    public VideoIndexItem(String path, int index) {
        this.path = path;
        this.index = index;
    }

    public int getIndex() {
        return index;
    }

    public String getPath() {
        return path;
    }

    /**
     * Accessor names keep the fields' lower-case s prefix, giving getsHeight and setsHeight rather
     * than getSHeight.
     */
    public int getsHeight() {
        return sHeight;
    }

    public int getsWidth() {
        return sWidth;
    }

    public boolean isShouldScale() {
        return shouldScale;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setShouldScale(boolean shouldScale) {
        this.shouldScale = shouldScale;
    }

    public void setsHeight(int sHeight) {
        this.sHeight = sHeight;
    }

    public void setsWidth(int sWidth) {
        this.sWidth = sWidth;
    }

    public VideoIndexItem(String path, int index, int sWidth, int sHeight, boolean shouldScale) {
        this.path = path;
        this.index = index;
        this.sWidth = sWidth;
        this.sHeight = sHeight;
        this.shouldScale = shouldScale;
    }
}
