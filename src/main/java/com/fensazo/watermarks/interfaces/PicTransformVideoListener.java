/*
 * Single no-argument callback fired when a picture-to-video transform finishes.
 */
package com.fensazo.watermarks.interfaces;

public interface PicTransformVideoListener {
    void onTransformFinish();
}
