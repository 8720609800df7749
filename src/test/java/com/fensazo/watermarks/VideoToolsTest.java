/*
 * Runs the app's video screens under Robolectric against real media files made and checked with
 * ffmpeg and ffprobe. Each test opens a screen with the input path in the "result" extra, taps a
 * button, and polls until a saved-file CenterDialog, a toast or a file appears. Successful runs
 * are checked with ffprobe and end by pressing the dialog's button, which must start
 * VideoPreviewActivity on the saved file. setUp resets the static VIP state and grants permissions
 * before every test, so tests don't depend on their order. Two tests put a named pipe in place of
 * the clip so the screen can be closed while its job still waits for input.
 */
package com.fensazo.watermarks;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;


import com.fensazo.watermarks.activity.AudioVideoSeparationActivity;
import com.fensazo.watermarks.activity.VideoCompressionActivity;
import com.fensazo.watermarks.activity.VideoConvertGIFActivity;
import com.fensazo.watermarks.activity.VideoCutActivity;
import com.fensazo.watermarks.activity.VideoPreviewActivity;
import com.fensazo.watermarks.bean.ConstantsBean;
import com.fensazo.watermarks.constant.Key;
import com.fensazo.watermarks.dialog.VipDialog;
import com.gtdev5.geetolsdk.mylibrary.beans.Vip;
import com.gtdev5.geetolsdk.mylibrary.widget.CenterDialog;


import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/** Video tools through their screens: compression, GIF, frame crop, audio extraction, VIP gate, errors. */
@RunWith(RobolectricTestRunner.class)
public class VideoToolsTest {
    /**
     * TemporaryFolder gives each test a new root, so file names such as "notes.mp4" can repeat
     * across tests.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    /**
     * Default input for the tests, encoded again for each test; pipe() also passes it to
     * TestSupport.register.
     */
    File clip;

    @Before
    public void setUp() throws Exception {
        // ConstantsBean.mVip is static and outlives a test, so it is replaced each time; the
        // unpaid test needs this fresh Vip to get the VIP prompt, and paid tests call setPaid
        // after it.
        ConstantsBean.mVip = new Vip();
        // Runs before any screen opens, so single() later finds only files written by the current
        // test.
        TestSupport.resetTaps();
        TestSupport.clearSaved();
        Application app = RuntimeEnvironment.getApplication();
        // Granted up front so no screen stops at a permission request while a test waits for its
        // output.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        // The size-cut test expects this clip's width field to read 160 and its crop to last about
        // 2 s.
        clip = TestSupport.video(tmp.getRoot(), "in.mp4", 2, "libx264");
    }

    /**
     * A tap on a view; the main looper then runs what the tap posted (ButterKnife re-enables its
     * clicks from there, so a second tap in the same test would otherwise be dropped).
     */

