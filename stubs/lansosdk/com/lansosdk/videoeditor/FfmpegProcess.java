// Part of the stand-in for LanSoSDK (not served by any registry): runs Debian's ffmpeg and ffprobe
// as child processes in place of the SDK's native library.
package com.lansosdk.videoeditor;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

final class FfmpegProcess {

    interface TimeListener {
        void onTime(float seconds);
    }

    private FfmpegProcess() {
    }

    /** Runs /usr/bin/ffmpeg with args (no program name); returns its exit code, -1 if it could not start. */
    static int run(List<String> args, TimeListener listener) {
        List<String> argv = new ArrayList<>();
        argv.add("/usr/bin/ffmpeg");
        argv.add("-nostdin");
        argv.addAll(args);
        try {
            Process p = new ProcessBuilder(argv).redirectErrorStream(true).start();
            Reader r = new InputStreamReader(p.getInputStream(), StandardCharsets.UTF_8);
            StringBuilder line = new StringBuilder();
            int c;
            // ffmpeg ends its stats lines with '\r': split on both so "time=" is seen as it comes.
            while ((c = r.read()) != -1) {
                if (c == '\r' || c == '\n') {
                    int i = line.indexOf("time=");
                    if (i >= 0 && listener != null) {
                        float t = parseTime(line.substring(i + 5));
                        if (t >= 0) listener.onTime(t);
                    }
                    line.setLength(0);
                } else {
                    line.append((char) c);
                }
            }
            return p.waitFor();
        } catch (IOException e) {
            return -1;
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            return -1;
        }
    }

    /** Runs /usr/bin/ffprobe; returns its stdout, or null when it fails. */
    static String probe(String... args) {
        List<String> argv = new ArrayList<>();
        argv.add("/usr/bin/ffprobe");
        for (String a : args) argv.add(a);
        try {
            Process p = new ProcessBuilder(argv).redirectError(ProcessBuilder.Redirect.DISCARD).start();
            p.getOutputStream().close();
            InputStream in = p.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) != -1) out.write(buf, 0, n);
            return p.waitFor() == 0 ? out.toString("UTF-8") : null;
        } catch (IOException e) {
            return null;
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            return null;
        }
    }

    /** "00:01:02.50 bitrate=..." gives 62.5; "N/A" or a negative time gives -1. */
    static float parseTime(String s) {
        int end = s.indexOf(' ');
        String[] hms = (end < 0 ? s : s.substring(0, end)).split(":");
        if (hms.length != 3) return -1;
        try {
            return Integer.parseInt(hms[0]) * 3600 + Integer.parseInt(hms[1]) * 60 + Float.parseFloat(hms[2]);
        } catch (NumberFormatException e) {
            return -1;
        }
    }
}
