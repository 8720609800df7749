/*
 * Packages a failed request's callback, request and exception together, so the failure report can
 * be handed on to anything that runs a Runnable.
 */
package app.http;

import com.gtdev5.geetolsdk.mylibrary.callback.DataCallBack;

import java.io.IOException;

import okhttp3.Request;

/** Reports a failed request to a {@link DataCallBack}, if one is set. */
public final class CallbackFailureRunnable implements Runnable {
  private final DataCallBack callback;
  private final Request request;
  private final IOException exception;

  public CallbackFailureRunnable(final DataCallBack callback, final Request request, final IOException exception) {
    this.callback = callback;
    this.request = request;
    this.exception = exception;
  }

  @Override
  public void run() {
    // A null callback makes run do nothing, so the failure is dropped.
    if (callback != null) {
      callback.requestFailure(request, exception);
    }
  }
}
