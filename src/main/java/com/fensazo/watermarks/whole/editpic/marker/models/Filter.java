/*
 * Plain holder for one filter choice, filled in by the constructor and read through getters; the
 * fields are public, so callers may also change them directly.
 */
package com.fensazo.watermarks.whole.editpic.marker.models;

/**
 * A filter choice: title, preview icon and the FilterType code.
 */
public class Filter {
    public String title;
    public int imageRes;
    public int filterType;

    public Filter(String title, int imageRes, int filterType) {
        this.title = title;
        this.imageRes = imageRes;
        this.filterType = filterType;
    }

    public String getTitle() {
        return title;
    }

    public int getImageRes() {
        return imageRes;
    }

    public int getFilterType() {
        return filterType;
    }
}
