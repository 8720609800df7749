// Stand-in for the company SDK (com.gtdev5.geetolsdk, not served by any registry): written from the project's call sites.
package com.gtdev5.geetolsdk.mylibrary.callback;

import okhttp3.Request;
import okhttp3.Response;

/**
 * Answer of one backend request, delivered on the main thread: onRequestBefore first, then one of
 * onSuccess (a parsed answer), onError (the server answered with an error status) or onFailure
 * (the request could not be made).
 */
public abstract class BaseCallback<T> {

    public BaseCallback() {
    }

    public abstract void onRequestBefore();

    public abstract void onFailure(Request request, Exception e);

    public abstract void onSuccess(Response response, T t);

    public abstract void onError(Response response, int code, Exception e);
}
