/*
 * Robolectric tests for the cover, trim, speed, rotation and mirror screens; each saves through
 * the screen and then runs ffmpeg on the output to check duration, size and where pixels moved.
 * setUp puts a fresh Vip in the static ConstantsBean field, resets tap state, clears SY_VIDEO,
 * grants camera and storage permissions and makes a 2 s libx264 clip in a temporary folder. frame
 * reads a first frame as packed RGB, diff compares two frames under a coordinate map, and drag
 * sends a four-event gesture. Rotation and mirror tests check direction by requiring the expected
 * map to differ at least three times less than the opposite one.
 */
package com.fensazo.watermarks;

import static com.fensazo.watermarks.VideoToolsTest.assertWatchDialogOpens;
import static com.fensazo.watermarks.VideoToolsTest.open;
import static com.fensazo.watermarks.VideoToolsTest.single;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.fensazo.watermarks.activity.VideoCoverSelectActivity;
import com.fensazo.watermarks.activity.VideoCropActivity;
import com.fensazo.watermarks.activity.VideoMirroringActivity;
import com.fensazo.watermarks.activity.VideoSpeedActivity;
import com.fensazo.watermarks.activity.VideoSpinActivity;
import com.fensazo.watermarks.bean.ConstantsBean;
import com.fensazo.watermarks.constant.Key;
import com.gtdev5.geetolsdk.mylibrary.beans.Vip;
import com.gtdev5.geetolsdk.mylibrary.widget.CenterDialog;
import com.luck.picture.lib.config.PictureSelectionConfig;
import com.luck.picture.lib.entity.LocalMedia;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Collections;

