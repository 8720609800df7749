/*
 * Serializable picture layout: original width and height, a type number, and lists of image and
 * text layers. Serializing it also serializes both lists. That works because ImgInfo and TextInfo
 * are Serializable, but the list object itself must also be a serializable implementation, such as
 * ArrayList.
 */
package com.fensazo.watermarks.models;

import java.io.Serializable;
import java.util.List;

public class PicInfos implements Serializable {
    public int orgHeight;
    public int orgWidth;
    public int waterType;
    /**
     * The lists are stored by reference and may be null; toString then prints null instead of
     * failing.
     */
    public List<ImgInfo> imgInfos;
    public List<TextInfo> textInfos;

    public List<ImgInfo> getImgInfos() {
        return imgInfos;
    }

    public int getOrgHeight() {
        return orgHeight;
    }

    public int getOrgWidth() {
        return orgWidth;
    }

    public List<TextInfo> getTextInfos() {
        return textInfos;
    }

    public int getWaterType() {
        return waterType;
    }

    public void setImgInfos(List<ImgInfo> imgInfos) {
        this.imgInfos = imgInfos;
    }

    public void setOrgHeight(int orgHeight) {
        this.orgHeight = orgHeight;
    }

    public void setOrgWidth(int orgWidth) {
        this.orgWidth = orgWidth;
    }

    public void setTextInfos(List<TextInfo> textInfos) {
        this.textInfos = textInfos;
    }

    public void setWaterType(int waterType) {
        this.waterType = waterType;
    }

    @Override
    public String toString() {
        return "PicInfos{" +
                "orgHeight=" + orgHeight +
                ", orgWidth=" + orgWidth +
                ", waterType=" + waterType +
                ", imgInfos=" + imgInfos +
                ", textInfos=" + textInfos +
                '}';
    }
}
