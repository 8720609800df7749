package com.fensazo.watermarks.utils;

import android.os.AsyncTask;

import com.lansosdk.videoeditor.VideoEditor;

/**
 * Re-encodes a video to H.264 in the background with the given editor. The listener hears onPre
 * on the main thread before the work (where it sets the editor's output folder), and onPost with
 * the new file's path, or null when the encode failed. Progress goes to the editor's own listener.
 */
public class EncodeTaskUtils extends AsyncTask<Object, Object, String> {

    public interface OnEnCodeTaskListener {
        void onPre();

        void onPost(String path);
    }

    public String path;
    public VideoEditor editor;
    public OnEnCodeTaskListener listener;

    public EncodeTaskUtils(String path, VideoEditor editor, OnEnCodeTaskListener listener) {
        this.path = path;
        this.editor = editor;
        this.listener = listener;
    }

    @Override
    public void onPreExecute() {
        listener.onPre();
    }

    @Override
    public String doInBackground(Object... objects) {
        return editor.executeVideoCompress(path, 0);
    }

    @Override
    public void onPostExecute(String result) {
        listener.onPost(result);
    }
}
