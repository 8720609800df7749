/*
 * Checks the video-extraction screen end to end against a local HTTP site started for each test in
 * a temporary folder. The site's base URL is published to the app through the videosite.url system
 * property. Text holding a share link is parsed, and the resolved clip address is passed to the
 * player screen in the video_url extra. Saving then either downloads the file through the
 * downloader's service into the save folders, or, for an unpaid user, shows the VIP dialog.
 * Media-player metadata, storage state and free space are registered on Robolectric shadows so
 * playback and the download can run without a device.
 */
package com.fensazo.watermarks;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.widget.EditText;
import android.widget.ImageView;

import com.blankj.utilcode.util.PathUtils;
import com.fensazo.watermarks.activity.VideoExtractActivity;
import com.fensazo.watermarks.activity.VideoPlayActivity;
import com.fensazo.watermarks.bean.ConstantsBean;
import com.fensazo.watermarks.constant.Key;
import com.fensazo.watermarks.dialog.VipDialog;
import com.gtdev5.geetolsdk.mylibrary.beans.Vip;
import com.liulishuo.filedownloader.services.FileDownloadService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.file.Files;

import videosite.VideoSiteServer;

/** Video-link extraction: a share link on the stand-in site becomes a played and downloaded video. */
@RunWith(RobolectricTestRunner.class)
public class ExtractTest {

