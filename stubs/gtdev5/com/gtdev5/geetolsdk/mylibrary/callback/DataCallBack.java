// Stand-in for the company SDK (com.gtdev5.geetolsdk, not served by any registry): written from the project's call sites.
package com.gtdev5.geetolsdk.mylibrary.callback;

import java.io.IOException;

import okhttp3.Request;

/** Told when a request could not be made. */
public interface DataCallBack {
    void requestFailure(Request request, IOException e);
}
