/*
 * Sends form-encoded POST requests on one worker thread and reports each outcome through a
 * BaseCallback on the main thread. post queues onRequestBefore on the main looper, then on the
 * worker builds the form, rewrites the address with rebase and runs the call synchronously. It
 * then posts onFailure, onError or onSuccess. Because the executor has a single thread, requests
 * run one at a time in the order post was called. All callers share one client, handler and
 * executor.
 */
package com.fensazo.watermarks.utils;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.gtdev5.geetolsdk.mylibrary.beans.ResultBean;
import com.gtdev5.geetolsdk.mylibrary.callback.BaseCallback;
import com.gtdev5.geetolsdk.mylibrary.util.SpUtils;
import com.gtdev5.geetolsdk.mylibrary.http.HttpUtils;
import com.gtdev5.geetolsdk.mylibrary.util.Utils;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import signin.standin.AccountStore;
import signin.standin.SignInServer;

/**
 * Form posts to the sign-in service, answered as a ResultBean on the main thread. The scheme and
 * host of the given URL are replaced by the sign-in base URL: the system property
 * "signin_base_url", else the setting of that name, else the local sign-in stand-in.
 */
public class HttpUtilsNew {

    public static final String KEY_BASE_URL = "signin_base_url";

    private static HttpUtilsNew sInstance;
    private final OkHttpClient client = new OkHttpClient();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    public static synchronized HttpUtilsNew getInstance() {
        if (sInstance == null) {
            sInstance = new HttpUtilsNew();
        }
        return sInstance;
    }

    public void post(String url, HashMap<String, String> params, BaseCallback<ResultBean> callback, String tag) {
        // Posted before the work is queued, so on the main thread it runs ahead of any result
        // callback of this request.
        mainHandler.post(callback::onRequestBefore);
        executor.execute(() -> {
            Request request = null;
            try {
                FormBody.Builder form = new FormBody.Builder();
                for (Map.Entry<String, String> e : params.entrySet()) {
                    form.add(e.getKey(), e.getValue());
                }
                // The tag stays on the OkHttp request so the call can be found by it later; an
                // IOException from rebase is reported as onFailure with no request.
                request = new Request.Builder().url(rebase(url)).post(form.build()).tag(tag).build();
            } catch (IOException e) {
                mainHandler.post(() -> callback.onFailure(null, e));
                return;
            }
            // Effectively final copy so the failure lambda below can capture it.
            Request sent = request;
            try (Response response = client.newCall(request).execute()) {
                // The body is read in full here because the response is closed when this block
                // ends, before the callbacks run on the main thread; a missing body counts as "".
                String body = response.body() == null ? "" : response.body().string();
                if (!response.isSuccessful()) {
                    // Non-2xx answers are not parsed; the callback gets the status code and a
                    // synthetic IOException.
                    mainHandler.post(() -> callback.onError(response, response.code(), new IOException("HTTP " + response.code())));
                    return;
                }
                try {
                    // Gson parse errors are RuntimeExceptions and go to onError; an empty body
                    // makes fromJson return null, which still reaches onSuccess.
                    ResultBean bean = new Gson().fromJson(body, ResultBean.class);
                    mainHandler.post(() -> callback.onSuccess(response, bean));
                } catch (RuntimeException e) {
                    mainHandler.post(() -> callback.onError(response, response.code(), e));
                }
            } catch (IOException e) {
                mainHandler.post(() -> callback.onFailure(sent, e));
            }
        });
    }

    /**
     * Drops trailing slashes of the base and appends the encoded path and query of url; scheme,
     * host, port and fragment of url are lost. For example, a base ending in "/" with path
     * "/user/login" and query "k=v" gives the base without its slash plus "/user/login?k=v".
     */
    private static String rebase(String url) throws IOException {
        String base = System.getProperty(KEY_BASE_URL);
        if (Utils.isEmpty(base)) {
            base = SpUtils.getInstance().getString(KEY_BASE_URL);
        }
        if (Utils.isEmpty(base)) {
            // Last fallback: the string SignInServer.start returns for the AccountStore.DIR folder
            // under the app's files directory.
            base = SignInServer.start(new File(HttpUtils.getContext().getFilesDir(), AccountStore.DIR));
        }
        HttpUrl fixed = HttpUrl.get(url);
        String query = fixed.encodedQuery() == null ? "" : "?" + fixed.encodedQuery();
        return base.replaceAll("/+$", "") + fixed.encodedPath() + query;
    }
}
