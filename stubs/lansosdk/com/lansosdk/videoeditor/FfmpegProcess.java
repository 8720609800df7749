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

    interface PercentListener {
        void onPercent(int percent);
    }

    private FfmpegProcess() {
    }

    /**
     * Runs /usr/bin/ffmpeg with args (no program name); returns its exit code, -1 if it could not
     * start. Progress is the output time over the "-t" value when args have one, else over the
     * longest input, capped at 99 (100 is for the caller to report on success).
     */
    static int run(List<String> args, PercentListener listener) {
        List<String> argv = new ArrayList<>();
        argv.add("/usr/bin/ffmpeg");
        argv.add("-nostdin");
        argv.addAll(args);
        int t = args.indexOf("-t");
        float limit = t >= 0 && t + 1 < args.size() ? Float.parseFloat(args.get(t + 1)) : 0;
        float total = limit;
        try {
            Process p = new ProcessBuilder(argv).redirectErrorStream(true).start();
            Reader r = new InputStreamReader(p.getInputStream(), StandardCharsets.UTF_8);
            StringBuilder line = new StringBuilder();
            int c;
            // ffmpeg ends its stats lines with '\r': split on both so "time=" is seen as it comes.
            while ((c = r.read()) != -1) {
                if (c != '\r' && c != '\n') {
                    line.append((char) c);
                    continue;
                }
                int d = line.indexOf("Duration: ");
                if (d >= 0 && limit <= 0) total = Math.max(total, parseTime(line.substring(d + 10)));
                int i = line.indexOf("time=");
                float done = i < 0 ? -1 : parseTime(line.substring(i + 5));
                if (done >= 0 && total > 0 && listener != null) {
                    listener.onPercent(Math.min(99, (int) (done * 100 / total)));
                }
                line.setLength(0);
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

    /** "00:01:02.50 bitrate=..." or "00:01:02.50, start..." gives 62.5; "N/A" gives -1. */
    private static float parseTime(String s) {
        String[] hms = s.split("[ ,]", 2)[0].split(":");
        if (hms.length != 3) return -1;
        try {
            return Integer.parseInt(hms[0]) * 3600 + Integer.parseInt(hms[1]) * 60 + Float.parseFloat(hms[2]);
        } catch (NumberFormatException e) {
            return -1;
        }
    }
}
