/*
 * Shared compile-time constants: a payment flag, integer codes that tell pick or request kinds and
 * editing features apart, and an output folder path under the camera directory. Classes that
 * implement this interface see them unqualified, and no two codes share a number, so a new code
 * must not reuse one.
 */
package com.fensazo.watermarks.interfaces;

import android.os.Environment;

import java.io.File;

public interface BaseConstants {
    boolean isNeedPay = true;

    int CHOICE_VIDEO = 2;
    int CHOICE_VIDEO_ADD_WATER = 12;
    int CHOICE_IMAGE_OUT_WATER = 13;
    int IMAGE_ADD_WATER = 14;
    int IMAGE_ADD_IMG = 15;

    String WORK_PATH = Environment.getExternalStorageDirectory() + File.separator
            + "DCIM" + File.separator + "Camera" + File.separator + "快去水印" + File.separator;

    int VIEDEO_BEAUTIFY = 211;
    int VIDEO_VARIABLE_SPEED = 212;
    int VIDEO_SIZE_CUTTONG = 213;
    int VIDEO_MIRROR = 214;
    int VIDEO_AYDIO_EXTRACTION = 215;
    int VIDEO_SYNTHESIS = 216;

    int MUSIC = 100;
    int PICTURE = 101;
    int STICKER = 102;
    int WATER = 103;
    int WATER_BG = 104;
    int MY_WATER_IMG = 105;
    int MY_WATER_DIY = 106;
    int REQUEST_SHARE_FILE_CODE=120;
}
