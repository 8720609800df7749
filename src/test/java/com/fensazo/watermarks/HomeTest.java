/*
 * Exercises the home screen, its drawer and its hosted tabs under Robolectric with native
 * graphics. Each test drives clicks and reads the intents or toasts that follow. Video tiles go
 * through pickVideo, which answers the picture-selection library's static result listener
 * directly. Album tiles are answered by handing an EasyPhotos result back to the screen that
 * asked. Tests share the static Key save paths and the tap state, so every test starts by emptying
 * the folders and resetting taps, and each click is preceded by idling the looper.
 */
package com.fensazo.watermarks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.fensazo.watermarks.activity.*;
import com.fensazo.watermarks.activity.feed.FeedbackListActivity;
import com.fensazo.watermarks.constant.Key;
import com.fensazo.watermarks.whole.easyphotos.EasyPhotos;
import com.fensazo.watermarks.whole.easyphotos.EasyPhotosActivity;
import com.fensazo.watermarks.whole.easyphotos.models.album.entity.Photo;
import com.fensazo.watermarks.whole.editpic.marker.WaterMarkActivity;
import com.gtdev5.geetolsdk.mylibrary.util.DataSaveUtils;
import com.luck.picture.lib.config.PictureSelectionConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.meltavik.cleaner.phonemaster.ui.ServiceAgreementDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;

