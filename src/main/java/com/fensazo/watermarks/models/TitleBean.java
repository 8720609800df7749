package com.fensazo.watermarks.models;

import java.io.Serializable;

/**
 * A sticker group title: the shown name and the group key used to load its items.
 */
public class TitleBean implements Serializable {
    public String name;
    public String value;

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }
}
