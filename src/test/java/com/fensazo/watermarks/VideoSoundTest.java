/*
 * Robolectric tests that open the dub, audio-video synthesis, picture-slideshow and beautification
 * screens from their home tiles, drive them by taps and lifecycle calls, and check each saved mp4
 * through ffmpeg-based helpers for duration, pitch, frame pixels and streams. setUp prepares the
 * device through VideoEditingTest and points its shared clips folder at DCIM/clips before each
 * test. The helpers below fake extractor tracks, step through the music list, fire a prepared
 * callback with a 160x120 player, and advance the main looper. The tests call them in a fixed
 * order: open the screen, report the video prepared, pick music, play or pause, save, then assert
 * on the file. Native graphics mode gives the views real bitmaps to draw on.
 */
package com.fensazo.watermarks;

import static com.fensazo.watermarks.VideoEditingTest.answerPicker;
import static com.fensazo.watermarks.VideoEditingTest.clip;
import static com.fensazo.watermarks.VideoEditingTest.diff;
import static com.fensazo.watermarks.VideoEditingTest.frame;
import static com.fensazo.watermarks.VideoEditingTest.outputs;
import static com.fensazo.watermarks.VideoEditingTest.pcm;
import static com.fensazo.watermarks.VideoEditingTest.pickFromHome;
import static com.fensazo.watermarks.VideoEditingTest.pitch;
import static com.fensazo.watermarks.VideoEditingTest.started;
import static com.fensazo.watermarks.VideoEditingTest.waitForOutput;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaFormat;
import android.media.MediaPlayer;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.VideoView;

import com.fensazo.watermarks.activity.AudioVideoSynthesisActivity;
import com.fensazo.watermarks.activity.ImageVideoActivity;
import com.fensazo.watermarks.activity.MainActivity;
import com.fensazo.watermarks.activity.SelectMusicActivity;
import com.fensazo.watermarks.activity.VideoBeautificationActivity;
import com.fensazo.watermarks.activity.VideoChangeDubActivity;
import com.fensazo.watermarks.constant.Key;
import com.fensazo.watermarks.utils.ConstantUtils;
import com.fensazo.watermarks.whole.easyphotos.models.sticker.view.EditFragment;
import com.fensazo.watermarks.whole.editVideo.view.BubbleTextView;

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
import org.robolectric.shadows.ShadowMediaExtractor;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.time.Duration;

