/*
 * Robolectric tests that drive the video, picture and music works galleries from the home screen
 * against real files in the save folders. Each gallery test writes two files, makes one a minute
 * older, starts the home screen and checks its count, then clicks the tile and launches whichever
 * activity that click started. It then previews, renames, shares and deletes rows through the
 * adapter's views, and checks the home count again after a pause and resume. The helpers resolve
 * started intents and find row views by adapter position. They also read shared content links back
 * through the content resolver, so the bytes are checked end to end.
 */
package com.fensazo.watermarks;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.content.DialogInterface;
import android.graphics.SurfaceTexture;
import android.net.Uri;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.fensazo.watermarks.activity.MainActivity;
import com.fensazo.watermarks.activity.MusicWorksActivity;
import com.fensazo.watermarks.activity.PicWorksActivity;
import com.fensazo.watermarks.activity.PicturePreviewActivity;
import com.fensazo.watermarks.activity.PreviewActivity;
import com.fensazo.watermarks.activity.VideoPreviewActivity;
import com.fensazo.watermarks.activity.VideoWorksActivity;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.fensazo.watermarks.bean.VideoDetailBean;
import com.fensazo.watermarks.constant.Key;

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
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/** The works galleries: newest first, preview, rename, share, delete; the home count follows. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WorksTest {

    @Before
    public void folders() {
        // Runs HomeTest's per-test folder setup, so these tests use the same save-folder
        // preparation as the home tests.
        new HomeTest().folders();
    }

    /**
     * Drains the main looper so the home screen's pending work runs before the tile click. It then
     * takes the intent that the click started and fully sets up that activity. Callers cast the
     * result to the gallery class they expect.
     */
    private static Activity open(MainActivity main, int tile) {
        shadowOf(android.os.Looper.getMainLooper()).idle();
        main.findViewById(tile).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        return Robolectric.buildActivity(activityClass(next), next).setup().get();
    }

    @SuppressWarnings("unchecked")
    private static Class<Activity> activityClass(Intent intent) {
        try {
            // The component's class name is loaded reflectively. A class that cannot be found
            // becomes an AssertionError, so callers need no checked exception.
            return (Class<Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    private static View child(BaseQuickAdapter<?, ?> adapter, RecyclerView list, int position, int id) {
        // getViewByPosition gives null for a row that is not bound. The assert makes such a case
        // fail here rather than as a null pointer at the later click.
        View v = adapter.getViewByPosition(list, position, id);
        assertNotNull(v);
        return v;
    }

    private static List<String> names(List<VideoDetailBean> beans) {
        List<String> out = new ArrayList<>();
        for (VideoDetailBean b : beans) {
            // Only the bean name is kept. The tests expect it without an extension, so "newer.mp4"
            // is listed as "newer".
            out.add(b.getName());
        }
        return out;
    }

    private static void rename(BaseQuickAdapter<?, ?> adapter, RecyclerView list, int position, String name) {
        // The edit icon must enable the name field, which the assert checks. Firing
        // IME_ACTION_DONE on the field is what commits the new name, so no dialog is involved for
        // videos and pictures.
        child(adapter, list, position, R.id.im_video_edit).performClick();
        EditText field = (EditText) child(adapter, list, position, R.id.tv_item_video_name);
        assertTrue(field.isEnabled());
        field.setText(name);
        field.onEditorAction(EditorInfo.IME_ACTION_DONE);
    }

    /** The chooser's send intent, whose content link opens and reads back the shared file. */
    private static Intent sharedIntent(Activity activity, File shared) throws Exception {
        // This is the most recent started intent, so it must be read straight after the share
        // click, before anything else starts an activity.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertReadsBack(send.getParcelableExtra(Intent.EXTRA_STREAM), shared);
        return send;
    }

    private static void assertReadsBack(Uri link, File file) throws Exception {
        // A content scheme is required. Opening the link through the resolver goes through the
        // provider, and the bytes must equal the file on disk.
        assertEquals("content", link.getScheme());
        try (InputStream in = RuntimeEnvironment.getApplication().getContentResolver().openInputStream(link)) {
            assertArrayEquals(Files.readAllBytes(file.toPath()), in.readAllBytes());
        }
    }

    /** Every FileProvider authority that the code names hands out links that open. */
    @Test
    public void linksUnderEachNamedAuthorityOpen() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        File file = picture("linked.png", Bitmap.CompressFormat.PNG);
        // The list covers the constant authority, one built from the package_names string, one
        // from the package name with a capital P, and one fixed name. getUriForFile fails for an
        // authority that is not declared or for a file outside its configured paths, so each one
        // must cover SAVE_PATH.
        for (String authority : new String[]{Key.FILE_PROVIDER, app.getString(R.string.package_names) + ".fileprovider",
                app.getPackageName() + ".fileProvider", "com.fensazo.bookkeeping.fileprovider"}) {
            assertReadsBack(FileProvider.getUriForFile(app, authority, file), file);
        }
    }

    @Test
    public void videoWorksListPreviewRenameShareDelete() throws Exception {
        File older = TestSupport.video(new File(Key.SAVE_PATH_VIDEO), "older.mp4", 1, "libx264");
        File newer = TestSupport.video(new File(Key.SAVE_PATH_VIDEO), "newer.mp4", 1, "libx264");
        // Both files are written moments apart. Moving the older file's modified time back 60
        // seconds makes the newest-first order deterministic.
        older.setLastModified(System.currentTimeMillis() - 60000);
        ActivityController<MainActivity> home = TestSupport.startHome();
        MainActivity main = home.get();
        assertEquals("2", main.tv_videoNum.getText().toString());

        VideoWorksActivity works = (VideoWorksActivity) open(main, R.id.video_works);
        // The wait requires both the data and the laid-out children, because child() only finds
        // rows that are bound. The timeout is 10000 ms.
        TestSupport.waitFor(() -> works.adapter.getData().size() == 2 && works.listView.getChildCount() == 2, 10000);
        assertEquals(List.of("newer", "older"), names(works.adapter.getData()));

        // Row 0 is "newer" because of the sort order. Its thumbnail must open PreviewActivity with
        // that file's path, and the built preview must not finish on start.
        child(works.adapter, works.listView, 0, R.id.im_item_video_pic).performClick();
        Intent preview = shadowOf(works).getNextStartedActivity();
        assertEquals(PreviewActivity.class.getName(), preview.getComponent().getClassName());
        assertEquals(newer.getPath(), preview.getStringExtra(PreviewActivity.PATH));
        PreviewActivity player = Robolectric.buildActivity(PreviewActivity.class, preview).setup().get();
        assertFalse(player.isFinishing());

        // Renaming to "holiday" keeps the .mp4 extension and moves the file on disk. The bean's
        // path is updated too, which lets the following share send the renamed file.
        rename(works.adapter, works.listView, 0, "holiday");
        File renamed = new File(Key.SAVE_PATH_VIDEO, "holiday.mp4");
        assertTrue(renamed.exists());
        assertFalse(newer.exists());
        assertEquals(renamed.getPath(), works.adapter.getData().get(0).getPath());

        child(works.adapter, works.listView, 0, R.id.im_video_share).performClick();
        sharedIntent(works, renamed);

        // Row 1 is still "older". The wait allows for the list update not being immediate.
        child(works.adapter, works.listView, 1, R.id.im_video_delete).performClick();
        TestSupport.waitFor(() -> works.adapter.getData().size() == 1, 10000);
        assertFalse(older.exists());
        assertEquals(List.of("holiday"), names(works.adapter.getData()));

        // The count must fall from 2 to 1, so the home screen is expected to read the folder again
        // on resume rather than keep the old value.
        home.pause().resume();
        assertEquals("1", main.tv_videoNum.getText().toString());
    }

    @Test
    public void pictureWorksListPreviewRenameShareDelete() throws Exception {
        // A JPEG and a PNG share the SAVE_PATH folder, and both appear in the picture list.
        File older = picture("older.jpg", Bitmap.CompressFormat.JPEG);
        File newer = picture("newer.png", Bitmap.CompressFormat.PNG);
        older.setLastModified(System.currentTimeMillis() - 60000);
        ActivityController<MainActivity> home = TestSupport.startHome();
        MainActivity main = home.get();
        assertEquals("2", main.tv_picNum.getText().toString());

        PicWorksActivity works = (PicWorksActivity) open(main, R.id.picture_works);
        TestSupport.waitFor(() -> works.adapter.getData().size() == 2 && works.listView.getChildCount() == 2, 10000);
        assertEquals(List.of("newer", "older"), names(works.adapter.getData()));

        child(works.adapter, works.listView, 0, R.id.im_item_video_pic).performClick();
        Intent preview = shadowOf(works).getNextStartedActivity();
        assertEquals(PicturePreviewActivity.class.getName(), preview.getComponent().getClassName());
        // The picture preview reads its path from PICTURE_PATH rather than the PATH extra used by
        // the video preview.
        assertEquals(newer.getPath(), preview.getStringExtra(PicturePreviewActivity.PICTURE_PATH));
        assertFalse(Robolectric.buildActivity(PicturePreviewActivity.class, preview).setup().get().isFinishing());

        rename(works.adapter, works.listView, 0, "card");
        // The rename keeps the original .png extension.
        File renamed = new File(Key.SAVE_PATH, "card.png");
        assertTrue(renamed.exists());
        assertFalse(newer.exists());

        child(works.adapter, works.listView, 0, R.id.im_video_share).performClick();
        sharedIntent(works, renamed);

        child(works.adapter, works.listView, 1, R.id.im_video_delete).performClick();
        TestSupport.waitFor(() -> works.adapter.getData().size() == 1, 10000);
        assertFalse(older.exists());

        home.pause().resume();
        assertEquals("1", main.tv_picNum.getText().toString());
    }

    private static File audio(File dir, String name, double seconds) throws Exception {
        dir.mkdirs();
        File f = new File(dir, name);
        // ffmpeg writes a 440 Hz sine wave at 22050 Hz, encoded as AAC, for the requested length.
        TestSupport.run("ffmpeg", "-v", "error", "-y", "-f", "lavfi", "-i", "sine=frequency=440:sample_rate=22050",
                "-t", String.valueOf(seconds), "-c:a", "aac", f.getPath());
        // ShadowMediaPlayer does not decode files, so the path is registered with a duration in
        // milliseconds: 1 second gives 1000. The second argument of 0 is the preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(f.getPath()),
                new ShadowMediaPlayer.MediaInfo((int) (seconds * 1000), 0));
        return f;
    }

    @Test
    public void musicWorksListPreviewRenameShareDelete() throws Exception {
        File older = audio(new File(Key.SAVE_PATH_MUSIC), "older.m4a", 1);
        File newer = audio(new File(Key.SAVE_PATH_MUSIC), "newer.m4a", 1);
        older.setLastModified(System.currentTimeMillis() - 60000);
        ActivityController<MainActivity> home = TestSupport.startHome();
        MainActivity main = home.get();
        assertEquals("2", main.tv_musicNum.getText().toString());

        MusicWorksActivity works = (MusicWorksActivity) open(main, R.id.music_works);
        // The music adapter holds File objects directly, so the test compares files instead of
        // names and waits only on the child count.
        TestSupport.waitFor(() -> works.listView.getChildCount() == 2, 10000);
        assertEquals(List.of(newer, older), works.adapter.getData());

        // A row click opens VideoPreviewActivity, the same preview screen used for audio.
        works.listView.getChildAt(0).performClick();
        Intent preview = shadowOf(works).getNextStartedActivity();
        assertEquals(VideoPreviewActivity.class.getName(), preview.getComponent().getClassName());
        assertEquals(newer.getPath(), preview.getStringExtra(VideoPreviewActivity.PATH));

        works.listView.getChildAt(0).performLongClick();
        // The long click opens a list dialog. Entry 0 is rename, which then shows an AlertDialog
        // whose text field is prefilled with the base name "newer".
        clickItem(0);
        androidx.appcompat.app.AlertDialog renameDialog = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        EditText field = findEditText(renameDialog.getWindow().getDecorView());
        assertEquals("newer", field.getText().toString());
        field.setText("song");
        renameDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling lets the rename posted by the positive button run before the file checks.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        File renamed = new File(Key.SAVE_PATH_MUSIC, "song.m4a");
        assertTrue(renamed.exists());
        assertFalse(newer.exists());
        assertEquals(renamed, works.adapter.getData().get(0));

        // The rows are laid out again after the rename, so the test waits before the next long
        // click.
        TestSupport.waitFor(() -> works.listView.getChildCount() == 2, 10000);
        works.listView.getChildAt(0).performLongClick();
        clickItem(1);
        assertEquals("audio/*", sharedIntent(works, renamed).getType());

        works.listView.getChildAt(1).findViewById(R.id.item_music_delete).performClick();
        TestSupport.waitFor(() -> works.adapter.getData().size() == 1, 10000);
        assertFalse(older.exists());

        home.pause().resume();
        assertEquals("1", main.tv_musicNum.getText().toString());
    }

    private static void clickItem(int position) {
        // This assumes the latest dialog is an androidx AlertDialog; any other type makes the cast
        // throw. The item click passes a null view and uses the position as the id.
        android.widget.ListView items = ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        items.performItemClick(null, position, position);
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    private static EditText findEditText(View v) {
        // The search is depth-first in child order and returns the first EditText found. It
        // returns null when the tree has none.
        if (v instanceof EditText) {
            return (EditText) v;
        }
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                EditText e = findEditText(g.getChildAt(i));
                if (e != null) {
                    return e;
                }
            }
        }
        return null;
    }

    /** The preview screen as the works dialogs open it: a video plays, a GIF shows, an audio file plays. */
    @Test
    public void previewPlaysVideoShowsGifPlaysAudio() throws Exception {
        // The clip lasts 2 seconds. The GIF is 80x60 at 5 frames per second for 1 second, which is
        // what the frame check at the end relies on.
        File clip = TestSupport.video(new File(Key.SAVE_PATH_VIDEO), "v.mp4", 2, "libx264");
        File gif = new File(Key.SAVE_PATH, "g.gif");
        TestSupport.run("ffmpeg", "-v", "error", "-y", "-f", "lavfi", "-i", "testsrc=size=80x60:rate=5", "-t", "1", gif.getPath());
        File song = audio(new File(Key.SAVE_PATH_MUSIC), "a.m4a", 1);

        // The video and the audio file go through the same screen. Both must be marked supported
        // and must play after the surface arrives and rl_video is tapped.
        for (File f : new File[]{clip, song}) {
            Intent intent = new Intent().putExtra(VideoPreviewActivity.PATH, f.getPath());
            VideoPreviewActivity preview = Robolectric.buildActivity(VideoPreviewActivity.class, intent).setup().get();
            assertTrue(preview.isSupport);
            // The window hands the TextureView its surface.
            preview.mVideoView.getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(0), 160, 120);
            assertNotNull(preview.mMediaPlayer);
            preview.findViewById(R.id.rl_video).performClick();
            assertTrue(preview.mMediaPlayer.isPlaying());
            assertEquals(View.GONE, preview.mPlayImage.getVisibility());
            // The title text is how the test tells the video case from the audio case.
            assertEquals(f == clip ? "视频预览" : "音频(无画面)", preview.mTitleText.getText().toString());
            // The surface goes (the screen turns); as on a phone, the released player throws if used.
            shadowOf(preview.mMediaPlayer).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
            preview.mVideoView.getSurfaceTextureListener().onSurfaceTextureDestroyed(new SurfaceTexture(0));
            TestSupport.waitFor(() -> true, 1000);
            // With EMULATE, any call on the released player throws. This tap after the surface is
            // destroyed must therefore not touch the old player.
            TestSupport.tap(preview, R.id.rl_video);
        }

        Intent intent = new Intent().putExtra(VideoPreviewActivity.PATH, gif.getPath());
        VideoPreviewActivity preview = Robolectric.buildActivity(VideoPreviewActivity.class, intent).setup().get();
        assertEquals(View.VISIBLE, preview.mGifLayout.getVisibility());
        // The GIF decodes asynchronously, so the test waits until the image holds a GifDrawable.
        TestSupport.waitFor(() -> preview.mGifImage.getDrawable() instanceof GifDrawable, 10000);
        // The expected 5 frames come from 5 frames per second over 1 second.
        assertEquals(5, ((GifDrawable) preview.mGifImage.getDrawable()).getFrameCount());
    }

    private static File picture(String name, Bitmap.CompressFormat format) throws Exception {
        File f = new File(Key.SAVE_PATH, name);
        // Pixel data must be real for compress to write a file, which is why the class uses NATIVE
        // graphics mode.
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xff3366cc);
        try (FileOutputStream out = new FileOutputStream(f)) {
            // Quality 90 applies to JPEG; PNG output is lossless. Unlike audio(), this helper does
            // not create the folder.
            bitmap.compress(format, 90, out);
        }
        return f;
    }
}
