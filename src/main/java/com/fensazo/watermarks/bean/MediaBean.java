/*
 * Holds one long date value with a getter and setter.
 */
package com.fensazo.watermarks.bean;

public class MediaBean {
    public long date;

    public long getDate() {
        return date;
    }

    public void setDate(long date) {
        this.date = date;
    }
}