/** Music on videos, pictures to a slideshow, and timed text and stickers drawn into a video. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class VideoSoundTest {

    @Before
    public void setUp() {
        // The static clips folder is reassigned after device preparation, so for every test it
        // points at DCIM/clips under this run's external storage directory.
        VideoEditingTest.prepareDevice();
        VideoEditingTest.clips = new File(Environment.getExternalStorageDirectory(), "DCIM/clips");
    }

    /** The tracks a phone's MediaExtractor reports for a TestSupport clip (ffprobe: h264 + aac). */
    static File withTracks(File clip) throws Exception {
        // The DataSource is keyed by the clip's path, so these tracks are what
        // ShadowMediaExtractor reports when the app opens that same path; the sample bytes are
        // empty, so only the formats and duration can be read.
        DataSource ds = DataSource.toDataSource(clip.getPath());
        MediaFormat video = MediaFormat.createVideoFormat("video/avc", 160, 120);
        // TestSupport.duration gives seconds and KEY_DURATION takes microseconds, so a 2.0 s clip
        // is stored as 2,000,000; the cast drops any fraction of a microsecond.
        video.setLong(MediaFormat.KEY_DURATION, (long) (TestSupport.duration(clip) * 1_000_000));
        ShadowMediaExtractor.addTrack(ds, video, new byte[0]);
        // Registered after the video track, so the mono 22050 Hz AAC track is reported second.
        ShadowMediaExtractor.addTrack(ds, MediaFormat.createAudioFormat("audio/mp4a-latm", 22050, 1), new byte[0]);
        return clip;
    }

    /** Opens the music list from the screen and taps a row (0 = "无", 3 = tone_e). */
    static void chooseMusic(Activity screen, int buttonId, int row) {
        TestSupport.tap(screen, buttonId);
        // Robolectric records the launch but does not start the next activity, so the intent the
        // screen sent is fetched and used below to build the list screen by hand.
        Intent intent = started(screen, SelectMusicActivity.class, 5000);
        // the list copies the tracks anew, last tone_e: wait until this copy has written all of it
        File last = new File(ConstantUtils.MUSIC_STORAGE_DIR + "tone_e.mp3");
        // Deleting the last copied track first means the length check below can only pass once
        // this screen's copy has written it again, not because of a file left from an earlier
        // call.
        last.delete();
        SelectMusicActivity music = Robolectric.buildActivity(SelectMusicActivity.class, intent).setup().get();
        // Scrolling first makes the list lay out the wanted row, so
        // findViewHolderForAdapterPosition can return a holder for it.
        music.smRecyclerview.scrollToPosition(row);
        TestSupport.waitFor(() -> last.length() == new File("src/main/assets/music/tone_e.mp3").length()
                && music.smRecyclerview.findViewHolderForAdapterPosition(row) != null, 10000);
        TestSupport.tap(music.smRecyclerview.findViewHolderForAdapterPosition(row).itemView);
        // The helper returns only once the list screen is finishing after the tap, so callers can
        // then wait on the chosen path.
        TestSupport.waitFor(music::isFinishing, 30000);
    }

    /** The prepared callback from a player that reports the clips' 160x120 frame, as a phone's does. */
    static void landscapePrepared(VideoView view, String path) throws Exception {
        // Only the reported frame size is overridden; setDataSource and prepare move the shadow
        // player into the prepared state before it is handed to the screen.
        MediaPlayer mp = new MediaPlayer() {
            @Override
            public int getVideoWidth() {
                return 160;
            }

            @Override
            public int getVideoHeight() {
                return 120;
            }
        };
        mp.setDataSource(path);
        mp.prepare();
        // The listener the screen registered on its VideoView is called directly, because the
        // emulated view does not prepare anything itself.
        shadowOf(view).getOnPreparedListener().onPrepared(mp);
        ViewGroup.LayoutParams box = view.getLayoutParams();
        // The screen sizes the view from the reported frame, so a 160x120 source must give a box
        // wider than tall; the message shows the actual box when it is not.
        assertTrue(box.width + "x" + box.height, box.width > box.height);
    }

    static void idle(int ms) {
        // Moves the main looper's clock forward by ms and runs every message posted up to then,
        // which is how delayed play starts and progress ticks are reached.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @Test
    public void changeDubPutsTheChosenTrackUnderTheVideoAndNoMusicWritesNothing() throws Exception {
        File src = withTracks(clip("dub.mp4", 2, "libx264"));
        Intent intent = pickFromHome(R.id.change_video_voice, src, VideoChangeDubActivity.class);
        ActivityController<VideoChangeDubActivity> tool = Robolectric.buildActivity(VideoChangeDubActivity.class, intent).setup();
        VideoChangeDubActivity screen = tool.get();
        // Reported prepared before any music is chosen, so the delayed play below has a ready
        // video to start.
        landscapePrepared(screen.videoView, src.getPath());

        chooseMusic(screen, R.id.choose_music, 3);
        TestSupport.waitFor(() -> screen.mMusicPath != null, 5000);
        // a second later video and track play; leaving the screen pauses both, and after the
        // video's end play starts the track again
        idle(1000);
        assertTrue(screen.musicPlayer.isPlaying());
        tool.pause();
        assertFalse(screen.musicPlayer.isPlaying());
        tool.resume();
        // From here the track player copes with calls in states a real MediaPlayer rejects the way
        // a device would, so the completion-then-play path is checked against those state rules.
        shadowOf(screen.musicPlayer).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
        // Fires completion with the screen's own video player, as if the video had reached its
        // end.
        shadowOf(screen.videoView).getOnCompletionListener().onCompletion(screen.mediaPlayer);
        TestSupport.tap(screen, R.id.vs_iv_play);
        assertTrue(screen.musicPlayer.isPlaying());
        TestSupport.tap(screen, R.id.make_video);
        File out = waitForOutput(Key.SAVE_PATH_VIDEO, ".mp4", 60000);
        // The output keeps the 2 s length of the video, within 0.3 s.
        assertEquals(2.0, TestSupport.duration(out), 0.3);
        // A pitch within 15 Hz of 659 in an early slice of the sound shows the chosen track is
        // what was written.
        assertEquals(659, pitch(pcm(out, 0.3, 1.0)), 15);

        chooseMusic(screen, R.id.choose_music, 0);
        TestSupport.tap(screen, R.id.make_video);
        assertEquals("还没有添加音乐喔", ShadowToast.getTextOfLatestToast());
        // Still one file: the earlier save is the only output, so choosing "无" wrote nothing.
        assertEquals(1, outputs(Key.SAVE_PATH_VIDEO, ".mp4").size());
        // "无" also gives the video its sound back and lets the track go
        TestSupport.tap(screen, R.id.vs_iv_play);
        // A left volume of exactly 1 shows the video's own sound is back at full after "无".
        assertEquals(1f, shadowOf(screen.mediaPlayer).getLeftVolume(), 0);
        assertNull(screen.musicPlayer);

        // a track picked, then back at once: the screen is gone before its delayed play
        chooseMusic(screen, R.id.choose_music, 3);
        // The screen is torn down before its delayed play fires; idle(2000) then runs anything
        // still posted, and the test passes only if none of it throws.
        tool.pause().stop().destroy();
        idle(2000);
    }

    @Test
    public void synthesisFromItsTileMixesAtTheChosenVolumesAndNoMusicSavesNothing() throws Exception {
        File src = withTracks(clip("syn.mp4", 2, "libx264"));
        Intent intent = pickFromHome(R.id.video_music, src, AudioVideoSynthesisActivity.class);
        ActivityController<AudioVideoSynthesisActivity> tool = Robolectric.buildActivity(AudioVideoSynthesisActivity.class, intent).setup();
        AudioVideoSynthesisActivity screen = tool.get();
        // the slider and play before the video is ready
        screen.avsOriginalSoundVolume.setProgress(50);
        TestSupport.tap(screen, R.id.avs_play);
        TestSupport.tap(screen, R.id.avs_play);
        landscapePrepared(screen.avsVideoView, src.getPath());
        chooseMusic(screen, R.id.avs_add_music, 3);
        TestSupport.waitFor(() -> screen.mMusicPath != null, 5000);
        // a second later both play; leaving the screen pauses the track too
        idle(1000);
        assertTrue(screen.mMusicPlayer.isPlaying());
        tool.pause();
        assertFalse(screen.mMusicPlayer.isPlaying());
        tool.resume();
        String saved = new File(Environment.getExternalStorageDirectory(), "SY_VIDEO").getPath();
        // Created here so that listing the folder works from the first wait onwards.
        new File(saved).mkdirs();

        // the video's own sound off, the track full: the track's pitch
        screen.avsOriginalSoundVolume.setProgress(0);
        screen.avsMusicVolume.setProgress(100);
        TestSupport.tap(screen, R.id.toolbar_menu_img);
        // Waits for both the file and the done dialog, because the dialog is what follows a
        // finished save.
        TestSupport.waitFor(() -> outputs(saved, ".mp4").size() == 1 && ShadowAlertDialog.getLatestAlertDialog() != null, 60000);
        File musicOnly = outputs(saved, ".mp4").get(0);
        assertEquals(659, pitch(pcm(musicOnly, 0.3, 1.0)), 15);
        ShadowAlertDialog.getLatestAlertDialog().dismiss();

        // the other way round: the video's 440 Hz tone
        screen.avsOriginalSoundVolume.setProgress(100);
        screen.avsMusicVolume.setProgress(0);
        TestSupport.tap(screen, R.id.toolbar_menu_img);
        // The first dialog was dismissed, so isShowing tells the new one from it once the second
        // file is there.
        TestSupport.waitFor(() -> outputs(saved, ".mp4").size() == 2 && ShadowAlertDialog.getLatestAlertDialog().isShowing(), 60000);
        // The new file is picked as the one that is not musicOnly, so the order the folder lists
        // files in does not matter.
        File videoOnly = outputs(saved, ".mp4").stream().filter(f -> !f.equals(musicOnly)).findFirst().get();
        // The video's tone at full and the track at zero gives 440 Hz within 15 Hz, the opposite
        // of the first save.
        assertEquals(440, pitch(pcm(videoOnly, 0.3, 1.0)), 15);
        assertEquals(2.0, TestSupport.duration(videoOnly), 0.3);
        ShadowAlertDialog.getLatestAlertDialog().dismiss();

        // "无": the screen's own no-music prompt, nothing written
        chooseMusic(screen, R.id.avs_add_music, 0);
        TestSupport.tap(screen, R.id.toolbar_menu_img);
        assertEquals("还没有添加音乐哦，确定保存退出吗？", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // Still the two earlier files, so the prompt came instead of a save.
        assertEquals(2, outputs(saved, ".mp4").size());
        // closed: the progress loop ends with it
        tool.pause().stop().destroy();
        // Message code 1 drives the progress loop; none left queued after destroy shows the loop
        // stops with the screen.
        assertFalse(screen.handler.hasMessages(1));
    }

    /** From the home tile: the pictures, the size (list row) and the music (list row); gives the saved video. */
    static File slideshow(MainActivity main, File[] pictures, int size, int music) throws Exception {
        TestSupport.tap(main, R.id.image_video);
        ImageVideoActivity screen = Robolectric.buildActivity(ImageVideoActivity.class,
                started(main, ImageVideoActivity.class, 5000)).setup().get();
        TestSupport.waitFor(() -> screen.ivSelectImage.findViewHolderForAdapterPosition(0) != null, 5000);
        // The first cell of the picture grid opens the picker, and answerPicker returns the given
        // JPEGs as its result.
        TestSupport.tap(screen.ivSelectImage.findViewHolderForAdapterPosition(0).itemView);
        answerPicker("image/jpeg", pictures);
        TestSupport.tap(screen, R.id.iv_video_size_name);
        // The size is the row index in the size dialog; the test passes 0 for a 720x1280 video and
        // 2 for 720x720.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(size);
        chooseMusic(screen, R.id.iv_add_music, music);
        TestSupport.tap(screen, R.id.iv_next_step);
        File out = waitForOutput(Key.SAVE_PATH_VIDEO, ".mp4", 120000);
        // The home button on the done dialog has to finish the slideshow screen, so the next call
        // starts from the home tile again.
        TestSupport.tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_home));
        assertTrue(screen.isFinishing());
        return out;
    }

    @Test
    public void imageVideoFromItsTileTwiceOnAFreshPhone() throws Exception {
        // a fresh phone: no folder of the app's yet
        TestSupport.run("rm", "-rf", Key.TEMP_SAVE_PATH, Key.SAVE_PATH_VIDEO);
        File dir = new File(Environment.getExternalStorageDirectory(), "DCIM/pics");
        dir.mkdirs();
        File[] pics = new File[9];
        for (int i = 0; i < 9; i++) {
            pics[i] = new File(dir, i + ".jpg");
            // Even indexes are white 320x240 pictures and odd ones black 240x320, so colour and
            // orientation alternate from one picture to the next.
            TestSupport.run("ffmpeg", "-v", "error", "-y", "-f", "lavfi", "-i", "color=c=" + (i % 2 == 0 ? "white" : "black")
                    + ":s=" + (i % 2 == 0 ? "320x240" : "240x320"), "-frames:v", "1", pics[i].getPath());
        }
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

        // two pictures, 720x1280, "无": a silent video
        File out = slideshow(main, java.util.Arrays.copyOf(pics, 2), 0, 0);
        assertEquals("720", TestSupport.probe(out, "stream=width", "v:0"));
        assertEquals("1280", TestSupport.probe(out, "stream=height", "v:0"));
        // An empty probe of the audio streams means the file has no audio stream at all.
        assertEquals("", TestSupport.probe(out, "stream=codec_type", "a"));
        // Two pictures give 0.6 s, 0.3 s each; nine give 9 x 0.3 = 2.7 s, as checked further down.
        assertEquals(0.6, TestSupport.duration(out), 0.2);
        // The frame is read as one value per pixel: row 640 of 1280, column 360 of 720 gives 640 x
        // 720 + 360 = 461,160, the centre.
        int centre = 640 * 720 + 360;
        assertTrue((frame(out, 0.1)[centre] & 0xff) > 200);
        // At 0.1 s the first, white picture shows (above 200); at 0.45 s the second, black one
        // (below 50).
        assertTrue((frame(out, 0.45)[centre] & 0xff) < 50);
        out.delete();

        // again: nine pictures, 720x720, a track
        out = slideshow(main, pics, 2, 1);
        assertEquals("720", TestSupport.probe(out, "stream=height", "v:0"));
        assertEquals(2.7, TestSupport.duration(out), 0.3);
        // Row 1 of the music list gives 440 Hz within 30 Hz in the slice from 0.05 s to 0.5 s.
        assertEquals(440, pitch(pcm(out, 0.05, 0.5)), 30);
    }

    /** A finger tap on the bubble's picture at (f, f) of its size: 0 is the delete corner, 0.5 the middle. */
    static void touch(BubbleTextView bubble, float f) {
        // The point is taken in the bubble bitmap's own coordinates and mapped through the
        // bubble's matrix into view coordinates; f = 0.5 on a 200x100 bitmap gives (100, 50)
        // before mapping.
        float[] p = {bubble.getBitmap().getWidth() * f, bubble.getBitmap().getHeight() * f};
        bubble.getMatrix().mapPoints(p);
        long t = SystemClock.uptimeMillis();
        // A down and an up at the same point 50 ms apart make a tap; idle then runs whatever the
        // tap posted.
        bubble.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, p[0], p[1], 0));
        bubble.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, p[0], p[1], 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void beautificationEditsAndDeletesTheBubbleTapped() throws Exception {
        File src = clip("b2.mp4", 3, "libx264");
        Intent intent = pickFromHome(R.id.video_add_watermark, src, VideoBeautificationActivity.class);
        VideoBeautificationActivity screen = Robolectric.buildActivity(VideoBeautificationActivity.class, intent).setup().get();
        TestSupport.tap(screen, R.id.vaw_add_text);
        // Each add makes a new bubble and points mBubbleTextView at it, so both are kept here
        // before the second add replaces the field.
        BubbleTextView first = screen.mBubbleTextView;
        TestSupport.tap(screen, R.id.vaw_add_text);
        BubbleTextView second = screen.mBubbleTextView;

        // the first picked, then its text opened and confirmed: a new bubble takes its place
        touch(first, 0.5f);
        // The first touch selects the bubble; touching it again while selected opens its text
        // editor.
        touch(first, 0.5f);
        EditFragment edit = (EditFragment) screen.getSupportFragmentManager().findFragmentByTag(EditFragment.TAG);
        TestSupport.tap(edit.getView().findViewById(R.id.tv_done));
        // Confirming the text replaces the first bubble in viewList with a new one, while the
        // second stays.
        assertFalse(screen.viewList.contains(first));
        assertTrue(screen.viewList.contains(second));

        // the second picked, then its delete corner
        touch(second, 0.5f);
        // Corner 0 of a selected bubble is its delete corner, which removes it, leaving only the
        // replacement made for the first.
        touch(second, 0);
        assertFalse(screen.viewList.contains(second));
        assertEquals(1, screen.viewList.size());
    }

    @Test
    public void beautificationDrawsTextAndStickerOverTheirTimeSpan() throws Exception {
        File src = clip("b.mp4", 3, "libx264");
        TestSupport.setPaid();
        Intent intent = pickFromHome(R.id.video_add_watermark, src, VideoBeautificationActivity.class);
        VideoBeautificationActivity screen = Robolectric.buildActivity(VideoBeautificationActivity.class, intent).setup().get();
        TestSupport.tap(screen, R.id.vaw_add_text);
        TestSupport.tap(screen, R.id.vaw_add_water);
        PopupWindow labels = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ViewGroup row = (ViewGroup) ((ViewGroup) labels.getContentView()).getChildAt(0);
        TestSupport.tap(row.getChildAt(0));
        // One text bubble and the sticker from the first row of the popup make two overlays.
        assertEquals(2, screen.viewList.size());

        TestSupport.tap(screen, R.id.toolbar_menu_img);
        File out = waitForOutput(Key.SAVE_PATH_VIDEO, ".mp4", 120000);
        assertEquals(3.0, TestSupport.duration(out), 0.3);
        // drawn in during 0..2 s, gone after
        assertTrue(diff(frame(out, 1.0), frame(src, 1.0)) > 3 * diff(frame(out, 2.7), frame(src, 2.7)) + 1);
    }
}
