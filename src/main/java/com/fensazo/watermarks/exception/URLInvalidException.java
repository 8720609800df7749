/*
 * Checked exception, so any method that throws it must declare it and its callers must handle it.
 * Each constructor only forwards to Exception, and the four-argument one, limited to newer API
 * levels, can switch off suppression and stack traces.
 */
package com.fensazo.watermarks.exception;

import android.annotation.SuppressLint;

/**
 * @Description: URLInvalid异常
 */
public class URLInvalidException extends Exception {
    public URLInvalidException() {
        super();
    }

    public URLInvalidException(String message) {
        super(message);
    }
    public URLInvalidException(String message, Throwable cause) {
        super(message, cause);
    }
    public URLInvalidException(Throwable cause) {
        super(cause);
    }
    @SuppressLint("NewApi")
    public URLInvalidException(String message, Throwable cause, boolean enableSuppression, boolean writableStackTrace) {
        super(message, cause, enableSuppression, writableStackTrace);
    }





}