/** The home screen: counts of saved works, banner, every tile and drawer entry, share, update check, contact. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HomeTest {

    /** Empty save folders (Key's paths stay the same for every test of the run). */
    @Before
    public void folders() {
        TestSupport.clearSaved();
        TestSupport.resetTaps();
        // The native graphics' NIO classes are looked up on the main thread, not first on a decoder thread.
        android.graphics.Bitmap.createBitmap(1, 1, android.graphics.Bitmap.Config.ARGB_8888)
                .copyPixelsToBuffer(java.nio.ByteBuffer.allocate(4));
    }

    /**
     * Creates each named empty file in dir. The assertion fails if a name already exists, because
     * createNewFile then returns false.
     */
    static void touch(String dir, String... names) throws Exception {
        for (String name : names) {
            assertTrue(new File(dir, name).createNewFile());
        }
    }

    @Test
    public void countsFollowTheFoldersAndTheBannerShows() throws Exception {
        // Four video files give a count of 3, four picture files give 3, and two music files give
        // 1, so one file in each of these sets is not counted.
        touch(Key.SAVE_PATH_VIDEO, "a.mp4", "b.mp4", "c.avi", "notes.txt");
        touch(Key.SAVE_PATH, "a.jpg", "b.png", "c.gif", "d.webp");
        touch(Key.SAVE_PATH_MUSIC, "a.m4a", "b.mp3");
        ActivityController<MainActivity> home = TestSupport.startHome();
        MainActivity main = home.get();
        assertEquals("3", main.tv_videoNum.getText().toString());
        assertEquals("3", main.tv_picNum.getText().toString());
        assertEquals("1", main.tv_musicNum.getText().toString());
        // The banner's three real pages do not depend on the save folders.
        assertEquals(3, main.mnBanner.getRealCount());
        assertTrue(main.mnBanner.isShown());

        new File(Key.SAVE_PATH_VIDEO, "a.mp4").delete();
        touch(Key.SAVE_PATH_MUSIC, "c.m4a");
        // Pausing and resuming the same activity recounts. Deleting a.mp4 drops the videos from 3
        // to 2, and adding c.m4a lifts the music from 1 to 2, so .m4a files are counted.
        home.pause().resume();
        assertEquals("2", main.tv_videoNum.getText().toString());
        assertEquals("2", main.tv_musicNum.getText().toString());
    }

    /**
     * How a tile reaches its tool. DIRECT starts it on click. VIDEO goes through the video picker
     * first. ALBUM opens the EasyPhotos album, whose result then starts the tool.
     */
    private static final int DIRECT = 0, VIDEO = 1, ALBUM = 2;

    /**
     * Each row holds a view id, its kind and the activity expected to open. Ids beginning with
     * left_ and the user controls sit in the drawer, which the test opens first. Two rows each
     * share LoginActivity and FeedbackListActivity.
     */
    private static final Object[][] TILES = {
            {R.id.video_add_watermark, VIDEO, VideoBeautificationActivity.class},
            {R.id.video_compression, VIDEO, VideoCompressionActivity.class},
            {R.id.change_video_voice, VIDEO, VideoChangeDubActivity.class},
            {R.id.video_cover_select, VIDEO, VideoCoverSelectActivity.class},
            {R.id.video_conver_gif, VIDEO, VideoConvertGIFActivity.class},
            {R.id.video_size_cut, VIDEO, VideoCutActivity.class},
            {R.id.extract_music, VIDEO, AudioVideoSeparationActivity.class},
            {R.id.video_spin, VIDEO, VideoSpinActivity.class},
            {R.id.main_out_video_water, VIDEO, VideoWatermarkingActivity.class},
            {R.id.video_play_back, VIDEO, VideoPlaybackActivity.class},
            {R.id.video_speed, VIDEO, VideoSpeedActivity.class},
            {R.id.video_time_cut, VIDEO, VideoCropActivity.class},
            {R.id.video_md5_trasnform, VIDEO, VideoTransformActivity.class},
            {R.id.video_mirroring, VIDEO, VideoMirroringActivity.class},
            {R.id.video_music, VIDEO, AudioVideoSynthesisActivity.class},
            {R.id.image_video, DIRECT, ImageVideoActivity.class},
            {R.id.video_extract, DIRECT, VideoExtractActivity.class},
            {R.id.video_stitching, DIRECT, VideoSpliceActivity.class},
            {R.id.pic_cut, DIRECT, ClipPictureActivity.class},
            {R.id.video_works, DIRECT, VideoWorksActivity.class},
            {R.id.picture_works, DIRECT, PicWorksActivity.class},
            {R.id.music_works, DIRECT, MusicWorksActivity.class},
            {R.id.main_out_pic_water, ALBUM, ImageOutWatermarkActivity.class},
            {R.id.pic_beautify, ALBUM, WaterMarkActivity.class},
            {R.id.pic_transformation, ALBUM, ImgPictureTransformationActivity.class},
            {R.id.iv_head, DIRECT, LoginActivity.class},
            {R.id.user_info, DIRECT, LoginActivity.class},
            {R.id.tv_vip_center, DIRECT, VipCenterActivity.class},
            {R.id.left_feedback, DIRECT, FeedbackListActivity.class},
            {R.id.left_suggest, DIRECT, FeedbackListActivity.class},
            {R.id.left_help, DIRECT, BrowserUsActivity.class},
    };

    @Test
    @SuppressWarnings("unchecked")
    public void everyTileAndDrawerEntryOpensItsScreen() throws Exception {
        // A one-second H.264 clip in the cache, which the picker returns for every VIDEO tile.
        File clip = TestSupport.video(new File(RuntimeEnvironment.getApplication().getCacheDir(), "in"), "clip.mp4", 1, "libx264");
        File picture = new File(Key.SAVE_PATH, "p.png");
        // A 40x30 PNG in the picture save folder serves as the album pick; its size matches the
        // Photo built for the result.
        android.graphics.Bitmap.createBitmap(40, 30, android.graphics.Bitmap.Config.ARGB_8888)
                .compress(android.graphics.Bitmap.CompressFormat.PNG, 100, new java.io.FileOutputStream(picture));
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        MainActivity main = TestSupport.startHome().get();

        // Advancing the looper 50 ms at a time, 30 times, is 1.5 seconds in all. Drawing a frame
        // at each step lets the drawer's slide run to its end before openness is checked.
        main.findViewById(R.id.my_center).performClick();
        // Frames of the drawer's slide.
        android.graphics.Bitmap frame = android.graphics.Bitmap.createBitmap(10, 10, android.graphics.Bitmap.Config.ARGB_8888);
        for (int i = 0; i < 30; i++) {
            shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            main.getWindow().getDecorView().draw(new android.graphics.Canvas(frame));
        }
        assertTrue(main.drawerLayout.isDrawerOpen(Gravity.START));

        for (Object[] tile : TILES) {
            // The resource entry name labels each assertion, so a failure names the tile it came
            // from.
            String name = main.getResources().getResourceEntryName((Integer) tile[0]);
            View view = main.findViewById((Integer) tile[0]);
            Class<?> target = (Class<?>) tile[2];
            int kind = (Integer) tile[1];
            Intent next;
            if (kind == VIDEO) {
                next = pickVideo(main, view, clip);
                // An H.264 pick reaches its tool with the path unchanged in the result extra.
                assertEquals(name, clip.getPath(), next.getStringExtra("result"));
            } else {
                // Idles a second of looper time before the click, as pickVideo does, so each click
                // is spaced from the one before.
                shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
                view.performClick();
                next = shadowOf(main).getNextStartedActivity();
            }
            if (kind == ALBUM) {
                assertEquals(name, EasyPhotosActivity.class.getName(), next.getComponent().getClassName());
                // The album result is one Photo of the PNG. Handing it back to the home screen
                // must make it start the tool, which is read as the next started intent.
                ArrayList<Photo> photos = new ArrayList<>(Collections.singletonList(new Photo(picture.getPath(), 40, 30, 0)));
                Intent data = new Intent().putParcelableArrayListExtra(EasyPhotos.RESULT_PHOTOS, photos);
                shadowOf(main).receiveResult(next, Activity.RESULT_OK, data);
                next = shadowOf(main).getNextStartedActivity();
            }
            assertEquals(name, target.getName(), next.getComponent().getClassName());
            Activity opened = Robolectric.buildActivity((Class<Activity>) target, next).setup().get();
            // A screen that set its layout has at least one child under android.R.id.content.
            assertTrue(name, ((android.view.ViewGroup) opened.findViewById(android.R.id.content)).getChildCount() > 0);
            // The title bar's menu control, where the screen shows one, lies wholly inside the window.
            for (int id : new int[]{R.id.toolbar_menu, R.id.toolbar_menu_img}) {
                View menu = opened.findViewById(id);
                android.graphics.Rect seen = new android.graphics.Rect();
                // An absent or hidden control passes. A shown one must have a visible rectangle as
                // large as itself in both dimensions, so no part is clipped by the window.
                assertTrue(name, menu == null || !menu.isShown() || menu.getGlobalVisibleRect(seen)
                        && seen.width() == menu.getWidth() && seen.height() == menu.getHeight());
            }
        }
    }

    @Test
    public void shareUpdateCheckAndContact() {
        MainActivity main = TestSupport.startHome().get();
        // The share text must be the share_url taken from the saved update config, which the first
        // launch stored.
        String url = DataSaveUtils.getInstance().getUpdate().getShare_url();
        assertFalse(url.isEmpty());
        // Each of the three share controls starts a chooser wrapping an ACTION_SEND whose text is
        // that URL. Idling lets any posted work run before the intent is read.
        for (int id : new int[]{R.id.left_share, R.id.share, R.id.tv_share}) {
            main.findViewById(id).performClick();
            shadowOf(android.os.Looper.getMainLooper()).idle();
            Intent chooser = shadowOf(main).getNextStartedActivity();
            assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
            Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(Intent.ACTION_SEND, send.getAction());
            assertEquals(url, send.getStringExtra(Intent.EXTRA_TEXT));
        }

        for (int id : new int[]{R.id.left_check_update, R.id.left_check_update_layout}) {
            // The toast log is reset before each click, so each update-check control is proven to
            // show the already-latest toast on its own.
            ShadowToast.reset();
            main.findViewById(id).performClick();
            shadowOf(android.os.Looper.getMainLooper()).idle();
            assertEquals("当前已是最新版本~", ShadowToast.getTextOfLatestToast());
        }

        main.findViewById(R.id.left_contact_service).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The dialog's negative button is expected to copy 123456789 to the clipboard and confirm
        // with a toast.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        ClipboardManager cm = (ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("123456789", cm.getText().toString());
        assertEquals("已复制到粘贴板", ShadowToast.getTextOfLatestToast());
    }

    private static void clickLink(android.widget.TextView text, String label) {
        // Finds the label in the TextView's spanned text and fires the single ClickableSpan that
        // covers its first character. The assertion fails unless exactly one span is found there.
        android.text.Spanned spanned = (android.text.Spanned) text.getText();
        int start = spanned.toString().indexOf(label);
        android.text.style.ClickableSpan[] spans = spanned.getSpans(start, start + 1, android.text.style.ClickableSpan.class);
        assertEquals(1, spans.length);
        spans[0].onClick(text);
    }

    private static String loadedBy(Intent intent) {
        // Builds the in-app browser from the given intent and returns the URL its WebView loaded
        // last.
        BrowserUsActivity browser = Robolectric.buildActivity(BrowserUsActivity.class, intent).setup().get();
        return shadowOf(browser.bWebView).getLastLoadedUrl();
    }

    /** The links of the agreement dialog and of the home screen, and the help entry, load their pages. */
    @Test
    public void browserAndHelpLoadTheirPages() {
        // The static dialog may still hold one from an earlier test; clearing it makes the next
        // lines read the dialog of this launch.
        ServiceAgreementDialog.dialog = null;
        GuidePagesActivity splash = Robolectric.buildActivity(GuidePagesActivity.class).setup().get();
        android.widget.TextView content = ServiceAgreementDialog.dialog.findViewById(R.id.sa_content);
        clickLink(content, "《隐私政策》");
        // Each agreement link opens the browser with a fixed page address. The home screen's links
        // below load MainActivity's constants instead.
        assertEquals("https://cdn.agreement.example/privacy_policy.html", loadedBy(shadowOf(splash).getNextStartedActivity()));
        clickLink(content, "《用户协议》");
        assertEquals("https://cdn.agreement.example/user_agreemen.html", loadedBy(shadowOf(splash).getNextStartedActivity()));

        MainActivity main = TestSupport.startHome().get();
        clickLink(main.yszcFwxy, "《隐私政策》");
        assertEquals(MainActivity.XY_POLICY, loadedBy(shadowOf(main).getNextStartedActivity()));
        clickLink(main.yszcFwxy, "《用户协议》");
        assertEquals(MainActivity.XY_USER, loadedBy(shadowOf(main).getNextStartedActivity()));
        main.findViewById(R.id.left_help).performClick();
        Intent help = shadowOf(main).getNextStartedActivity();
        // The help entry passes the bundled help page to the browser.
        assertEquals("file:///android_asset/help/02.html", loadedBy(help));

        // With no page given, the browser shows its bundled page.
        assertEquals("file:///android_asset/conceal2.html", loadedBy(new Intent()));

        // The help intent is redirected to HelpActivity, which must load the same page and show
        // its own title.
        HelpActivity helpScreen = Robolectric.buildActivity(HelpActivity.class, help.setClass(main, HelpActivity.class)).setup().get();
        assertEquals("file:///android_asset/help/02.html", shadowOf(helpScreen.wvHelp).getLastLoadedUrl());
        assertEquals("使用帮助", ((android.widget.TextView) helpScreen.findViewById(R.id.toolbar_title)).getText().toString());
    }

    private static androidx.fragment.app.FragmentActivity host(androidx.fragment.app.Fragment fragment) {
        // Hosts the fragment in a bare FragmentActivity's content view. commitNow attaches it at
        // once, and idling runs posted work, so its views exist when this returns.
        androidx.fragment.app.FragmentActivity host = Robolectric.buildActivity(androidx.fragment.app.FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return host;
    }

    private static Intent pickVideo(Activity host, View tile, File clip) throws Exception {
        // Spaces the tap in both real time and looper time, then clicks the tile and checks that a
        // screen of the picture-selection library started. One LocalMedia with the clip's path is
        // then given straight to the library's static result listener, without driving its
        // screens. The tile may transcode before starting the tool, so the second wait allows 20
        // seconds.
        Thread.sleep(800); // the picker takes one tap per 800 ms of real time
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        tile.performClick();
        TestSupport.waitFor(() -> shadowOf(host).peekNextStartedActivity() != null, 10000);
        assertTrue(shadowOf(host).getNextStartedActivity().getComponent().getClassName().startsWith("com.luck.picture.lib"));
        LocalMedia media = new LocalMedia();
        media.setPath(clip.getPath());
        // The listener is static, so it holds the callback of the tile clicked last.
        PictureSelectionConfig.listener.onResult(new ArrayList<>(Collections.singletonList(media)));
        TestSupport.waitFor(() -> shadowOf(host).peekNextStartedActivity() != null, 20000);
        return shadowOf(host).getNextStartedActivity();
    }

    /** The video and picture tabs, hosted by an activity: tiles open their tools, the grid lists the saved pictures. */
    @Test
    public void hostedFragmentsOpenToolsAndListPictures() throws Exception {
        File clip = TestSupport.video(new File(RuntimeEnvironment.getApplication().getCacheDir(), "in"), "clip.mp4", 1, "libx264");
        touch(Key.SAVE_PATH, "a.jpg", "b.png", "c.txt");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);

        com.fensazo.watermarks.fragment.VideoFragment video = new com.fensazo.watermarks.fragment.VideoFragment();
        androidx.fragment.app.FragmentActivity host = host(video);
        // Video tab tiles, each with the tool that should open after a pick.
        Object[][] videoTiles = {
                {R.id.video_spqsy, VideoWatermarkingActivity.class},
                {R.id.video_spjsy, VideoBeautificationActivity.class},
                {R.id.video_spbs, VideoSpeedActivity.class},
                {R.id.video_yptq, AudioVideoSeparationActivity.class},
                {R.id.video_spjj, VideoCropActivity.class},
        };
        for (Object[] tile : videoTiles) {
            Intent next = pickVideo(host, video.getView().findViewById((Integer) tile[0]), clip);
            assertEquals(((Class<?>) tile[1]).getName(), next.getComponent().getClassName());
            assertEquals(clip.getPath(), next.getStringExtra("result"));
        }
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The extraction tile opens its screen without a pick.
        video.getView().findViewById(R.id.video_sptq).performClick();
        assertEquals(VideoExtractActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());

        com.fensazo.watermarks.fragment.PictureFragment picture = new com.fensazo.watermarks.fragment.PictureFragment();
        androidx.fragment.app.FragmentActivity picHost = host(picture);
        // Page 0 of the tab's pager holds the grid of saved pictures. It lists 2 of the three
        // files, so c.txt is left out.
        androidx.fragment.app.Fragment page = ((androidx.fragment.app.FragmentPagerAdapter) picture.mViewPager.getAdapter()).getItem(0);
        assertTrue(page.isAdded());
        RecyclerView grid = ((com.fensazo.watermarks.fragment.PictureViewPagerFragment) page).mlist;
        assertEquals(2, grid.getAdapter().getItemCount());
        // The tab's pages belong to the tab: removing it removes them.
        picHost.getSupportFragmentManager().beginTransaction().remove(picture).commitNow();
        for (androidx.fragment.app.Fragment f : picHost.getSupportFragmentManager().getFragments()) {
            assertFalse(f instanceof com.fensazo.watermarks.fragment.PictureViewPagerFragment);
        }
        // Adding the same fragment back runs its view creation again, which the title-count check
        // depends on.
        picHost.getSupportFragmentManager().beginTransaction().add(android.R.id.content, picture).commitNow();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // Its view made again, the strip still has one title per page.
        assertEquals(4, picture.mDataList.size());

        // pickVideo is reused for this picture tile because it answers the same static listener.
        // The jpg's path reaches ImageOutActivity unchanged.
        Intent next = pickVideo(picHost, picture.getView().findViewById(R.id.picture_tpqsy), new File(Key.SAVE_PATH, "a.jpg"));
        assertEquals(ImageOutActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(Key.SAVE_PATH + "/a.jpg", next.getStringExtra("result"));
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        picture.getView().findViewById(R.id.picture_tpjq).performClick();
        assertEquals(ClipPictureActivity.class.getName(), shadowOf(picHost).getNextStartedActivity().getComponent().getClassName());
        // Each row holds a tile id, the expected request code and the expected EXTRA_COUNT. For
        // example, picture_pljsy must ask with code 103 and count 100, and picture_tppj with code
        // 105 and count 9.
        int[][] albums = {{R.id.picture_tpjsy, 102, 1}, {R.id.picture_zjsy, 102, 1}, {R.id.picture_ewmsy, 102, 1},
                {R.id.picture_pljsy, 103, 100}, {R.id.picture_tpmh, 104, 1}, {R.id.picture_tppj, 105, 9}};
        for (int[] album : albums) {
            shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            picture.getView().findViewById(album[0]).performClick();
            org.robolectric.shadows.ShadowActivity.IntentForResult opened = shadowOf(picHost).getNextStartedActivityForResult();
            assertEquals(EasyPhotosActivity.class.getName(), opened.intent.getComponent().getClassName());
            assertEquals(album[1], opened.requestCode);
            assertEquals(album[2], opened.intent.getIntExtra(EasyPhotosActivity.EXTRA_COUNT, 0));
        }
    }

    /** A clip the encoder refuses (odd-sized MJPEG): the home tile and the video tab say so and open no tool. */
    @Test
    public void failedTranscodeIsReportedAndOpensNothing() throws Exception {
        File odd = new File(RuntimeEnvironment.getApplication().getCacheDir(), "odd.avi");
        // A one-second, 10 fps MJPEG AVI at 161x121. Its odd width and height cannot be encoded as
        // H.264 in 4:2:0, so transcoding fails.
        TestSupport.run("ffmpeg", "-v", "error", "-y", "-f", "lavfi", "-i", "testsrc=size=161x121:rate=10", "-t", "1",
                "-c:v", "mjpeg", odd.getPath());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        com.fensazo.watermarks.fragment.VideoFragment video = new com.fensazo.watermarks.fragment.VideoFragment();
        Activity host = host(video);
        MainActivity main = TestSupport.startHome().get();
        // One tile on the home screen and one on the hosted video tab, each paired with the
        // activity that records what it starts.
        Object[][] tiles = {{main, main.findViewById(R.id.video_speed)}, {host, video.getView().findViewById(R.id.video_spjsy)}};
        for (Object[] tile : tiles) {
            Activity screen = (Activity) tile[0];
            Thread.sleep(800);
            shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            ((View) tile[1]).performClick();
            TestSupport.waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null, 10000);
            shadowOf(screen).getNextStartedActivity(); // the picker
            LocalMedia media = new LocalMedia();
            media.setPath(odd.getPath());
            // The toast log is reset before the pick is delivered, so only the transcode failure
            // toast can satisfy the wait; up to 30 seconds are allowed for it.
            ShadowToast.reset();
            PictureSelectionConfig.listener.onResult(new ArrayList<>(Collections.singletonList(media)));
            TestSupport.waitFor(() -> "转码异常".equals(ShadowToast.getTextOfLatestToast()), 30000);
            assertEquals(null, shadowOf(screen).getNextStartedActivity());
        }
    }

    /** A picked video not in H.264 is re-encoded before its tool opens, except for the end-watermark tool; a cancelled pick says so. */
    @Test
    public void nonH264PickIsTranscodedFirstAndCancelIsReported() throws Exception {
        // The clip is encoded as MPEG-4 Part 2, not H.264.
        File clip = TestSupport.video(new File(RuntimeEnvironment.getApplication().getCacheDir(), "in"), "old.mp4", 1, "mpeg4");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        MainActivity main = TestSupport.startHome().get();

        Intent next = pickVideo(main, main.findViewById(R.id.video_speed), clip);
        assertEquals(VideoSpeedActivity.class.getName(), next.getComponent().getClassName());
        // The encode extra is true, and the result names a new file in the video save folder. That
        // file must probe as h264 and last 1 second, give or take 0.2.
        assertTrue(next.getBooleanExtra("encode", false));
        File encoded = new File(next.getStringExtra("result"));
        assertEquals(new File(Key.SAVE_PATH_VIDEO).getPath(), encoded.getParent());
        assertEquals("h264", TestSupport.probe(encoded, "stream=codec_name", "v:0"));
        assertEquals(1.0, TestSupport.duration(encoded), 0.2);

        next = pickVideo(main, main.findViewById(R.id.video_add_watermark), clip);
        assertEquals(VideoBeautificationActivity.class.getName(), next.getComponent().getClassName());
        // The same clip picked on video_add_watermark reaches VideoBeautificationActivity with the
        // original path, without re-encoding.
        assertEquals(clip.getPath(), next.getStringExtra("result"));

        Thread.sleep(800);
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        main.findViewById(R.id.video_spin).performClick();
        TestSupport.waitFor(() -> shadowOf(main).peekNextStartedActivity() != null, 10000);
        // The picker's start is consumed, so the final check sees only what the cancel itself
        // starts.
        shadowOf(main).getNextStartedActivity();
        // Cancelling goes through the same static listener; the failure toast must appear at once,
        // and no tool may start.
        PictureSelectionConfig.listener.onCancel();
        assertEquals("选择视频失败", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(main).getNextStartedActivity());
    }
}
