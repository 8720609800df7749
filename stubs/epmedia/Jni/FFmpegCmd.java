// Stand-in for EpMedia's FFmpegCmd (not served by any registry): runs an ffmpeg argument array
// with Debian's /usr/bin/ffmpeg on a worker thread and reports through OnEditorListener.
package Jni;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import VideoHandle.OnEditorListener;

public class FFmpegCmd {

    /**
     * cmds[0] is the program name ("ffmpeg"); the rest are passed unchanged. durationUs is the
     * expected output length in microseconds, used for the 0..1 progress. Returns at once; the
     * listener hears onProgress, then onSuccess (exit 0) or onFailure, on the worker thread.
     */
    public static void exec(String[] cmds, long durationUs, OnEditorListener listener) {
        new Thread(() -> {
            if (run(cmds, durationUs, listener) == 0) {
                listener.onProgress(1f);
                listener.onSuccess();
            } else {
                listener.onFailure();
            }
        }, "FFmpegCmd").start();
    }

    private static int run(String[] cmds, long durationUs, OnEditorListener listener) {
        List<String> argv = new ArrayList<>(Arrays.asList("/usr/bin/ffmpeg", "-nostdin"));
        argv.addAll(Arrays.asList(cmds).subList(1, cmds.length));
        try {
            Process p = new ProcessBuilder(argv).redirectErrorStream(true).start();
            Reader r = new InputStreamReader(p.getInputStream(), StandardCharsets.UTF_8);
            StringBuilder line = new StringBuilder();
            int c;
            // ffmpeg ends its stats lines with '\r': split on both to see "time=" as it comes.
            while ((c = r.read()) != -1) {
                if (c != '\r' && c != '\n') {
                    line.append((char) c);
                    continue;
                }
                int t = line.indexOf("time=");
                float done = t < 0 ? -1 : seconds(line.substring(t + 5));
                if (done >= 0 && durationUs > 0) listener.onProgress(Math.min(1f, done * 1e6f / durationUs));
                line.setLength(0);
            }
            return p.waitFor();
        } catch (Exception e) {
            return -1;
        }
    }

    /** "00:01:02.50 bitrate=..." gives 62.5; "N/A" gives -1. */
    private static float seconds(String s) {
        String[] hms = s.split(" ", 2)[0].split(":");
        if (hms.length != 3) return -1;
        try {
            return Integer.parseInt(hms[0]) * 3600 + Integer.parseInt(hms[1]) * 60 + Float.parseFloat(hms[2]);
        } catch (NumberFormatException e) {
            return -1;
        }
    }
}
