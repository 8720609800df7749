/*
 * Single no-argument callback signalling that a cover change has finished.
 */
package com.fensazo.watermarks.interfaces;

public interface VideoChangeCoverListener {
    void onFinish();
}
