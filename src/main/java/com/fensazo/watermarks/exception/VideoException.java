/*
 * Unchecked exception that only forwards to RuntimeException's constructors, so callers need not
 * declare it; the four-argument form, for newer API levels only, can switch off suppression and
 * stack traces.
 */
package com.fensazo.watermarks.exception;

import android.annotation.SuppressLint;

public class VideoException extends RuntimeException{
    public VideoException() {
        super();
    }
    @SuppressLint("NewApi")
    public VideoException(String message, Throwable cause, boolean enableSuppression, boolean writableStackTrace) {
        super(message, cause, enableSuppression, writableStackTrace);
    }
    public VideoException(Throwable cause) {
        super(cause);
    }

    public VideoException(String message) {
        super(message);
    }
    public VideoException(String message, Throwable cause) {
        super(message, cause);
    }
}
