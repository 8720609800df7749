/*
 * Drives the app's video tools through their real screens under Robolectric, with real ffmpeg and
 * ffprobe making the input clips and checking what the tools save. Each test starts from
 * prepareDevice, which resets static app state, empties the output folders and makes the emulated
 * media player report real file lengths. A typical test makes a clip, picks it from a home tile by
 * answering the picker's static listener, waits for the intent that opens the tool, builds that
 * screen and taps it. It then waits for exactly one saved file and compares its frames, sound,
 * streams or bytes with the source. The static clips folder and MediaRows.rows are shared by the
 * helpers and tests, and are reset per test.
 */
package com.fensazo.watermarks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.VideoView;

import androidx.recyclerview.widget.RecyclerView;


import com.fensazo.watermarks.activity.MainActivity;
import com.fensazo.watermarks.activity.VideoPlaybackActivity;
import com.fensazo.watermarks.activity.VideoSpliceActivity;
import com.fensazo.watermarks.activity.VideoTransformActivity;
import com.fensazo.watermarks.activity.VideoWatermarkingActivity;
import com.fensazo.watermarks.bean.ConstantsBean;
import com.fensazo.watermarks.constant.Key;
import com.fensazo.watermarks.dialog.VipDialog;
import com.fensazo.watermarks.utils.VideoFlashbackEditor;
import com.gtdev5.geetolsdk.mylibrary.beans.Vip;
import com.gtdev5.geetolsdk.mylibrary.widget.CenterDialog;
import com.luck.picture.lib.config.PictureSelectionConfig;
import com.luck.picture.lib.entity.LocalMedia;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

