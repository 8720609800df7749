package com.fensazo.watermarks.whole.editpic.marker.models;

import java.io.Serializable;

/**
 * Where a sticker was left, relative to the centre of the picture: horizontal offset in pixels,
 * vertical offset as a fraction of the fit height (hp), scale and rotation in degrees.
 */
public class MoveInfo implements Serializable {
    public float translateX;
    public float hp;
    public float scaleX;
    public float scaleY;
    public float rotation;

    public MoveInfo(float translateX, float hp, float scaleX, float scaleY, float rotation) {
        this.translateX = translateX;
        this.hp = hp;
        this.scaleX = scaleX;
        this.scaleY = scaleY;
        this.rotation = rotation;
    }

    public float getTranslateX() {
        return translateX;
    }

    public float getHp() {
        return hp;
    }

    public float getScaleX() {
        return scaleX;
    }

    public float getScaleY() {
        return scaleY;
    }

    public float getRotation() {
        return rotation;
    }
}