    /**
     * Started in setUp on port 0, so a free port is chosen, and stopped in tearDown; each test
     * gets its own site and folder.
     */
    private VideoSiteServer site;
    private File folder;
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Replaces the static membership record with a fresh one before each test, so paid state
        // from an earlier test cannot leak in.
        ConstantsBean.mVip = new Vip();
        folder = Files.createTempDirectory("videosite").toFile();
        site = VideoSiteServer.start(0, folder);
        // Set before any screen is built, so code running in this JVM can find the site; tearDown
        // clears it.
        System.setProperty("videosite.url", site.getBaseUrl());
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Resets shared tap state and empties the save folders, so the file-count assertions start
        // from nothing.
        TestSupport.resetTaps();
        TestSupport.clearSaved();
    }

    @After
    public void tearDown() throws Exception {
        site.stop();
        System.clearProperty("videosite.url");
    }

    /** A clip on the site, known to the emulated media player under its address on the site. */
    private File clip(String id) throws Exception {
        // Generates a one-second H.264 MP4 named after the id in the site's folder. It then
        // registers that file's site URL with a 1000 ms duration and no preparation delay, so
        // ShadowMediaPlayer can prepare and play it.
        File mp4 = TestSupport.video(folder, id + ".mp4", 1, "libx264");
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(site.getBaseUrl() + "/video/" + id + ".mp4"),
                new ShadowMediaPlayer.MediaInfo(1000, 0));
        return mp4;
    }

    private VideoExtractActivity extract(String text) {
        // Builds a fresh extraction screen, types the text and presses extract. Results are read
        // afterwards from the returned activity's shadow.
        VideoExtractActivity screen = Robolectric.buildActivity(VideoExtractActivity.class).setup().get();
        ((EditText) screen.findViewById(R.id.et_video_extract)).setText(text);
        screen.findViewById(R.id.bt_video_extract).performClick();
        return screen;
    }

    private Intent playerIntent(VideoExtractActivity screen) {
        // Waits up to 20 seconds, because parsing the link and asking the site happen
        // asynchronously; it also asserts that the started screen is the player.
        TestSupport.waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null, 20000);
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(VideoPlayActivity.class.getName(), next.getComponent().getClassName());
        return next;
    }

    @Test
    public void copiedDouyinLinkIsPlayedAndDownloaded() throws Exception {
        File source = clip("a1b2c3");
        // The user copied the share link; the screen pastes it from the clipboard by itself.
        ClipboardManager cm = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        // Only the clipboard is set before the screen is built. The wait below can therefore pass
        // only if the screen fills the field by itself.
        cm.setPrimaryClip(ClipData.newPlainText("share", "https://v.douyin.com/a1b2c3/ 复制此链接"));
        VideoExtractActivity screen = Robolectric.buildActivity(VideoExtractActivity.class).setup().get();
        EditText field = screen.findViewById(R.id.et_video_extract);
        TestSupport.waitFor(() -> field.getText().length() > 0, 5000);
        screen.findViewById(R.id.bt_video_extract).performClick();
        Intent next = playerIntent(screen);
        // The parsed link resolves to the clip's address on the site, built from the share id
        // a1b2c3.
        assertEquals(site.getBaseUrl() + "/video/a1b2c3.mp4", next.getStringExtra("video_url"));

        VideoPlayActivity player = Robolectric.buildActivity(VideoPlayActivity.class, next).setup().get();
        // Child 3 of the player view is treated as its start button. The wait passes once that
        // button's drawable comes from the platform pause icon, which shows that playback began.
        ImageView startButton = (ImageView) player.videoPlayer.getChildAt(3);
        TestSupport.waitFor(() -> shadowOf(startButton.getDrawable()).getCreatedFromResId()
                == android.R.drawable.ic_media_pause, 5000);

        TestSupport.setPaid();
        // The phone's storage is mounted and has room for the download.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Registers 1,048,576 total blocks (1 << 20) with 524,288 free and available (1 << 19) for
        // the root path. A free-space check before downloading therefore sees room.
        ShadowStatFs.registerStats("/", 1 << 20, 1 << 19, 1 << 19);
        player.findViewById(R.id.video_play_save).performClick();
        // The downloader's service runs in the app's process; the system starts it when asked.
        TestSupport.waitFor(() -> shadowOf(app).peekNextStartedService() != null, 10000);
        Intent service = shadowOf(app).getNextStartedService();
        // Robolectric only records started service intents, so the recorded intent is replayed
        // into a real SharedMainProcessService. The service is created and given startCommand with
        // flags 0 and start id 1.
        Robolectric.buildService(FileDownloadService.SharedMainProcessService.class, service).create().startCommand(0, 1);

        // The completion dialog marks the end of the download. The single saved file must then
        // match the source byte for byte.
        TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(), 20000);
        File[] saved = new File(Key.SAVE_PATH_VIDEO).listFiles();
        assertEquals(1, saved.length);
        assertArrayEquals(Files.readAllBytes(source.toPath()), Files.readAllBytes(saved[0].toPath()));
        assertEquals("视频下载完成", ShadowToast.getTextOfLatestToast());
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(saved[0].getPath()));
        assertTrue(new File(PathUtils.getExternalAppDownloadPath()).isDirectory());
        // Besides the save folder, a copy also lands in the external movies folder with the
        // source's length.
        File[] movies = new File(PathUtils.getExternalMoviesPath()).listFiles();
        assertEquals(1, movies.length);
        assertEquals(source.length(), movies[0].length());
        // The copy goes by path here, so no media store entry is made and left empty.
        assertTrue(shadowOf(app.getContentResolver()).getInsertStatements().isEmpty());
    }

    @Test
    public void textWithoutShareLinkOrUnknownVideoIsRefused() throws Exception {
        // The refusal toast is read right after the click, so this rejection must happen
        // synchronously, and no player may start.
        VideoExtractActivity screen = extract("看看这个视频 https://example.com/a1b2c3/");
        assertEquals("请复制抖音或者快手的链接", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(screen).getNextStartedActivity());

        // A share link whose video the site does not have: the parser finds no address.
        screen = extract("https://v.douyin.com/missing/");
        // The missing id needs a round trip to the site, so the failure toast is polled for up to
        // 20 seconds.
        TestSupport.waitFor(() -> "视频提取失败,请复制正确的链接".equals(ShadowToast.getTextOfLatestToast()), 20000);
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void kuaishouShareTextOpensPlayerAndUnpaidSaveShowsVipPrompt() throws Exception {
        // The returned file is not needed; only the clip on the site and its registered media info
        // matter here.
        clip("ks42");
        VideoExtractActivity screen = extract("快手作品 https://v.kuaishou.com/ks42 复制此消息，打开快手");
        Intent next = playerIntent(screen);
        assertEquals(site.getBaseUrl() + "/video/ks42.mp4", next.getStringExtra("video_url"));

        VideoPlayActivity player = Robolectric.buildActivity(VideoPlayActivity.class, next).setup().get();
        // The membership record is still the unpaid one from setUp, so saving must stop at the VIP
        // dialog. No download service may start, and the save folder must be absent or empty.
        player.findViewById(R.id.video_play_save).performClick();
        TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() instanceof VipDialog, 5000);
        assertNull(shadowOf(app).getNextStartedService());
        File[] saved = new File(Key.SAVE_PATH_VIDEO).listFiles();
        assertTrue(saved == null || saved.length == 0);
    }
}
