package com.fensazo.watermarks.bean;

import java.io.Serializable;

/**
 * A saved work file: path, name without extension, printed size, modification date and the
 * width and height as read from the file.
 */
public class VideoDetailBean implements Serializable {
    public String path;
    public String name;
    public String size;
    public long date;
    public String width;
    public String height;

    public String getPath() {
        return path;
    }

    public String getName() {
        return name;
    }

    public String getSize() {
        return size;
    }

    public long getDate() {
        return date;
    }

    public String getWidth() {
        return width;
    }

    public String getHeight() {
        return height;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public void setWidth(String width) {
        this.width = width;
    }

    public void setHeight(String height) {
        this.height = height;
    }
}
