// Stand-in for LanSoSDK's AudioEditor (not served by any registry): cuts audio with Debian's
// ffmpeg. executeCutAudio blocks and returns the new file's path, or null on failure.
package com.lansosdk.videoeditor;

import android.os.Handler;
import android.os.Looper;

import java.util.Arrays;
import java.util.Locale;

public class AudioEditor {

    public interface onAudioEditorProgressListener {
        void onProgress(AudioEditor v, int percent);
    }

    private Handler mainHandler;
    private onAudioEditorProgressListener progressListener;

    public void setOnAudioEditorProgressListener(onAudioEditorProgressListener listener) {
        this.progressListener = listener;
    }

    /** The part of src from startS to endS seconds, stream-copied into a file with src's extension. */
    public String executeCutAudio(String src, float startS, float endS) {
        if (!LanSongFileUtil.fileExist(src) || endS <= startS) return null;
        int dot = src.lastIndexOf('.');
        String ext = dot > src.lastIndexOf('/') ? src.substring(dot) : ".m4a";
        String dst = LanSongFileUtil.createFileInBox(ext);
        float length = endS - startS;
        int ret = FfmpegProcess.run(Arrays.asList("-ss", num(startS), "-t", num(length), "-i", src,
                "-vn", "-c:a", "copy", "-y", dst), this::post);
        if (ret != 0) {
            LanSongFileUtil.deleteFile(dst);
            return null;
        }
        post(100);
        return dst;
    }

    private void post(int percent) {
        final onAudioEditorProgressListener l = progressListener;
        if (l == null) return;
        if (mainHandler == null) mainHandler = new Handler(Looper.getMainLooper());
        mainHandler.post(() -> l.onProgress(this, percent));
    }

    private static String num(float v) {
        return String.format(Locale.US, "%.3f", v);
    }
}
