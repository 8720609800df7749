/*
 * Unchecked exception type that only forwards to RuntimeException's constructors; the
 * four-argument form, limited to newer API levels, lets callers switch off suppression or the
 * stack trace.
 */
package com.fensazo.watermarks.exception;

import android.annotation.SuppressLint;

public class HttpException extends RuntimeException {
    public HttpException() {
        super();
    }
    @SuppressLint("NewApi")
    public HttpException(String message, Throwable cause, boolean enableSuppression, boolean writableStackTrace) {
        super(message, cause, enableSuppression, writableStackTrace);
    }
    public HttpException(Throwable cause) {
        super(cause);
    }

    public HttpException(String message) {
        super(message);
    }
    public HttpException(String message, Throwable cause) {
        super(message, cause);
    }

}
