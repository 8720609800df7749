/*
 * Callback contract for a long task's progress, finish, cancel and error.
 */
package com.fensazo.watermarks.interfaces;

public interface GifListener {
    void onProgress(int progress);
    void onFinish();
    void onCancel();
    void onError(String msg);
}
