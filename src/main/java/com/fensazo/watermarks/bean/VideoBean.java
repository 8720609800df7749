/*
 * A plain holder whose setters store values without checks. Until they are set, the text fields
 * stay null and size stays 0.
 */
package com.fensazo.watermarks.bean;

/**
 * A row of the video list: resolution text, name, time text and size.
 */
public class VideoBean {
    public String fbl;
    public String name;
    public String time;
    /**
     * Unlike the other fields, size is kept as a number and not as preformatted text.
     */
    public long size;

    public String getFbl() {
        return fbl;
    }

    public String getName() {
        return name;
    }

    public String getTime() {
        return time;
    }

    public long getSize() {
        return size;
    }

    public void setFbl(String fbl) {
        this.fbl = fbl;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setSize(long size) {
        this.size = size;
    }
}
