/*
 * Serializable item record with an int id, a title, thumbnail and original URL strings, a config
 * string and an int isvip. It has only the default constructor, so every field is 0 or null until
 * it is set. toString prints all six fields, with the strings in single quotes, for logging.
 */
package com.fensazo.watermarks.models;

import java.io.Serializable;

public class GroupItem implements Serializable {

    public int id;
    public String title;
    public String thumbnail_url;
    public String original_url;
    public String config;
    /**
     * Stored as an int, not a boolean. The getter returns the raw number, so each caller decides
     * which values count.
     */
    public int isvip;

    public String getConfig() {
        return config;
    }

    public int getId() {
        return id;
    }

    public int getIsvip() {
        return isvip;
    }

    public String getOriginal_url() {
        return original_url;
    }

    public String getThumbnail_url() {
        return thumbnail_url;
    }

    public String getTitle() {
        return title;
    }

    public void setConfig(String config) {
        this.config = config;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIsvip(int isvip) {
        this.isvip = isvip;
    }

    public void setOriginal_url(String original_url) {
        this.original_url = original_url;
    }

    public void setThumbnail_url(String thumbnail_url) {
        this.thumbnail_url = thumbnail_url;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public String toString() {
        return "GroupItem{" +
                "id=" + id +
                ", title='" + title + '\'' +
                ", thumbnail_url='" + thumbnail_url + '\'' +
                ", original_url='" + original_url + '\'' +
                ", config='" + config + '\'' +
                ", isvip=" + isvip +
                '}';
    }
}
