/*
 * A serializable record of one edit on the picture. It holds the edit's ViewType, text settings
 * for text edits, raw image bytes for image edits, and a MoveInfo placement that is set after
 * construction. Each constructor fills only the fields for its kind of edit and leaves the rest at
 * their defaults. Every field is also public, so the getters and setters are not the only way to
 * read or change them.
 */
package com.fensazo.watermarks.whole.editpic.marker.models;

import java.io.Serializable;

public class PicEdit implements Serializable {
    public ViewType viewType;

    public String text ;
    public int textColor ;
    /**
     * Count 1 and direction 0 stay in effect for edits built with the type-only or image
     * constructor; the text constructor overwrites both.
     */
    public int textCount = 1;
    public int textDirection = 0;
    public float alpha;
    public byte[] picData;

    public MoveInfo moveInfo;

    public PicEdit(ViewType viewType) {
        this.viewType = viewType;
    }

    public PicEdit(ViewType viewType, byte[] picData) {
        this.viewType = viewType;
        this.picData = picData;
    }

    public PicEdit(ViewType viewType, String text, int textColor, int textCount, int textDirection, int alpha) {
        this.viewType = viewType;
        this.text = text;
        this.textColor = textColor;
        this.textCount = textCount;
        this.textDirection = textDirection;
        // The int alpha is widened into the float field with no range check.
        this.alpha = alpha;
    }

    public float getAlpha() {
        return alpha;
    }

    public MoveInfo getMoveInfo() {
        return moveInfo;
    }

    public byte[] getPicData() {
        return picData;
    }

    public String getText() {
        return text;
    }

    public int getTextColor() {
        return textColor;
    }

    public int getTextCount() {
        return textCount;
    }

    public int getTextDirection() {
        return textDirection;
    }

    public ViewType getViewType() {
        return viewType;
    }

    public void setAlpha(float alpha) {
        this.alpha = alpha;
    }

    public void setMoveInfo(MoveInfo moveInfo) {
        this.moveInfo = moveInfo;
    }

    public void setPicData(byte[] picData) {
        this.picData = picData;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public void setTextCount(int textCount) {
        this.textCount = textCount;
    }

    public void setTextDirection(int textDirection) {
        this.textDirection = textDirection;
    }

    public void setViewType(ViewType viewType) {
        this.viewType = viewType;
    }

    @Override
    public String toString() {
        // Reports the byte count instead of the bytes; null and empty data both print 0.
        int picDataLength = 0 ;
        if (picData != null && picData.length>0){
            picDataLength = picData.length;
        }
        return "PicEdit{" +
                "viewType=" + viewType +
                ", text='" + text + '\'' +
                ", textColor=" + textColor +
                ", textCount=" + textCount +
                ", textDirection=" + textDirection +
                ", picData=" + picDataLength +
                ", moveInfo=" + moveInfo +
                '}';
    }
}
