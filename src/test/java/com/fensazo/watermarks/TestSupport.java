package com.fensazo.watermarks;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaMetadataRetriever;
import android.os.Looper;
import android.view.View;

import com.fensazo.watermarks.activity.GuidePagesActivity;
import com.fensazo.watermarks.activity.MainActivity;
import com.fensazo.watermarks.bean.ConstantsBean;
import com.fensazo.watermarks.constant.Key;
import com.meltavik.cleaner.phonemaster.ui.ServiceAgreementDialog;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Waiting for background work, making media with ffmpeg and reading it back with ffprobe. */
public final class TestSupport {
    private TestSupport() {
    }

    /**
     * Runs the main looper, its clock moving 50 ms a round, until the condition holds; fails after
     * timeoutMs of real time.
     */
    public static void waitFor(BooleanSupplier condition, long timeoutMs) {
        long end = System.currentTimeMillis() + timeoutMs;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Empties the folders where the tools save, which earlier tests in the same run filled. */
    public static void clearSaved(String... more) {
        List<String> dirs = new ArrayList<>(Arrays.asList(Key.SAVE_PATH_VIDEO, Key.SAVE_PATH, Key.SAVE_PATH_MUSIC));
        dirs.addAll(Arrays.asList(more));
        for (String dir : dirs) {
            File[] old = new File(dir).listFiles();
            for (int i = 0; old != null && i < old.length; i++) {
                old[i].delete();
            }
            new File(dir).mkdirs();
        }
    }

    /** The membership paid and running, as the config server would report it. */
    public static void setPaid() {
        ConstantsBean.mVip.isout = false;
        ConstantsBean.mVip.time = "2099-12-31 23:59:59";
    }

    public static String run(String... cmd) throws IOException, InterruptedException {
        Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
        String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        if (p.waitFor() != 0) {
            throw new IOException(String.join(" ", cmd) + "\n" + out);
        }
        return out.trim();
    }

    /** A small test-pattern video with a sine tone, in the given codec. */
    public static File video(File dir, String name, double seconds, String codec) throws Exception {
        dir.mkdirs();
        File f = new File(dir, name);
        run("ffmpeg", "-v", "error", "-y", "-f", "lavfi", "-i", "testsrc=size=160x120:rate=10",
                "-f", "lavfi", "-i", "sine=frequency=440:sample_rate=22050", "-t", String.valueOf(seconds),
                "-c:v", codec, "-pix_fmt", "yuv420p", "-c:a", "aac", "-shortest", f.getPath());
        register(f);
        return f;
    }

    /** One ffprobe value, e.g. probe(f, "format=duration") or probe(f, "stream=width", "v:0"). */
    public static String probe(File f, String entry, String... streams) throws Exception {
        List<String> cmd = new ArrayList<>(Arrays.asList("ffprobe", "-v", "error"));
        if (streams.length > 0) {
            cmd.addAll(Arrays.asList("-select_streams", streams[0]));
        }
        cmd.addAll(Arrays.asList("-show_entries", entry, "-of", "default=nw=1:nk=1", f.getPath()));
        return run(cmd.toArray(new String[0]));
    }

    public static double duration(File f) throws Exception {
        return Double.parseDouble(probe(f, "format=duration"));
    }

    /** Tells the emulated media framework what a phone's would read from this file. */
    public static void register(File f) throws Exception {
        register(f, f.getPath());
    }

    /** The same, for another path (such as a pipe) that stands for the file f. */
    public static void register(File f, String path) throws Exception {
        String w = probe(f, "stream=width", "v:0");
        String h = probe(f, "stream=height", "v:0");
        int ms = (int) (duration(f) * 1000);
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_DURATION, String.valueOf(ms));
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, w);
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, h);
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION, "0");
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(ms, 0));
    }

    /**
     * Starts the app as a first run does: the splash screen, the agreement accepted, the device
     * registered and the config fetched; gives the home screen it opens.
     */
    public static ActivityController<MainActivity> startHome() {
        GuidePagesActivity splash = Robolectric.buildActivity(GuidePagesActivity.class).setup().get();
        ServiceAgreementDialog.dialog.findViewById(R.id.sa_agree).performClick();
        waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null, 20000);
        return Robolectric.buildActivity(MainActivity.class, shadowOf(splash).getNextStartedActivity()).setup();
    }

    /**
     * A tap and the main-loop turn after it. ButterKnife's @OnClick listeners take one tap per
     * turn (a posted message opens them again), as on a phone where frames pass between taps.
     */
    public static void tap(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void tap(android.app.Activity activity, int id) {
        tap(activity.findViewById(id));
    }

    /**
     * Opens ButterKnife's tap debounce and the picker's guard again: Robolectric drops the main loop's pending messages
     * between tests, so a test that ended right after a tap would leave it shut for the next.
     */
    public static void resetTaps() {
        try {
            java.lang.reflect.Field enabled = Class.forName("butterknife.internal.DebouncingOnClickListener").getDeclaredField("enabled");
            enabled.setAccessible(true);
            enabled.setBoolean(null, true);
            // PictureSelector's own guard opens once per 800 ms of real time since its last open.
            java.lang.reflect.Field last = Class.forName("com.luck.picture.lib.tools.DoubleUtils").getDeclaredField("lastClickTime");
            last.setAccessible(true);
            last.setLong(null, 0);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
