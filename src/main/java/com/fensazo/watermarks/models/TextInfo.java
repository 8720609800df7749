/*
 * Serializable settings for one text layer: the text, a color string, size, type, alignment,
 * direction, box width and height, and margins. The numbers are ints that start at 0 and the two
 * strings start null. Setters store values without checks. PicInfos holds a list of these beside
 * its image layers.
 */
package com.fensazo.watermarks.models;

import java.io.Serializable;

public class TextInfo implements Serializable {
    /**
     * Align and direction are bare ints with no named constants here, so the code that writes them
     * and the code that reads them must agree on the numbers.
     */
    public int align;
    public int direction;
    public int height;
    public int marginX;
    public int marginY;
    public String text;
    /**
     * Kept as a String rather than an int, so the reader must parse it, and a null or malformed
     * value reaches that reader unchanged.
     */
    public String textColor;
    public int textSize;
    public int textType;
    public int width;

    public int getAlign() {
        return align;
    }

    public int getDirection() {
        return direction;
    }

    public int getHeight() {
        return height;
    }

    public int getMarginX() {
        return marginX;
    }

    public int getMarginY() {
        return marginY;
    }

    public String getText() {
        return text;
    }

    public String getTextColor() {
        return textColor;
    }

    public int getTextSize() {
        return textSize;
    }

    public int getTextType() {
        return textType;
    }

    public int getWidth() {
        return width;
    }

    public void setAlign(int align) {
        this.align = align;
    }

    public void setDirection(int direction) {
        this.direction = direction;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setMarginX(int marginX) {
        this.marginX = marginX;
    }

    public void setMarginY(int marginY) {
        this.marginY = marginY;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setTextColor(String textColor) {
        this.textColor = textColor;
    }

    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }

    public void setTextType(int textType) {
        this.textType = textType;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    /**
     * Quotes the two string fields, so an empty text prints as '' and stays distinct from null.
     */
    @Override
    public String toString() {
        return "TextInfo{" +
                "align=" + align +
                ", direction=" + direction +
                ", height=" + height +
                ", marginX=" + marginX +
                ", marginY=" + marginY +
                ", text='" + text + '\'' +
                ", textColor='" + textColor + '\'' +
                ", textSize=" + textSize +
                ", textType=" + textType +
                ", width=" + width +
                '}';
    }
}
