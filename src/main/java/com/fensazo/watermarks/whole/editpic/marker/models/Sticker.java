/*
 * A sticker record that LitePal can store, since it extends DataSupport, and that is also
 * Serializable. It holds image and original URLs, a config string, a type code, an int vip flag
 * and optional image bytes. The fields are public and also have getters and setters.
 */
package com.fensazo.watermarks.whole.editpic.marker.models;

import java.io.Serializable;

import org.litepal.crud.DataSupport;

public class Sticker extends DataSupport implements Serializable {

   public String imageUrl;
   public String origiUrl;
   public String config;
   public int stickerType;
   public int isvip;
   public byte[] picData;

    /**
     * Type codes 1 to 4 for stickerType; nothing in this class checks that stickerType holds one
     * of them.
     */
    public static int STICKER_WATER_MARKER = 1;
    public static int STICKER_IMAGE = 2;
    public static int STICKER_LABEL = 3;
    public static int STICKER_CODE = 4;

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