    static <T extends Activity> T open(Class<T> cls, String path) {
        // Every screen here reads its input from the "result" extra; setup() takes the activity
        // through create, start and resume, so its views are bound before a tap.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), cls).putExtra("result", path);
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** Waits for the saved-file dialog, then presses its "open file" button: the preview opens that file. */
    static void assertWatchDialogOpens(Activity activity, File saved) {
        // Checks both the type and isShowing, because getLatestDialog can return a dialog that was
        // built but not yet shown; the 60 s limit allows for the encode.
        TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() instanceof CenterDialog
                && ShadowDialog.getLatestDialog().isShowing(), 60000);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_file).performClick();
        // Returns null if the button started nothing, and the next line then fails with a
        // NullPointerException rather than an assertion message.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoPreviewActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(saved.getPath(), next.getStringExtra("VIDEO_PATH"));
    }

    /** The only file in dir with that ending. */
    static File single(String dir, String ending) {
        // listFiles returns null when the folder does not exist; the directory name then becomes
        // the failure message, and with extra files the message lists them all.
        File[] files = new File(dir).listFiles((d, n) -> n.endsWith(ending));
        assertNotNull(dir, files);
        assertEquals(Arrays.toString(files), 1, files.length);
        return files[0];
    }

    static void waitForToast(String text) {
        // equals is called on the expected text, so a null from getTextOfLatestToast (no toast
        // yet) just keeps polling.
        TestSupport.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()), 60000);
    }

    @Test
    public void compressionLowReencodesAtAbout480k() throws Exception {
        // Set before opening so the paid branch runs the compression instead of the VIP prompt.
        TestSupport.setPaid();
        // Grain keeps the encoder from reaching its target with fewer bits.
        File noisy = new File(tmp.getRoot(), "noisy clip.mp4");
        // A 160x120 source at 10 fps, two seconds long; the noise filter changes every frame
        // (allf=t), so each frame costs bits.
        TestSupport.run("ffmpeg", "-v", "error", "-y", "-f", "lavfi", "-i", "testsrc=size=160x120:rate=10,noise=alls=80:allf=t",
                "-t", "2", "-c:v", "libx264", "-pix_fmt", "yuv420p", noisy.getPath());
        TestSupport.register(noisy);
        VideoCompressionActivity activity = open(VideoCompressionActivity.class, noisy.getPath());
        TestSupport.tap(activity, R.id.video_low);
        TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() instanceof CenterDialog, 60000);
        File out = single(Key.SAVE_PATH_VIDEO, ".mp4");
        assertEquals("h264", TestSupport.probe(out, "stream=codec_name", "v:0"));
        // The source is 10 fps but the output must be 30/1, so the frame rate is set by the
        // compression and not copied from the input.
        assertEquals("30/1", TestSupport.probe(out, "stream=r_frame_rate", "v:0"));
        double kbps = Double.parseDouble(TestSupport.probe(out, "stream=bit_rate", "v:0")) / 1000;
        // Accepts 384 to 600 kbps: 480 * 0.8 and 480 * 1.25, in kbit/s after dividing ffprobe's
        // bit/s by 1000.
        assertTrue("video bit rate " + kbps, kbps > 480 * 0.8 && kbps < 480 * 1.25);
        assertWatchDialogOpens(activity, out);
    }

    @Test
    public void compressionUnpaidShowsVipPromptAndWritesNothing() {
        VideoCompressionActivity activity = open(VideoCompressionActivity.class, clip.getPath());
        TestSupport.tap(activity, R.id.video_height);
        TestSupport.waitFor(() -> true, 500);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(String.valueOf(dialog), dialog instanceof VipDialog && dialog.isShowing());
        // A null listing means the folder was never created, which also counts as nothing written.
        File[] files = new File(Key.SAVE_PATH_VIDEO).listFiles();
        assertTrue(files == null || files.length == 0);
    }

    @Test
    public void compressionOfANonVideoReachesTheErrorToast() throws Exception {
        TestSupport.setPaid();
        // Has a video extension but text content, so only decoding can fail, not the file lookup.
        File text = tmp.newFile("notes.mp4");
        try (FileOutputStream out = new FileOutputStream(text)) {
            out.write("not a video".getBytes(StandardCharsets.UTF_8));
        }
        VideoCompressionActivity activity = open(VideoCompressionActivity.class, text.getPath());
        TestSupport.tap(activity, R.id.video_middle);
        waitForToast("压缩异常,请重试");
        // The error path must not also reach the saved-file dialog.
        assertFalse(ShadowDialog.getLatestDialog() instanceof CenterDialog);
    }

    /**
     * A pipe in the clip's place: a job that reads it waits until closeWhileRunning feeds it, so
     * the screen surely closes while its job still runs.
     */
    File pipe() throws Exception {
        // The name ends in .mp4 like a normal clip, but mkfifo makes a named pipe; opening it for
        // reading blocks until a writer opens it.
        File pipe = new File(tmp.getRoot(), "piped.mp4");
        TestSupport.run("mkfifo", pipe.getPath());
        TestSupport.register(clip, pipe.getPath());
        return pipe;
    }

    /**
     * Leaving while a job runs stops it: the pipe is fed only after the close, and a job left
     * running would read it to its end and report to the closed screen.
     */
    void closeWhileRunning(ActivityController<?> screen, File pipe) throws Exception {
        // The full lifecycle teardown runs before a single byte reaches the pipe, so any job is
        // still waiting on its input when the screen goes.
        screen.pause().stop().destroy();
        File fed = TestSupport.video(tmp.getRoot(), "fed.ts", 2, "libx264");
        // The two paths are passed to sh as $0 and $1 rather than spliced into the script, so
        // paths with spaces need no extra quoting; cat blocks until a reader opens the pipe.
        Process feed = new ProcessBuilder("sh", "-c", "cat \"$0\" > \"$1\"", fed.getPath(), pipe.getPath()).start();
        // The condition turns true only by the clock, so this waits a fixed 4 s (capped at 10 s)
        // while the main looper keeps running, time enough for a job left running to read the clip
        // and post a result.
        long end = System.currentTimeMillis() + 4000;
        TestSupport.waitFor(() -> System.currentTimeMillis() > end, 10000);
        // Ends cat if no reader ever opened the pipe and it is still blocked.
        feed.destroy();
        assertFalse(ShadowDialog.getLatestDialog() instanceof CenterDialog);
    }

    @Test
    public void compressionStopsWhenTheScreenCloses() throws Exception {
        TestSupport.setPaid();
        File pipe = pipe();
        // No component is set; Robolectric.buildActivity fills in the class itself.
        Intent intent = new Intent().putExtra("result", pipe.getPath());
        ActivityController<VideoCompressionActivity> screen = Robolectric.buildActivity(VideoCompressionActivity.class, intent).setup();
        TestSupport.tap(screen.get(), R.id.video_low);
        closeWhileRunning(screen, pipe);
    }

    @Test
    public void convertGifSavesAGifOfTheVideo() throws Exception {
        TestSupport.setPaid();
        // A space in the name carries through to the conversion, so path quoting is exercised.
        File spaced = TestSupport.video(tmp.getRoot(), "my clip.mp4", 2, "libx264");
        VideoConvertGIFActivity activity = open(VideoConvertGIFActivity.class, spaced.getPath());
        // No tap is needed: the GIF screen starts converting when it opens; the test waits for a
        // non-empty temp file and the progress dialog to close.
        TestSupport.waitFor(() -> activity.tempOutFile != null && new File(activity.tempOutFile).length() > 0
                && !activity.progressDialog.mAlertDialog.isShowing(), 60000);
        // Completing copies the temp GIF into Key.SAVE_PATH; the temp file must then be gone.
        TestSupport.tap(activity, R.id.video_convert_complete);
        File gif = single(Key.SAVE_PATH, ".gif");
        assertEquals("gif", TestSupport.probe(gif, "stream=codec_name", "v:0"));
        // The GIF keeps the source's 160x120 size.
        assertEquals("160", TestSupport.probe(gif, "stream=width", "v:0"));
        assertEquals("120", TestSupport.probe(gif, "stream=height", "v:0"));
        String frames = TestSupport.run("ffprobe", "-v", "error", "-count_frames", "-show_entries",
                "stream=nb_read_frames", "-of", "default=nw=1:nk=1", gif.getPath());
        // Two seconds at the source's 10 fps gives about 10 frames; a delta of 1 allows 9 to 11.
        assertEquals(10, Integer.parseInt(frames), 1);
        assertFalse(new File(activity.tempOutFile).exists());
        assertWatchDialogOpens(activity, gif);
    }

    @Test
    public void convertGifOfANonVideoReachesTheErrorToast() throws Exception {
        File text = tmp.newFile("notes.mp4");
        java.nio.file.Files.write(text.toPath(), "not a video".getBytes(StandardCharsets.UTF_8));
        // Opening alone is enough, since conversion starts when the screen opens.
        open(VideoConvertGIFActivity.class, text.getPath());
        waitForToast("转换异常");
    }

    @Test
    public void convertGifStopsWhenTheScreenCloses() throws Exception {
        // No setPaid here: the GIF screen starts its job when it opens, before any save.
        File pipe = pipe();
        Intent intent = new Intent().putExtra("result", pipe.getPath());
        ActivityController<VideoConvertGIFActivity> screen = Robolectric.buildActivity(VideoConvertGIFActivity.class, intent).setup();
        closeWhileRunning(screen, pipe);
        // no callback reached the closed screen: its progress dialog is as it was left
        assertTrue(screen.get().progressDialog.mAlertDialog.isShowing());
    }

    @Test
    public void sizeCutCropsTheFrameToTheChosenRectangle() throws Exception {
        // The width field is filled from the clip when the screen opens.
        VideoCutActivity activity = open(VideoCutActivity.class, clip.getPath());
        assertEquals("160", activity.etWidth.getText().toString());
        // An 80x60 rectangle starting at (40,30); 40 + 80 = 120 stays inside the 160-pixel width.
        activity.etX.setText("40");
        activity.etY.setText("30");
        activity.etWidth.setText("80");
        activity.etHeight.setText("60");
        TestSupport.tap(activity, R.id.vcut_save);
        TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() instanceof CenterDialog, 60000);
        File out = single(Key.SAVE_PATH_VIDEO, ".mp4");
        assertEquals("80", TestSupport.probe(out, "stream=width", "v:0"));
        assertEquals("60", TestSupport.probe(out, "stream=height", "v:0"));
        // Cropping changes the frame only; the length stays about 2 s, give or take 0.2.
        assertEquals(2.0, TestSupport.duration(out), 0.2);
        assertWatchDialogOpens(activity, out);
    }

    @Test
    public void separationSavesTheAudioTrackAsM4a() throws Exception {
        AudioVideoSeparationActivity activity = open(AudioVideoSeparationActivity.class, clip.getPath());
        TestSupport.tap(activity, R.id.ae_get_audio);
        TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() instanceof CenterDialog, 60000);
        File out = single(Key.SAVE_PATH_MUSIC, ".m4a");
        assertEquals("audio", TestSupport.probe(out, "stream=codec_type"));
        // The extracted track is AAC in an .m4a container under Key.SAVE_PATH_MUSIC.
        assertEquals("aac", TestSupport.probe(out, "stream=codec_name", "a:0"));
        assertEquals(2.0, TestSupport.duration(out), 0.2);
        assertWatchDialogOpens(activity, out);
    }

    @Test
    public void separationOfAMissingFileReachesTheErrorToast() {
        // The path points to a file that was never created in the temporary folder.
        AudioVideoSeparationActivity activity = open(AudioVideoSeparationActivity.class,
                new File(tmp.getRoot(), "gone.mp4").getPath());
        TestSupport.tap(activity, R.id.ae_get_audio);
        waitForToast("音频提取失败");
        File[] files = new File(Key.SAVE_PATH_MUSIC).listFiles();
        // Compared with an empty array, so the music folder must exist and hold nothing; a null
        // listing would fail here.
        assertArrayEquals(new File[0], files);
    }
}
