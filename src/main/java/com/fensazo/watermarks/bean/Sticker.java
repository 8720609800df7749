/*
 * Describes one sticker: its kind, image sources, raw picture bytes, a VIP flag, a config string
 * and whether it was added. Because it is Serializable, the whole object, including picData, can
 * pass through Java serialization.
 */
package com.fensazo.watermarks.bean;

import java.io.Serializable;

public class Sticker implements Serializable {

    //贴纸类型
    public static int STICKER_WATER_MARKER = 1;
    /**
     * The type codes are plain static ints, not final, so code can reassign them; compare
     * stickerType against their current values.
     */
    public static int STICKER_IMAGE = 2;
    public static int STICKER_LABEL = 3;
    public static int STICKER_CODE = 4;

    /**
     * Meant to hold one of the STICKER_* codes 1 to 4; a new object starts at 0, which matches
     * none of them.
     */
    public int stickerType;
    public String imageUrl;
    public String origiUrl;
    /**
     * Raw image bytes; serializing a Sticker writes the whole array, so a large picture makes the
     * serialized form large.
     */
    public byte[] picData;
    /**
     * Stored as an int rather than a boolean, and the class puts no limit on its value.
     */
    public int isvip;
    public String config;
    public boolean isAdd;

    public String getConfig() {
        return config;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public int getIsvip() {
        return isvip;
    }

    public String getOrigiUrl() {
        return origiUrl;
    }

    public byte[] getPicData() {
        return picData;
    }

    public int getStickerType() {
        return stickerType;
    }

    public boolean isAdd() {
        return isAdd;
    }

    public void setAdd(boolean add) {
        isAdd = add;
    }

    public void setConfig(String config) {
        this.config = config;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setIsvip(int isvip) {
        this.isvip = isvip;
    }

    public void setOrigiUrl(String origiUrl) {
        this.origiUrl = origiUrl;
    }

    public void setPicData(byte[] picData) {
        this.picData = picData;
    }

    public void setStickerType(int stickerType) {
        this.stickerType = stickerType;
    }
}