/** Reverse, splice, re-mux, delogo and the transcode-first path, through the app's own screens. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class VideoEditingTest {

    /**
     * Static so the static helpers, and VideoSoundTest through them, write clips here; setUp
     * points it at the current test's storage root before each test.
     */
    static File clips;

    /** Lets the screens' delayed work (players toggled 1 s after a pick) end inside the test. */
    @After
    public void settle() {
        // Moves the main looper's clock two seconds so work posted about one second after a pick
        // runs inside this test instead of being dropped.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
    }

    @Before
    public void setUp() {
        // Runs first so the output folders are emptied and the media provider is set before any
        // clip is made or registered.
        prepareDevice();
        clips = new File(Environment.getExternalStorageDirectory(), "DCIM/clips");
        clips.mkdirs();
    }

    // ---- helpers shared with VideoSoundTest -------------------------------------------------

    /** Storage folders, permissions and a media framework that knows the files on disk; unpaid. */
    static void prepareDevice() {
        // A new Vip replaces whatever an earlier test's setPaid changed, so each test starts
        // unpaid until it calls setPaid itself.
        ConstantsBean.mVip = new Vip();
        // a fresh process: ButterKnife's tap debouncer starts enabled, no screen of an earlier
        // test is still registered with the event bus
        try {
            TestSupport.resetTaps();
            // EventBus builds its default bus lazily when this static is null, so clearing it
            // drops subscribers left by earlier tests' screens.
            Field bus = EventBus.class.getDeclaredField("defaultInstance");
            bus.setAccessible(true);
            bus.set(null, null);
        } catch (ReflectiveOperationException e) {
            // Reflection failures fail the test at once instead of letting it run with stale
            // state.
            throw new AssertionError(e);
        }
        // mkdirs is a no-op for folders that already exist; the reverse editor's folder is created
        // but, unlike the others, not emptied below.
        for (String dir : new String[]{Key.SAVE_PATH_VIDEO, Key.SAVE_PATH, Key.SAVE_PATH_MUSIC,
                Key.TEMP_SAVE_PATH, VideoFlashbackEditor.mDir}) {
            new File(dir).mkdirs();
        }
        // the storage paths are fixed once per class loader: empty the output folders between tests
        for (String dir : new String[]{Key.SAVE_PATH_VIDEO, Key.SAVE_PATH, Key.SAVE_PATH_MUSIC, Key.TEMP_SAVE_PATH}) {
            // listFiles gives null for a missing folder, hence the empty-array fallback; only
            // plain files go, since delete fails on a non-empty subfolder.
            File[] old = new File(dir).listFiles();
            for (File f : old == null ? new File[0] : old) {
                f.delete();
            }
        }
        // One phone, one storage: Key's folders were fixed under the first test's storage root; the
        // music copied under this test's root must land in the folder Key names.
        File music = new File(Environment.getExternalStorageDirectory(), "music");
        File keyMusic = new File(Key.MUSIC_STORAGE_DIR);
        // Links only when this root's music folder differs from Key's and is still absent; for
        // example, with Key fixed under root /a and this test under /b, /b/music becomes a link to
        // /a/music.
        if (!music.getAbsoluteFile().equals(keyMusic.getAbsoluteFile()) && !music.exists()) {
            keyMusic.mkdirs();
            try {
                Files.createSymbolicLink(music.toPath(), keyMusic.toPath());
            } catch (java.io.IOException e) {
                throw new AssertionError(e);
            }
        }
        // Granted up front so the screens' permission checks for these pass without a request
        // dialog.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        // A phone's media player opens any playable file: report each one's real length.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> {
            try {
                // DataSource keeps its source string in a private field, read here reflectively to
                // get the path.
                Field f = DataSource.class.getDeclaredField("dataSource");
                f.setAccessible(true);
                File file = new File(String.valueOf(f.get(ds)));
                if (!file.isFile()) {
                    // Sources that are not files on disk get no info from this provider and must
                    // be registered explicitly.
                    return null;
                }
                // Seconds from ffprobe become whole milliseconds, e.g. 1.023 s gives 1023; the
                // second argument is the shadow player's preparation delay, zero here.
                return new ShadowMediaPlayer.MediaInfo((int) (TestSupport.duration(file) * 1000), 0);
            } catch (Exception e) {
                // A file ffprobe cannot read, such as text named .mp4, makes run throw, which this
                // turns into no media info.
                return null;
            }
        });
    }

    /** A finger tap on the view; the main looper runs first, as it does between real taps. */
    static File clip(String name, double seconds, String codec) throws Exception {
        // Writes the clip with ffmpeg into the shared clips folder, overwriting one of the same
        // name, and registers its metadata with the emulated media framework.
        return TestSupport.video(clips, name, seconds, codec);
    }

    /** Answers PictureSelector's screen with these files, as the picker does when the user confirms. */
    static void answerPicker(String mime, File... files) {
        // The listener only exists once the tapped screen has opened the picker, which can take
        // several loop turns; the wait fails after ten seconds.
        TestSupport.waitFor(() -> PictureSelectionConfig.listener != null, 10000);
        List<LocalMedia> result = new ArrayList<>();
        for (File f : files) {
            LocalMedia m = new LocalMedia();
            // Both paths are set to the file itself, and the mime type comes from the caller, as
            // the picker would report for a local file.
            m.setPath(f.getPath());
            m.setRealPath(f.getPath());
            m.setMimeType(mime);
            result.add(m);
        }
        // Delivered on the test thread as the picker's confirm would; the static is then cleared
        // so a later pick waits for its own listener.
        PictureSelectionConfig.listener.onResult(result);
        PictureSelectionConfig.listener = null;
    }

    /** Waits until the activity starts the given screen (skipping the picker's) and returns its intent. */
    static Intent started(Activity from, Class<?> cls, long timeoutMs) {
        // Holds the match because the lambda cannot assign a local variable.
        AtomicReference<Intent> found = new AtomicReference<>();
        TestSupport.waitFor(() -> {
            Intent i;
            // Each poll removes intents from the queue, so other screens' intents, such as the
            // picker's, are dropped on the way; intents queued after the match stay for later
            // calls.
            while ((i = shadowOf(from).getNextStartedActivity()) != null) {
                if (i.getComponent() != null && i.getComponent().getClassName().equals(cls.getName())) {
                    found.set(i);
                    return true;
                }
            }
            return false;
        }, timeoutMs);
        return found.get();
    }

    /** Taps a home tile and picks the video in the picker; returns the intent the tool is opened with. */
    static Intent pickFromHome(int tileId, File video, Class<?> tool) {
        // Built directly, without the splash and agreement flow that TestSupport.startHome runs.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Cleared so answerPicker waits for the listener this tap sets, not one left over.
        PictureSelectionConfig.listener = null;
        // a second pick in one test may come within the picker's 800 ms guard
        TestSupport.resetTaps();
        TestSupport.tap(main, tileId);
        answerPicker("video/mp4", video);
        // A long timeout because a non-H.264 pick is transcoded before the tool screen opens.
        return started(main, tool, 60000);
    }

    /** What the framework does once the VideoView has loaded its file: the prepared callback. */
    static void videoPrepared(VideoView view, String path) throws Exception {
        // The shadowed player prepares only if the path has media info, from register or the
        // provider set in prepareDevice.
        MediaPlayer mp = new MediaPlayer();
        mp.setDataSource(path);
        mp.prepare();
        // The shadow VideoView never loads the file itself, so its prepared listener is called by
        // hand with that player.
        shadowOf(view).getOnPreparedListener().onPrepared(mp);
    }

    static List<File> outputs(String dir, String suffix) {
        // Matches only names ending with the suffix; a missing folder yields an empty list rather
        // than null.
        File[] fs = new File(dir).listFiles((d, n) -> n.endsWith(suffix));
        return fs == null ? new ArrayList<>() : new ArrayList<>(Arrays.asList(fs));
    }

    static File waitForOutput(String dir, String suffix, long timeoutMs) {
        // Needs exactly one output and a CenterDialog showing, which the tests take as the end of
        // a save; callers delete or tell apart earlier outputs before waiting again.
        TestSupport.waitFor(() -> outputs(dir, suffix).size() == 1 && ShadowDialog.getLatestDialog() instanceof CenterDialog
                && ShadowDialog.getLatestDialog().isShowing(), timeoutMs);
        return outputs(dir, suffix).get(0);
    }

    static byte[] bytes(String... cmd) throws Exception {
        // Errors go nowhere so stdout holds only the raw data; reading it all before waitFor keeps
        // a large output from filling the pipe and stalling ffmpeg.
        Process p = new ProcessBuilder(cmd).redirectError(ProcessBuilder.Redirect.DISCARD).start();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (InputStream in = p.getInputStream()) {
            in.transferTo(out);
        }
        // A non-zero ffmpeg exit fails the test here instead of returning partial bytes.
        assertEquals(0, p.waitFor());
        return out.toByteArray();
    }

    /** One frame at t seconds, as 8-bit grey pixels. */
    static byte[] frame(File f, double t) throws Exception {
        // gray gives one byte per pixel, so a 160x120 frame is 19200 bytes in row order.
        return bytes("ffmpeg", "-v", "error", "-ss", String.valueOf(t), "-i", f.getPath(), "-frames:v", "1",
                "-f", "rawvideo", "-pix_fmt", "gray", "-");
    }

    static double diff(byte[] a, byte[] b) {
        // Both frames must be the same size; the result is the mean absolute grey difference, e.g.
        // pixel gaps of 10 and 30 average to 20.
        assertEquals(a.length, b.length);
        long sum = 0;
        for (int i = 0; i < a.length; i++) {
            sum += Math.abs((a[i] & 0xff) - (b[i] & 0xff));
        }
        return sum / (double) a.length;
    }

    /** Mono 22050 Hz samples of the sound between from and from+len seconds. */
    static short[] pcm(File f, double from, double len) throws Exception {
        // s16le is little-endian 16-bit, so each sample is two bytes, low byte first.
        byte[] b = bytes("ffmpeg", "-v", "error", "-ss", String.valueOf(from), "-t", String.valueOf(len), "-i",
                f.getPath(), "-vn", "-ac", "1", "-ar", "22050", "-f", "s16le", "-");
        short[] s = new short[b.length / 2];
        for (int i = 0; i < s.length; i++) {
            // The low byte is masked unsigned while the high byte keeps its sign, e.g. bytes 0x00,
            // 0xFF give -256.
            s[i] = (short) ((b[2 * i] & 0xff) | (b[2 * i + 1] << 8));
        }
        return s;
    }

    static double rms(short[] s) {
        double sum = 0;
        for (short v : s) {
            sum += v * (double) v;
        }
        // Dividing by at least one makes an empty sample array give 0 instead of NaN.
        return Math.sqrt(sum / Math.max(1, s.length));
    }

    /** The pitch of a pure tone, from its zero crossings. */
    static double pitch(short[] s) {
        int crossings = 0;
        for (int i = 1; i < s.length; i++) {
            if ((s[i - 1] < 0) != (s[i] < 0)) {
                crossings++;
            }
        }
        // A sine crosses zero twice a cycle: one second of a 440 Hz tone, 22050 samples, has about
        // 880 crossings, giving 880 / 2 / 1.0 = 440.
        return crossings / 2.0 / (s.length / 22050.0);
    }

    static String md5(File f) throws Exception {
        StringBuilder sb = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(Files.readAllBytes(f.toPath()))) {
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }

    // ---- VideoPlaybackActivity -------------------------------------------------------------

    @Test
    public void playbackReversesFramesThenFramesAndSound() throws Exception {
        // silent first second, tone in the second: reversed sound starts loud
        File src = new File(clips, "rev.mp4");
        // The tone is zero up to one second and a 440 Hz sine after it; the backslashes escape
        // commas inside the ffmpeg filter expression.
        TestSupport.run("ffmpeg", "-v", "error", "-y", "-f", "lavfi", "-i", "testsrc=size=160x120:rate=10",
                "-f", "lavfi", "-i", "aevalsrc=if(gt(t\\,1)\\,0.5*sin(2*PI*440*t)\\,0):s=22050", "-t", "2",
                "-c:v", "libx264", "-pix_fmt", "yuv420p", "-c:a", "aac", src.getPath());
        // Registered by hand since this clip is not made through clip().
        TestSupport.register(src);
        // Paid, because unpaid the reverse button shows the VIP prompt and writes nothing, as the
        // unpaid test checks.
        TestSupport.setPaid();
        Intent intent = pickFromHome(R.id.video_play_back, src, VideoPlaybackActivity.class);
        assertEquals(src.getPath(), intent.getStringExtra("result"));
        // An H.264 pick is passed on as the same path, without the encode flag.
        assertFalse(intent.getBooleanExtra("encode", false));
        ActivityController<VideoPlaybackActivity> tool = Robolectric.buildActivity(VideoPlaybackActivity.class, intent).setup();
        VideoPlaybackActivity screen = tool.get();

        // pressed before the video is ready
        TestSupport.tap(screen, R.id.vp_video_flashback);
        // The first output is the frames-only reverse.
        File reversed = waitForOutput(Key.SAVE_PATH_VIDEO, ".mp4", 60000);
        videoPrepared(screen.vpVideoView, src.getPath());
        // Reversed, the first frame must look more like the source at 1.9 s than at 0 s.
        assertTrue(diff(frame(reversed, 0), frame(src, 1.9)) < diff(frame(reversed, 0), frame(src, 0)));
        // An empty probe answer means the file has no audio stream.
        assertEquals("", TestSupport.probe(reversed, "stream=codec_type", "a"));
        ShadowDialog.getLatestDialog().dismiss();

        TestSupport.tap(screen, R.id.vp_audio_video_playback);
        // Waits for a second file and for the screen to report it is no longer running.
        TestSupport.waitFor(() -> outputs(Key.SAVE_PATH_VIDEO, ".mp4").size() == 2 && !screen.isRunning, 60000);
        // The new file is the one that is not the frames-only reverse.
        File both = outputs(Key.SAVE_PATH_VIDEO, ".mp4").stream().filter(f -> !f.equals(reversed)).findFirst().get();
        assertTrue(diff(frame(both, 0), frame(src, 1.9)) < diff(frame(both, 0), frame(src, 0)));
        // Reversed, 0.1 to 0.7 s holds the source's toned 1.3 to 1.9 s and 1.3 to 1.9 s holds its
        // silent start; the extra 100 allows for codec noise in the quiet part.
        assertTrue(rms(pcm(both, 0.1, 0.6)) > 10 * rms(pcm(both, 1.3, 0.6)) + 100);
        assertTrue(ShadowDialog.getLatestDialog() instanceof CenterDialog);
        // played, then closed: the progress polling ends with the screen
        TestSupport.tap(screen, R.id.iv_play);
        // Tapping play starts the screen's progress polling, message 1; after destroy none may
        // stay queued.
        tool.pause().stop().destroy();
        assertFalse(screen.handler.hasMessages(1));
    }

    @Test
    public void playbackUnpaidShowsVipPromptAndWritesNothing() throws Exception {
        File src = clip("a.mp4", 1, "libx264");
        // The intent is built by hand, skipping home and the picker.
        Intent intent = new Intent().putExtra("result", src.getPath());
        VideoPlaybackActivity screen = Robolectric.buildActivity(VideoPlaybackActivity.class, intent).setup().get();
        videoPrepared(screen.vpVideoView, src.getPath());
        TestSupport.tap(screen, R.id.vp_video_flashback);
        // The unpaid user must get the VIP dialog within five seconds, with no save started and no
        // file written.
        TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() instanceof VipDialog, 5000);
        assertFalse(screen.isRunning);
        assertEquals(0, outputs(Key.SAVE_PATH_VIDEO, ".mp4").size());
    }

    // ---- MainActivity transcode path --------------------------------------------------------

    @Test
    public void nonH264PickIsTranscodedFirstAndTheCopyIsDeletedOnClose() throws Exception {
        // mpeg4 is not H.264, so the home screen transcodes the pick before opening the tool.
        File src = clip("old.mp4", 1, "mpeg4");
        Intent intent = pickFromHome(R.id.video_play_back, src, VideoPlaybackActivity.class);
        assertTrue(intent.getBooleanExtra("encode", false));
        // The copy is a new path holding H.264 video whose length stays within 0.2 s of the
        // source's one second.
        File copy = new File(intent.getStringExtra("result"));
        assertNotEquals(src, copy);
        assertEquals("h264", TestSupport.probe(copy, "stream=codec_name", "v:0"));
        assertEquals(1.0, TestSupport.duration(copy), 0.2);

        ActivityController<VideoPlaybackActivity> tool = Robolectric.buildActivity(VideoPlaybackActivity.class, intent).setup();
        assertTrue(copy.exists());
        // Destroying the tool removes the transcoded copy but leaves the picked file.
        tool.pause().stop().destroy();
        assertFalse(copy.exists());
        assertTrue(src.exists());
        // The transform tile, on a fresh home screen, opens its own screen after the transcode.
        TestSupport.setPaid();
        // pickFromHome builds a fresh home screen, so the transform tile also goes through the
        // transcode and its intent carries the encode flag.
        assertTrue(pickFromHome(R.id.video_md5_trasnform, src, VideoTransformActivity.class).getBooleanExtra("encode", false));
    }

    // ---- VideoTransformActivity -------------------------------------------------------------

    @Test
    public void transformWritesACopyWithNewBytesAndTheSameStreams() throws Exception {
        // The name holds a space, so the path passes through the tool with one.
        File src = clip("my t.mp4", 1, "libx264");
        Intent intent = pickFromHome(R.id.video_md5_trasnform, src, VideoTransformActivity.class);
        Robolectric.buildActivity(VideoTransformActivity.class, intent).setup();
        File out = waitForOutput(Key.SAVE_PATH_VIDEO, ".mp4", 30000);
        // The copy must have different bytes while keeping the video codec, width and frame count
        // and the audio codec.
        assertNotEquals(md5(src), md5(out));
        for (String entry : new String[]{"stream=codec_name", "stream=width", "stream=nb_frames"}) {
            assertEquals(TestSupport.probe(src, entry, "v:0"), TestSupport.probe(out, entry, "v:0"));
        }
        assertEquals(TestSupport.probe(src, "stream=codec_name", "a:0"), TestSupport.probe(out, "stream=codec_name", "a:0"));
    }

    // ---- VideoWatermarkingActivity ----------------------------------------------------------

    @Test
    public void watermarkingRemovesTheBoxedAreaOnly() throws Exception {
        // a portrait clip, saved on a fresh phone: no videos folder yet
        File src = new File(clips, "w.mp4");
        // A portrait 180x320 clip with no audio track.
        TestSupport.run("ffmpeg", "-v", "error", "-y", "-f", "lavfi", "-i", "testsrc=size=180x320:rate=10", "-t", "1",
                "-c:v", "libx264", "-pix_fmt", "yuv420p", src.getPath());
        TestSupport.register(src);
        // The delete must succeed, so the folder is empty here and the tool has to create it again
        // to save.
        assertTrue(new File(Key.SAVE_PATH_VIDEO).delete());
        Intent intent = pickFromHome(R.id.main_out_video_water, src, VideoWatermarkingActivity.class);
        VideoWatermarkingActivity screen = Robolectric.buildActivity(VideoWatermarkingActivity.class, intent).setup().get();
        videoPrepared(screen.vwVideoView, src.getPath());
        // Runs the layout and other work posted by the prepared callback before the taps.
        shadowOf(Looper.getMainLooper()).idle();

        TestSupport.tap(screen, R.id.vw_marquee_elimination);
        shadowOf(Looper.getMainLooper()).idle();
        TestSupport.tap(screen, R.id.toolbar_menu_img);
        // The save ends with an AlertDialog whose title is compared with the exact text.
        TestSupport.waitFor(() -> outputs(Key.SAVE_PATH_VIDEO, ".mp4").size() == 1
                && ShadowAlertDialog.getLatestAlertDialog() != null, 60000);
        assertEquals("视频编辑成功", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        File out = outputs(Key.SAVE_PATH_VIDEO, ".mp4").get(0);
        byte[] before = frame(src, 0.5);
        byte[] after = frame(out, 0.5);
        // pixels changed only inside one box, centred as the box is over the picture
        int w = 180, h = 320, minX = w, maxX = -1, minY = h, maxY = -1;
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                // Gray frames are row-major, one byte per pixel, hence y * w + x.
                if (Math.abs((before[y * w + x] & 0xff) - (after[y * w + x] & 0xff)) > 40) {
                    minX = Math.min(minX, x);
                    maxX = Math.max(maxX, x);
                    minY = Math.min(minY, y);
                    maxY = Math.max(maxY, y);
                }
            }
        }
        assertTrue("nothing removed", maxX >= 0);
        // The box must cover under 70% of the frame, 180 * 320 * 0.7 = 40320 pixels.
        assertTrue("whole frame changed", (maxX - minX + 1) * (maxY - minY + 1) < w * h * 0.7);
        // The box centre must fall within four pixels of the frame centre, (90, 160).
        assertEquals(w / 2, (minX + maxX) / 2, 4);
        assertEquals(h / 2, (minY + maxY) / 2, 4);
    }

    @Test
    public void watermarkingShowsALandscapeVideoInItsShapeAndStopsItsProgressOnClose() throws Exception {
        // A 160x120 clip, wider than it is tall.
        File src = clip("wide.mp4", 1, "libx264");
        Intent intent = new Intent().putExtra("result", src.getPath());
        ActivityController<VideoWatermarkingActivity> controller = Robolectric.buildActivity(VideoWatermarkingActivity.class, intent).setup();
        VideoWatermarkingActivity screen = controller.get();
        shadowOf(Looper.getMainLooper()).idle();
        // The prepared callback for a landscape clip, as shared from VideoSoundTest.
        VideoSoundTest.landscapePrepared(screen.vwVideoView, src.getPath());
        android.view.ViewGroup.LayoutParams lp = screen.vwVideoView.getLayoutParams();
        // The view must keep the clip's 4:3 shape, 160 / 120 ≈ 1.333, within 0.02.
        assertEquals(160 / 120.0, lp.width / (double) lp.height, 0.02);
        // The player must be stopped before the play tap.
        TestSupport.waitFor(() -> !screen.vwVideoView.isPlaying(), 2000);
        TestSupport.tap(screen, R.id.vw_play);
        // Play queues progress message 1; destroying the screen must remove it.
        assertTrue(screen.handler.hasMessages(1));
        controller.pause().stop().destroy();
        assertFalse(screen.handler.hasMessages(1));
    }

    @Test
    public void watermarkingAFileThatIsNoVideoShowsTheErrorToast() throws Exception {
        File notVideo = new File(clips, "notes.mp4");
        // A text file under a video name, so opening it as media fails.
        Files.write(notVideo.toPath(), "not a video".getBytes());
        Intent intent = new Intent().putExtra("result", notVideo.getPath());
        VideoWatermarkingActivity screen = Robolectric.buildActivity(VideoWatermarkingActivity.class, intent).setup().get();
        TestSupport.tap(screen, R.id.vw_marquee_elimination);
        TestSupport.tap(screen, R.id.toolbar_menu_img);
        // Waits up to 30 s for the exact error toast text; afterwards nothing may be running or
        // saved.
        TestSupport.waitFor(() -> "暂不支持该视频，请重新选择".equals(ShadowToast.getTextOfLatestToast()), 30000);
        assertFalse(screen.isRunning);
        assertEquals(0, outputs(Key.SAVE_PATH_VIDEO, ".mp4").size());
    }

    // ---- VideoSpliceActivity ----------------------------------------------------------------

    /** The media store of the phone, as the media scanner fills it. */
    public static class MediaRows extends ContentProvider {
        /**
         * Shared by the provider instance and the tests; each test clears it, and rows come back
         * in insertion order.
         */
        static final List<ContentValues> rows = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // Selection, arguments and sort are not applied: every query returns every row, and
            // columns a row lacks come back null.
            MatrixCursor c = new MatrixCursor(projection);
            for (ContentValues row : rows) {
                Object[] values = new Object[projection.length];
                for (int i = 0; i < projection.length; i++) {
                    values[i] = row.get(projection[i]);
                }
                c.addRow(values);
            }
            return c;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            rows.add(values);
            // The appended id counts rows from one, so the second insert returns .../2.
            return Uri.withAppendedPath(uri, String.valueOf(rows.size()));
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            // Nothing is ever removed or changed; both calls report zero rows.
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    static void scan(File video, long dateAdded) throws Exception {
        ContentValues v = new ContentValues();
        // One row per clip, all in bucket 7 named clips, with the length in milliseconds and the
        // given date added.
        v.put(MediaStore.Video.Media.DATA, video.getPath());
        v.put(MediaStore.Video.Media.DURATION, (long) (TestSupport.duration(video) * 1000));
        v.put(MediaStore.Video.Media.SIZE, video.length());
        v.put(MediaStore.Video.Media.BUCKET_ID, 7);
        v.put(MediaStore.Video.Media.BUCKET_DISPLAY_NAME, "clips");
        v.put(MediaStore.Video.Media.DATE_ADDED, dateAdded);
        // Reaches MediaRows through the resolver, so a test must register the provider first.
        RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, v);
    }

    @Test
    public void splicePicksAddUpAcrossFoldersAndOnlyPickedVideosShowTicks() throws Exception {
        // Cleared first, since rows is static and kept between tests.
        MediaRows.rows.clear();
        Robolectric.setupContentProvider(MediaRows.class, MediaStore.AUTHORITY);
        scan(clip("f1.mp4", 1, "libx264"), 100);
        scan(clip("f2.mp4", 1, "libx264"), 200);
        // Index 1 is the second insert, f2, which moves to bucket 8 while its folder name stays
        // the same.
        MediaRows.rows.get(1).put(MediaStore.Video.Media.BUCKET_ID, 8); // the second clip in a folder of its own
        VideoSpliceActivity screen = Robolectric.buildActivity(VideoSpliceActivity.class).setup().get();
        // Three entries for two buckets; the test treats index 0 as the list of every video, where
        // both picks must show ticks.
        TestSupport.waitFor(() -> screen.mVideoDirs.size() == 3, 10000);
        // each folder's first cell: a tick only once picked there
        for (int folder : new int[]{1, 2, 0}) {
            TestSupport.tap(screen, R.id.tv_title);
            TestSupport.waitFor(() -> screen.mAlbumRecyclerView.findViewHolderForAdapterPosition(folder) != null, 5000);
            TestSupport.tap(screen.mAlbumRecyclerView.findViewHolderForAdapterPosition(folder).itemView);
            TestSupport.waitFor(() -> screen.mVideoListView.findViewHolderForAdapterPosition(0) != null, 5000);
            for (int i = 0; i < screen.mVideos.size(); i++) {
                View cell = screen.mVideoListView.findViewHolderForAdapterPosition(i).itemView;
                assertEquals(folder == 0, ((android.widget.CheckBox) cell.findViewById(R.id.check_box)).isChecked());
            }
            if (folder != 0) {
                TestSupport.tap(screen.mVideoListView.findViewHolderForAdapterPosition(0).itemView);
            }
        }
        // The two picks from different folders add up to two selected paths.
        assertEquals(2, screen.selectVideoPath.size());
    }

    @Test
    public void spliceStacksUpDownSideBySideAndOneAfterTheOther() throws Exception {
        MediaRows.rows.clear();
        Robolectric.setupContentProvider(MediaRows.class, MediaStore.AUTHORITY);
        File one = clip("s1.mp4", 1, "libx264");
        File two = clip("s2.mp4", 2, "libx264");
        scan(one, 100);
        scan(two, 200);
        TestSupport.setPaid();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestSupport.tap(main, R.id.video_stitching);
        // The splice tile opens its screen without the picker.
        Intent intent = started(main, VideoSpliceActivity.class, 5000);
        VideoSpliceActivity screen = Robolectric.buildActivity(VideoSpliceActivity.class, intent).setup().get();
        // Waits for both rows to load and both cells to be laid out, so view holders exist to tap.
        TestSupport.waitFor(() -> screen.mVideos.size() == 2 && screen.mVideoListView.getChildCount() == 2, 10000);
        for (int i = 0; i < 2; i++) {
            RecyclerView.ViewHolder holder = screen.mVideoListView.findViewHolderForAdapterPosition(i);
            TestSupport.tap(holder.itemView);
        }
        assertEquals(2, screen.selectVideoPath.size());

        TestSupport.tap(screen, R.id.splice_up_down);
        TestSupport.tap(screen, R.id.iv_done);
        File upDown = waitForOutput(Key.SAVE_PATH_VIDEO, ".mp4", 60000);
        // Stacked: two 160x120 clips give 160 wide by 240 high.
        assertEquals("160", TestSupport.probe(upDown, "stream=width", "v:0"));
        assertEquals("240", TestSupport.probe(upDown, "stream=height", "v:0"));
        ShadowDialog.getLatestDialog().dismiss();
        // Deleted so the next waitForOutput again finds exactly one file.
        upDown.delete();

        TestSupport.tap(screen, R.id.splice_left_right);
        TestSupport.tap(screen, R.id.iv_done);
        File sideBySide = waitForOutput(Key.SAVE_PATH_VIDEO, ".mp4", 60000);
        // Side by side gives a square of the screen width capped at 720, e.g. a 480-pixel-wide
        // screen gives 480x480.
        int size = Math.min(720, screen.mWidth);
        assertEquals(String.valueOf(size), TestSupport.probe(sideBySide, "stream=width", "v:0"));
        assertEquals(String.valueOf(size), TestSupport.probe(sideBySide, "stream=height", "v:0"));
        ShadowDialog.getLatestDialog().dismiss();
        sideBySide.delete();

        TestSupport.tap(screen, R.id.splice_time);
        TestSupport.tap(screen, R.id.iv_done);
        File sequence = waitForOutput(Key.SAVE_PATH_VIDEO, ".mp4", 60000);
        // One after the other, the 1 s and 2 s clips add up to about 3 s, keeping the 160-pixel
        // width.
        assertEquals(3.0, TestSupport.duration(sequence), 0.3);
        assertEquals("160", TestSupport.probe(sequence, "stream=width", "v:0"));
    }
}
