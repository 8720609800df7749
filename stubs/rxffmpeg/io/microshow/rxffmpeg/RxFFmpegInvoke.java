// Stand-in for RxFFmpeg's RxFFmpegInvoke (the library is not served by the registries the build
// uses): runs the app's ffmpeg argument array with Debian's /usr/bin/ffmpeg on an io thread.
package io.microshow.rxffmpeg;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class RxFFmpegInvoke {
    private static final RxFFmpegInvoke INSTANCE = new RxFFmpegInvoke();

    public static RxFFmpegInvoke getInstance() {
        return INSTANCE;
    }

    /**
     * command[0] is the program name ("ffmpeg"); the rest are passed unchanged. Emits progress,
     * then completes when ffmpeg exits with 0 or errs with its last output lines; all on the main
     * thread. Disposing the subscriber kills the process.
     */
    public Flowable<RxFFmpegProgress> runCommandRxJava(final String[] command) {
        return Flowable.<RxFFmpegProgress>create(emitter -> run(command, emitter), BackpressureStrategy.LATEST)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    private static void run(String[] command, FlowableEmitter<RxFFmpegProgress> emitter) throws Exception {
        List<String> argv = new ArrayList<>(Arrays.asList("/usr/bin/ffmpeg", "-nostdin"));
        argv.addAll(Arrays.asList(command).subList(1, command.length));
        Process p = new ProcessBuilder(argv).redirectErrorStream(true).start();
        emitter.setCancellable(p::destroy);
        Reader r = new InputStreamReader(p.getInputStream(), StandardCharsets.UTF_8);
        ArrayDeque<String> tail = new ArrayDeque<>();
        StringBuilder line = new StringBuilder();
        float total = 0;
        int c;
        // ffmpeg ends its stats lines with '\r': split on both to see "time=" as it comes.
        while ((c = r.read()) != -1) {
            if (c != '\r' && c != '\n') {
                line.append((char) c);
                continue;
            }
            String s = line.toString();
            line.setLength(0);
            if (s.isEmpty()) continue;
            int d = s.indexOf("Duration: ");
            if (d >= 0) total = Math.max(total, seconds(s.substring(d + 10)));
            int t = s.indexOf("time=");
            if (t >= 0 && total > 0) {
                float done = seconds(s.substring(t + 5));
                if (done >= 0) emitter.onNext(new RxFFmpegProgress(Math.min(100, (int) (done * 100 / total)), (long) (done * 1e6)));
            }
            tail.addLast(s);
            if (tail.size() > 5) tail.removeFirst();
        }
        int rc = p.waitFor();
        if (emitter.isCancelled()) return;
        if (rc == 0) {
            emitter.onComplete();
        } else {
            emitter.onError(new RuntimeException("ffmpeg exit " + rc + ": " + String.join("\n", tail)));
        }
    }

    /** "00:01:02.50, start: ..." gives 62.5; "N/A" gives -1. */
    private static float seconds(String s) {
        String[] hms = s.split("[ ,]", 2)[0].split(":");
        if (hms.length != 3) return -1;
        try {
            return Integer.parseInt(hms[0]) * 3600 + Integer.parseInt(hms[1]) * 60 + Float.parseFloat(hms[2]);
        } catch (NumberFormatException e) {
            return -1;
        }
    }
}
