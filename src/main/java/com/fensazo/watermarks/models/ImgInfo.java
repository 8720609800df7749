/*
 * Serializable set of eight int settings for one image layer: size, margins, corner, shape,
 * transparency and type. A new instance has every field at zero and is filled through setters.
 * PicInfos keeps a list of these, and its toString calls this toString for each entry.
 */
package com.fensazo.watermarks.models;

import java.io.Serializable;

public class ImgInfo implements Serializable {
    /**
     * Nothing here bounds these values. Negative or out-of-range numbers are stored as given, so
     * any checking falls to the code that reads them.
     */
    public int corner;
    public int height;
    public int imgType;
    public int marginX;
    public int marginY;
    public int shape;
    public int transparent;
    public int width;

    public int getCorner() {
        return corner;
    }

    public int getHeight() {
        return height;
    }

    public int getImgType() {
        return imgType;
    }

    public int getMarginX() {
        return marginX;
    }

    public int getMarginY() {
        return marginY;
    }

    public int getShape() {
        return shape;
    }

    public int getTransparent() {
        return transparent;
    }

    public int getWidth() {
        return width;
    }

    public void setCorner(int corner) {
        this.corner = corner;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setImgType(int imgType) {
        this.imgType = imgType;
    }

    public void setMarginX(int marginX) {
        this.marginX = marginX;
    }

    public void setMarginY(int marginY) {
        this.marginY = marginY;
    }

    public void setShape(int shape) {
        this.shape = shape;
    }

    public void setTransparent(int transparent) {
        this.transparent = transparent;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    /**
     * Prints every field by name, so two layers can be compared field by field in logs.
     */
    @Override
    public String toString() {
        return "ImgInfo{" +
                "corner=" + corner +
                ", height=" + height +
                ", imgType=" + imgType +
                ", marginX=" + marginX +
                ", marginY=" + marginY +
                ", shape=" + shape +
                ", transparent=" + transparent +
                ", width=" + width +
                '}';
    }
}
