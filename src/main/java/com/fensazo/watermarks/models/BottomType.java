/*
 * Thirteen editing feature kinds; inserting one shifts every later ordinal.
 */
package com.fensazo.watermarks.models;

public enum BottomType {
    WATER_MARKER,IMAGE_STICKER,TEXT,PAINT,LABEL,FILTER,QR_CODE,FRAME,
        SPEED,CROP,BACK_RUN,MUSIC,MIRROR}
