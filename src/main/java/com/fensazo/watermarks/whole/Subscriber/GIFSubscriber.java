/*
 * Adapts an RxFFmpeg subscriber to a GifListener, forwarding finish, cancel and error messages
 * unchanged.
 */
package com.fensazo.watermarks.whole.Subscriber;

import com.fensazo.watermarks.interfaces.GifListener;

import io.microshow.rxffmpeg.RxFFmpegSubscriber;

/**
 * Passes an ffmpeg job's callbacks on to a GifListener (progress as a percent).
 */
public class GIFSubscriber extends RxFFmpegSubscriber {
    /**
     * Every callback calls it without a null check, so it must be set.
     */
    public GifListener listener;

    public GIFSubscriber(GifListener listener) {
        this.listener = listener;
    }

    @Override
    public void onFinish() {
        listener.onFinish();
    }

    @Override
    public void onProgress(int progress, long progressTime) {
        // progressTime is dropped; the listener gets only the percent.
        listener.onProgress(progress);
    }

    @Override
    public void onCancel() {
        listener.onCancel();
    }

    @Override
    public void onError(String message) {
        listener.onError(message);
    }
}
