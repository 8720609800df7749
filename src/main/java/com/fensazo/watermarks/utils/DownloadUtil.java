/*
 * Downloads one url with a shared OkHttp client and writes the body into a folder under external
 * storage. get hands out a single lazily created instance, and all downloads go through its one
 * client. download builds the request on the calling thread; OkHttp's worker then streams the body
 * to disk, reports percent progress, and ends with one of success or failure on the listener.
 */
package com.fensazo.watermarks.utils;

import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Downloads a file with OkHttp into a folder of external storage, reporting progress in percent.
 * Callbacks run on OkHttp's worker thread.
 */
public class DownloadUtil {
    private static DownloadUtil downloadUtil;
    private final OkHttpClient okHttpClient = new OkHttpClient();

    public interface OnDownloadListener {
        void onDownloadSuccess(File file);

        void onDownloading(int progress);

        void onDownloadFailed();
    }

    /**
     * Synchronized so that two threads calling it first at the same time still get the same
     * instance and one client.
     */
    public static synchronized DownloadUtil get() {
        if (downloadUtil == null) {
            downloadUtil = new DownloadUtil();
        }
        return downloadUtil;
    }

    /**
     * Saves url into the folder saveDir (relative to external storage), under the url's last
     * path segment.
     */
    public void download(String url, String saveDir, final OnDownloadListener listener) {
        final Request request;
        try {
            // The builder throws IllegalArgumentException for a url it cannot parse, e.g. one
            // without an http or https scheme. That failure is reported at once on the calling
            // thread, unlike all the others.
            request = new Request.Builder().url(url).build();
        } catch (IllegalArgumentException e) {
            listener.onDownloadFailed();
            return;
        }
        final File dir = new File(Environment.getExternalStorageDirectory(), saveDir);
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                listener.onDownloadFailed();
            }

            @Override
            public void onResponse(Call call, Response response) {
                ResponseBody body = response.body();
                // The folder is created only after a successful response with a body, so a failed
                // request leaves no new empty folder.
                if (!response.isSuccessful() || body == null || (!dir.exists() && !dir.mkdirs())) {
                    response.close();
                    listener.onDownloadFailed();
                    return;
                }
                String name = request.url().pathSegments().get(request.url().pathSize() - 1);
                File file = new File(dir, name.isEmpty() ? "download" : name);
                // contentLength is -1 when the server sends no length, and then no progress is
                // reported. With a total of 1000 and 250 bytes read, the listener hears 25.
                long total = body.contentLength();
                try (InputStream is = body.byteStream(); FileOutputStream fos = new FileOutputStream(file)) {
                    byte[] buf = new byte[8192];
                    long sum = 0;
                    int len;
                    while ((len = is.read(buf)) != -1) {
                        fos.write(buf, 0, len);
                        sum += len;
                        if (total > 0) {
                            listener.onDownloading((int) (sum * 100 / total));
                        }
                    }
                    fos.flush();
                } catch (IOException e) {
                    listener.onDownloadFailed();
                    return;
                } finally {
                    // Closing here releases the connection on every path, including after a write
                    // error.
                    response.close();
                }
                listener.onDownloadSuccess(file);
            }
        });
    }
}