/** Video tools through their screens: cover, trim, speed, rotation, mirror (from its home tile). */
@RunWith(RobolectricTestRunner.class)
public class VideoToolsMoreTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    File clip;

    @Before
    public void setUp() throws Exception {
        // A new Vip replaces whatever an earlier test left in the static field; tests that need
        // the paid path call TestSupport.setPaid afterwards.
        ConstantsBean.mVip = new Vip();
        TestSupport.resetTaps();
        TestSupport.clearSaved(android.os.Environment.getExternalStorageDirectory() + "/SY_VIDEO");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        clip = TestSupport.video(tmp.getRoot(), "in.mp4", 2, "libx264");
    }

    /** A finger drag on the view, from x1 to x2 at mid height. */
    static void drag(View view, float x1, float x2) {
        long t = SystemClock.uptimeMillis();
        float y = view.getHeight() / 2f;
        // Down, a move to the midpoint, a move to x2 and up, 50 ms apart at mid height; drag(bar,
        // 20, 120) passes through 70 on its way.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x1, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, (x1 + x2) / 2, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, x2, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, x2, y, 0));
    }

    /** First frame as packed RGB bytes. */
    static byte[] frame(File f, int w, int h) throws Exception {
        // ffmpeg decodes the first frame to raw rgb24 on standard output, three bytes per pixel.
        Process p = new ProcessBuilder("ffmpeg", "-v", "error", "-i", f.getPath(), "-frames:v", "1",
                "-f", "rawvideo", "-pix_fmt", "rgb24", "-").start();
        // The output is read to its end before waitFor, so a full pipe cannot stall ffmpeg, and
        // exit code 0 is then required.
        byte[] rgb = p.getInputStream().readAllBytes();
        assertEquals(0, p.waitFor());
        // The size check ties the frame to the expected dimensions: 160x120 must give 160 x 120 x
        // 3 = 57,600 bytes.
        assertEquals(w * h * 3, rgb.length);
        return rgb;
    }

    /** Mean absolute difference between out and in read through map (out x,y to in x,y). */
    static double diff(byte[] out, int ow, int oh, byte[] in, int iw, java.util.function.IntBinaryOperator mapX,
                       java.util.function.IntBinaryOperator mapY) {
        long sum = 0;
        for (int y = 0; y < oh; y++) {
            for (int x = 0; x < ow; x++) {
                // Each output pixel is compared with the input pixel the maps give for its
                // position, channel by channel.
                int sx = mapX.applyAsInt(x, y), sy = mapY.applyAsInt(x, y);
                for (int c = 0; c < 3; c++) {
                    sum += Math.abs((out[(y * ow + x) * 3 + c] & 0xff) - (in[(sy * iw + sx) * 3 + c] & 0xff));
                }
            }
        }
        // Dividing by ow x oh x 3 gives the mean difference per byte, from 0 (same) to 255.
        return sum / (double) (ow * oh * 3);
    }

    /** Picks a red picture in the tab's album, sets 1.0 s on its bar and presses its save button. */
    private File coverSave(VideoCoverSelectActivity activity, androidx.fragment.app.Fragment tab, int choose,
                           android.widget.SeekBar bar, int save) throws Exception {
        File picture = new File(tmp.getRoot(), "cover.jpg");
        // A plain red 160x120 picture, so the cover frames can be told apart by colour alone.
        TestSupport.run("ffmpeg", "-v", "error", "-y", "-f", "lavfi", "-i", "color=red:size=160x120",
                "-frames:v", "1", picture.getPath());
        TestSupport.waitFor(() -> tab.getView() != null, 5000);
        // Cleared first so the wait below passes only once tapping choose has set a new album
        // listener.
        PictureSelectionConfig.listener = null;
        TestSupport.tap(tab.getView().findViewById(choose));
        TestSupport.waitFor(() -> PictureSelectionConfig.listener != null, 5000);
        // The album hands back the chosen picture.
        LocalMedia media = new LocalMedia();
        media.setPath(picture.getPath());
        // The listener is called directly with the picture, standing in for a pick in the album
        // screen.
        PictureSelectionConfig.listener.onResult(Collections.singletonList(media));
        // Progress 10 is the 1.0 s of the doc comment, so the bar counts tenths of a second.
        bar.setProgress(10);
        TestSupport.tap(tab.getView().findViewById(save));
        TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() instanceof CenterDialog, 60000);
        File out = single(Key.SAVE_PATH_VIDEO, ".mp4");
        // The 2 s clip plus 1.0 s of picture gives 3.0 s, within 0.25 s.
        assertEquals(3.0, TestSupport.duration(out), 0.25);
        // The picture's copy in the photos folder is gone again.
        assertEquals(0, new File(Key.SAVE_PATH).list((d, n) -> n.endsWith(".jpg")).length);
        assertWatchDialogOpens(activity, out);
        return out;
    }

    static boolean red(byte[] rgb, int w, int h) {
        // Offset of the centre pixel in packed RGB: for 160x120, (60 x 160 + 80) x 3 = 29,040.
        int centre = (h / 2 * w + w / 2) * 3;
        // Red means R above 200 with G and B below 60.
        return (rgb[centre] & 0xff) > 200 && (rgb[centre + 1] & 0xff) < 60 && (rgb[centre + 2] & 0xff) < 60;
    }

    @Test
    public void startCoverShowsThePictureForTheChosenSecondsFirst() throws Exception {
        // a video whose path has a space
        File spaced = TestSupport.video(tmp.getRoot(), "in 1.mp4", 2, "libx264");
        // A path with a space is handed to the screen to check it is read in one piece.
        VideoCoverSelectActivity activity = open(VideoCoverSelectActivity.class, spaced.getPath());
        VideoSoundTest.landscapePrepared(activity.videoView, spaced.getPath());
        File out = coverSave(activity, activity.startFragment, R.id.start_cover_choose_image,
                activity.startFragment.seekBar, R.id.save_start_cover);
        assertEquals("160", TestSupport.probe(out, "stream=width", "v:0"));
        // For the start cover the first frame is the red picture.
        assertTrue(red(frame(out, 160, 120), 160, 120));
        // back closes the screen and neither previews nor plays
        TestSupport.tap(activity, R.id.toolbar_return);
        assertTrue(activity.isFinishing());
        // After back, the preview file field is an empty string and the video is not playing.
        assertEquals("", activity.tempOutFile);
        assertFalse(activity.videoView.isPlaying());
    }

    @Test
    public void endCoverShowsThePictureForTheChosenSecondsLast() throws Exception {
        File spaced = TestSupport.video(tmp.getRoot(), "in 2.mp4", 2, "libx264");
        ActivityController<VideoCoverSelectActivity> tool = Robolectric.buildActivity(VideoCoverSelectActivity.class,
                new Intent().putExtra("result", spaced.getPath())).setup();
        VideoCoverSelectActivity activity = tool.get();
        File out = coverSave(activity, activity.endFragment, R.id.end_cover_choose_image,
                activity.endFragment.seekBar, R.id.save_end_cover);
        // This output is 960 wide, so frames here are read as 960x540.
        assertEquals("960", TestSupport.probe(out, "stream=width", "v:0"));
        // For the end cover the first frame is not red, but a frame at 2.5 s, inside the last
        // second of 3.0, is.
        assertTrue(!red(frame(out, 960, 540), 960, 540));
        File last = new File(tmp.getRoot(), "last.mp4");
        TestSupport.run("ffmpeg", "-v", "error", "-y", "-ss", "2.5", "-i", out.getPath(), "-frames:v", "1", last.getPath());
        assertTrue(red(frame(last, 960, 540), 960, 540));

        // the pager swiped, not its title tapped, to the end cover: play previews the end cover
        activity.viewPager.setCurrentItem(1);
        TestSupport.tap(activity, R.id.vs_iv_play);
        VideoToolsTest.waitForToast("编辑成功,请点击预览");
        // playing it, then closing: the progress ticks end with the screen
        TestSupport.tap(activity, R.id.vs_iv_play);
        tool.pause().stop().destroy();
        // No message code 1 left after destroy shows the progress ticks stop with the screen.
        assertFalse(activity.handler.hasMessages(1));
    }

    @Test
    public void cropTrimsBetweenTheTrimmersHandlesAndDropsTheTranscodedCopy() throws Exception {
        TestSupport.setPaid();
        File old = TestSupport.video(tmp.getRoot(), "old.mp4", 2, "mpeg4");
        android.content.Intent intent = VideoEditingTest.pickFromHome(R.id.video_time_cut, old, VideoCropActivity.class);
        // The path the home screen put in the intent's result extra, for this mpeg4 source, is
        // passed to TestSupport.register.
        TestSupport.register(new File(intent.getStringExtra("result")));
        ActivityController<VideoCropActivity> screen = Robolectric.buildActivity(VideoCropActivity.class, intent).setup();
        VideoCropActivity activity = screen.get();
        // Child 1 of the trimmer is the handle bar; it must be wider than 100 px for the drags
        // below to be meaningful.
        View bar = ((ViewGroup) activity.vcTrimmerView).getChildAt(1);
        assertTrue("bar width " + bar.getWidth(), bar.getWidth() > 100);
        float r = 10 * activity.getResources().getDisplayMetrics().density;
        // r is 10 dp in pixels and len is the track between the handles; with width 600 and
        // density 2, r = 20 and len = 560, so the start drag ends at 160 (25% of 2 s, 0.5 s) and
        // the end at 496 (85%, 1.7 s).
        float len = bar.getWidth() - 2 * r;
        // Start handle to 0.5 s, end handle to 1.7 s of the 2 s clip.
        drag(bar, r, r + len * 0.25f);
        drag(bar, r + len, r + len * 0.85f);
        TestSupport.tap(activity, R.id.toolbar_menu_img);
        TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() instanceof CenterDialog, 60000);
        // Closed before the file is checked, so the screen's end of life runs before the
        // assertions.
        screen.pause().stop().destroy();
        File out = single(Key.SAVE_PATH_VIDEO, ".mp4");
        // the sound follows the handles closely; the picture is cut at frames of the 10 fps clip
        assertEquals(1.2, Double.parseDouble(TestSupport.probe(out, "stream=duration", "a:0")), 0.1);
        assertWatchDialogOpens(activity, out);
    }

    @Test
    public void speedTwiceHalvesTheDurationEachSave() throws Exception {
        TestSupport.setPaid();
        android.content.Intent intent = VideoEditingTest.pickFromHome(R.id.video_speed, clip, VideoSpeedActivity.class);
        VideoSpeedActivity activity = Robolectric.buildActivity(VideoSpeedActivity.class, intent).setup().get();
        // One tick of the ruler is 4 dp in pixels.
        float unit = 4 * activity.getResources().getDisplayMetrics().density;
        View ruler = activity.vsRulerView;
        // Sliding the scale left by 100 ticks puts 2.0x under the mark.
        drag(ruler, ruler.getWidth() - 1, ruler.getWidth() - 1 - 100 * unit);
        assertEquals(2.0f, activity.gearRatio, 0.001f);
        // A preview, then three saves at 2.0x, each after "继续编辑": the first copies the previewed
        // file, the others encode anew.
        TestSupport.tap(activity, R.id.vs_view_effect);
        // The preview is stored in speedPaths under 2.0, which the first save then copies.
        TestSupport.waitFor(() -> activity.speedPaths.containsKey(2.0f), 60000);
        for (int n = 1; n <= 3; n++) {
            int saved = n;
            TestSupport.tap(activity, R.id.toolbar_menu_img);
            // After save n exactly n files are in the folder and the newest dialog is showing.
            TestSupport.waitFor(() -> new File(Key.SAVE_PATH_VIDEO).list().length == saved
                    && ShadowAlertDialog.getLatestAlertDialog().isShowing(), 60000);
            AlertDialog done = ShadowAlertDialog.getLatestAlertDialog();
            // The regex keeps the text between the two fixed markers in the dialog message, which
            // is the saved path.
            File out = new File(shadowOf(done).getMessage().toString().replaceAll(".*已保存在(.*)目录.*", "$1"));
            // The 2 s clip at 2.0x gives 1.0 s, within 0.15 s.
            assertEquals(1.0, TestSupport.duration(out), 0.15);
            // The positive button goes on editing for the next save; the negative one on the third
            // closes the screen.
            TestSupport.tap(done.getButton(n < 3 ? AlertDialog.BUTTON_POSITIVE : AlertDialog.BUTTON_NEGATIVE));
        }
        assertTrue(activity.isFinishing());
    }

    @Test
    public void speedOfANonVideoReachesTheErrorToast() throws Exception {
        File text = tmp.newFile("notes.mp4");
        // A text file with an mp4 name, so only decoding it can fail.
        java.nio.file.Files.write(text.toPath(), "not a video".getBytes());
        VideoSpeedActivity activity = open(VideoSpeedActivity.class, text.getPath());
        float unit = 4 * activity.getResources().getDisplayMetrics().density;
        View ruler = activity.vsRulerView;
        // 50 ticks left gives a non-default speed, so the preview tap runs a speed change on the
        // file.
        drag(ruler, ruler.getWidth() - 1, ruler.getWidth() - 1 - 50 * unit);
        TestSupport.tap(activity, R.id.vs_view_effect);
        TestSupport.waitFor(() -> "视频变速失败！".equals(ShadowToast.getTextOfLatestToast()), 30000);
    }

    @Test
    public void speedProgressPollEndsWithTheScreen() {
        Intent intent = new Intent().putExtra("result", clip.getPath());
        ActivityController<VideoSpeedActivity> screen = Robolectric.buildActivity(VideoSpeedActivity.class, intent).setup();
        TestSupport.tap(screen.get(), R.id.vs_iv_play);
        // Play queues message 1, the progress poll, and destroy must leave none queued.
        assertTrue(screen.get().handler.hasMessages(1));
        screen.pause().stop().destroy();
        assertFalse(screen.get().handler.hasMessages(1));
    }

    @Test
    public void spin90SwapsWidthAndHeightTurningClockwise() throws Exception {
        VideoSpinActivity activity = open(VideoSpinActivity.class, clip.getPath());
        TestSupport.tap(activity, R.id.spin_90);
        TestSupport.tap(activity, R.id.toolbar_menu_img);
        TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() instanceof CenterDialog, 60000);
        File out = single(Key.SAVE_PATH_VIDEO, ".mp4");
        // A 90-degree turn swaps 160x120 into 120x160.
        assertEquals("120", TestSupport.probe(out, "stream=width", "v:0"));
        assertEquals("160", TestSupport.probe(out, "stream=height", "v:0"));
        byte[] in = frame(clip, 160, 120);
        byte[] rot = frame(out, 120, 160);
        // Clockwise: output (x, y) shows input (y, H-1-x).
        double cw = diff(rot, 120, 160, in, 160, (x, y) -> y, (x, y) -> 119 - x);
        // The anticlockwise map: output (x, y) shows input (W-1-y, x).
        double ccw = diff(rot, 120, 160, in, 160, (x, y) -> 159 - y, (x, y) -> x);
        // Clockwise must match at least three times better than anticlockwise.
        assertTrue(cw + " vs " + ccw, cw * 3 < ccw);
        assertWatchDialogOpens(activity, out);
    }

    @Test
    public void spin180TurnsUpsideDownAnd270AntiClockwise() throws Exception {
        VideoSpinActivity activity = open(VideoSpinActivity.class, clip.getPath());
        byte[] in = frame(clip, 160, 120);
        TestSupport.tap(activity, R.id.spin_180);
        TestSupport.tap(activity, R.id.toolbar_menu_img);
        TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() instanceof CenterDialog, 60000);
        File out = single(Key.SAVE_PATH_VIDEO, ".mp4");
        byte[] rot = frame(out, 160, 120);
        // Upside down, output (x, y) shows input (159-x, 119-y), compared against the unturned
        // map.
        double turned = diff(rot, 160, 120, in, 160, (x, y) -> 159 - x, (x, y) -> 119 - y);
        double same = diff(rot, 160, 120, in, 160, (x, y) -> x, (x, y) -> y);
        assertTrue(turned + " vs " + same, turned * 3 < same);

        // "Go on editing": the same screen, now 270.
        ShadowDialog.getLatestDialog().dismiss();
        // Deleting the output lets single find only the file of the next save.
        out.delete();
        TestSupport.tap(activity, R.id.spin_270);
        TestSupport.tap(activity, R.id.toolbar_menu_img);
        // The latest dialog must also be showing, as the one from the first save was only
        // dismissed.
        TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() instanceof CenterDialog
                && ShadowDialog.getLatestDialog().isShowing(), 60000);
        out = single(Key.SAVE_PATH_VIDEO, ".mp4");
        rot = frame(out, 120, 160);
        double ccw = diff(rot, 120, 160, in, 160, (x, y) -> 159 - y, (x, y) -> x);
        double cw = diff(rot, 120, 160, in, 160, (x, y) -> y, (x, y) -> 119 - x);
        // For 270 the anticlockwise map must now beat the clockwise one by the same factor of
        // three.
        assertTrue(ccw + " vs " + cw, ccw * 3 < cw);
    }

    @Test
    public void mirrorFromItsTileSavesHorizontalThenVertical() throws Exception {
        String saved = android.os.Environment.getExternalStorageDirectory() + "/SY_VIDEO";
        Intent intent = VideoEditingTest.pickFromHome(R.id.video_mirroring, clip, VideoMirroringActivity.class);
        ActivityController<VideoMirroringActivity> tool = Robolectric.buildActivity(VideoMirroringActivity.class, intent).setup();
        VideoMirroringActivity activity = tool.get();
        byte[] in = frame(clip, 160, 120);
        // Horizontal, then vertical, in the same screen, with "继续编辑" between them.
        for (int button : new int[]{R.id.vm_horizontal_mirroring, R.id.vm_vertical_mirror}) {
            TestSupport.tap(activity, button);
            TestSupport.tap(activity, R.id.toolbar_menu_img);
            TestSupport.waitFor(() -> new File(saved).list().length == 1 && ShadowAlertDialog.getLatestAlertDialog() != null
                    && ShadowAlertDialog.getLatestAlertDialog().isShowing(), 60000);
            File out = single(saved, ".mp4");
            AlertDialog done = ShadowAlertDialog.getLatestAlertDialog();
            // The done dialog's message names the saved file's path.
            assertTrue(shadowOf(done).getMessage().toString().contains(out.getPath()));
            byte[] m = frame(out, 160, 120);
            double leftRight = diff(m, 160, 120, in, 160, (x, y) -> 159 - x, (x, y) -> y);
            double upDown = diff(m, 160, 120, in, 160, (x, y) -> x, (x, y) -> 119 - y);
            boolean horizontal = button == R.id.vm_horizontal_mirroring;
            // Horizontal mirroring must match (159-x, y) three times better than (x, 119-y);
            // vertical the other way round.
            assertTrue(leftRight + " vs " + upDown, horizontal ? leftRight * 3 < upDown : upDown * 3 < leftRight);
            // "继续编辑", the next direction
            TestSupport.tap(done.getButton(AlertDialog.BUTTON_POSITIVE));
            // Deleting the output leaves the folder empty, so the next round again waits for
            // exactly one file.
            out.delete();
        }
        // the video ready only now (the mirror buttons answered before); play, then close: the
        // progress loop ends with the screen
        VideoSoundTest.landscapePrepared(activity.vmVideoView, clip.getPath());
        VideoSoundTest.idle(100);
        TestSupport.tap(activity, R.id.vm_iv_play);
        tool.pause().stop().destroy();
        assertFalse(activity.handler.hasMessages(1));
    }
}
