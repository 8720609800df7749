/*
 * Two Robolectric tests. The first calls small listeners, runnables and defaults directly with
 * recording fakes, then checks the calls made, dialog state and toasts. The second uses native
 * graphics at xxhdpi to check time formatting, failed asset copies, text rendering bounds, the
 * press animation, progress dialog reuse and a failed batch save. Process-wide state it changes,
 * the default time zone and the save directory, is put back in finally blocks.
 */
package com.fensazo.watermarks;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Environment;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.fensazo.watermarks.constant.Key;
import com.fensazo.watermarks.utils.AssetsUtils;
import com.fensazo.watermarks.utils.ImageHelper;
import com.fensazo.watermarks.utils.SavePhotoUtils;
import com.fensazo.watermarks.utils.Utils;
import com.fensazo.watermarks.whole.easyphotos.models.album.entity.Photo;
import com.fensazo.watermarks.whole.editpic.marker.models.PicEdit;
import com.fensazo.watermarks.whole.editpic.marker.models.ViewType;
import com.fensazo.watermarks.widget.PressedLinearLayout;
import com.fensazo.watermarks.widget.ProgressBarDialog;
import com.google.android.exoplayer2.Format;
import com.yanzhenjie.permission.RequestExecutor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

import app.download.DownloadListenerDefaults;
import app.edit.CropFailedToast;
import app.edit.ExportFailedToast;
import app.http.CallbackFailureRunnable;
import app.metadata.id3.Id3FramePredicate;
import app.permission.CancelPermissionClickListener;
import app.permission.ExecutePermissionClickListener;
import app.seek.SeekFinishedDefaults;
import app.source.MediaSourceTagDefaults;
import app.track.TrackBitrates;
import app.ui.touch.PassThroughTouchListener;
import okhttp3.Request;

/** The small helpers under app/ and the app's utilities: each does what its comment says. */
@RunWith(RobolectricTestRunner.class)
public class AppHelpersTest {

    @Test
    public void helpersDoWhatTheirCommentsSay() {
        // Permission dialog buttons: continue or cancel the request, then close the dialog.
        Activity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // Records which executor methods run, in order.
        List<String> calls = new ArrayList<>();
        RequestExecutor executor = new RequestExecutor() {
            @Override
            public void execute() {
                calls.add("execute");
            }

            @Override
            public void cancel() {
                calls.add("cancel");
            }
        };
        // Each listener gets its own dialog, shown before its click.
        AlertDialog dialog = new AlertDialog.Builder(activity, R.style.dialog).setMessage("?").show();
        new ExecutePermissionClickListener(executor, dialog).onClick(null);
        assertFalse(dialog.isShowing());
        dialog = new AlertDialog.Builder(activity, R.style.dialog).setMessage("?").show();
        new CancelPermissionClickListener(executor, dialog).onClick(null);
        assertFalse(dialog.isShowing());
        // Each listener called exactly its own executor method, once.
        assertEquals(List.of("execute", "cancel"), calls);

        // A failed request reaches its callback; without one it is dropped.
        Request request = new Request.Builder().url("http://127.0.0.1/").build();
        IOException failure = new IOException("down");
        List<Object> told = new ArrayList<>();
        // The callback stores both arguments in order, so the check covers each one arriving
        // unchanged.
        new CallbackFailureRunnable((r, e) -> {
            told.add(r);
            told.add(e);
        }, request, failure).run();
        assertEquals(List.of(request, failure), told);
        // With a null callback the run must simply return; the test fails only if it throws.
        new CallbackFailureRunnable(null, request, failure).run();

        CropFailedToast.INSTANCE.run();
        assertEquals("剪辑失败,请重试", ShadowToast.getTextOfLatestToast());
        ExportFailedToast.INSTANCE.run();
        assertEquals("导出文件失败", ShadowToast.getTextOfLatestToast());

        int[] out = new int[2];
        // assertSame shows the passed array is filled in and returned, not replaced by a new one.
        assertSame(out, TrackBitrates.getFormatBitrates(new Format[]{new Format(800_000), new Format(64_000)}, null, null, out));
        assertArrayEquals(new int[]{800_000, 64_000}, out);

        // Defaults: nothing done, nothing given, nothing consumed, every ID3 frame rejected.
        DownloadListenerDefaults.onIdle(null, null);
        SeekFinishedDefaults.onSeekFinished(null);
        assertNull(MediaSourceTagDefaults.getTag(null));
        assertFalse(PassThroughTouchListener.INSTANCE.onTouch(null, null));
        assertFalse(Id3FramePredicate.INSTANCE.evaluate(4, 'T', 'I', 'T', '2'));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "xxhdpi")
    public void utilitiesReportFailuresAndKeepResultsWhole() throws IOException {
        Activity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // A length shown as mm:ss is not moved by a zone half an hour off UTC.
        TimeZone zone = TimeZone.getDefault();
        // Kolkata is UTC+5:30, so formatting 65 000 ms as a local time would read 31:05 instead of
        // 01:05.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kolkata"));
        try {
            assertEquals("01:05", Utils.millisecondToStr(65_000));
        } finally {
            // The default zone is shared by the whole process and must be restored even if the
            // assert fails.
            TimeZone.setDefault(zone);
        }

        // A music folder whose second file cannot be written is reported as failed; so is a
        // failure without a message.
        new File(Environment.getExternalStorageDirectory(), "copy/tone_c.mp3").mkdirs();
        List<String> copies = new ArrayList<>();
        AssetsUtils copier = new AssetsUtils(activity).copyAssetsToSD("music", "copy");
        copier.setFileOperateCallback(new AssetsUtils.FileOperateCallback() {
            @Override
            public void onSuccess() {
                copies.add("copied");
            }

            @Override
            public void onFailed(String error) {
                copies.add("failed");
            }
        });
        // The first result is the real copy's outcome.
        TestSupport.waitFor(() -> !copies.isEmpty(), 5000);
        // A FAILED message sent with no object stands for a failure that carries no message.
        copier.handler.obtainMessage(AssetsUtils.FAILED).sendToTarget();
        TestSupport.waitFor(() -> copies.size() == 2, 5000);
        assertEquals(List.of("failed", "failed"), copies);

        // Lowercase sticker text lies inside its picture, not cut at its bottom edge.
        Bitmap text = ImageHelper.convertText2Bitmap(activity, new PicEdit(ViewType.TEXT, "ace", Color.BLACK, 3, 0, 1));
        int lastInk = -1;
        for (int y = 0; y < text.getHeight(); y++) {
            for (int x = 0; x < text.getWidth(); x++) {
                // Keeps the last row holding any non-transparent pixel, scanning top to bottom.
                lastInk = Color.alpha(text.getPixel(x, y)) > 0 ? y : lastInk;
            }
        }
        // The last inked row must lie above the bitmap's bottom row.
        assertTrue(lastInk + " of " + text.getHeight(), lastInk >= 0 && lastInk < text.getHeight() - 1);

        // A second press plays only its own grow animation.
        PressedLinearLayout pressed = new PressedLinearLayout(activity);
        pressed.setPressed(true);
        pressed.setPressed(false);
        pressed.setPressed(true);
        // After press, release and press, the set holds only the second press's two animations.
        assertEquals(2, pressed.set.getChildAnimations().size());

        // The progress dialog: a second show replaces the first, one dismiss closes it, and
        // another screen gets its own.
        ProgressBarDialog progress = ProgressBarDialog.getInstance(activity);
        progress.showDialog();
        progress.showDialog();
        progress.dismiss();
        // One dismiss must leave no shown dialog open, including the one from the first show.
        for (android.app.Dialog d : ShadowDialog.getShownDialogs()) {
            assertFalse(d.isShowing());
        }
        Activity other = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // Asking with another activity gives an instance bound to that activity.
        assertSame(other, ProgressBarDialog.getInstance(other).mContext);

        // A batch save that cannot write its file says so and closes its dialog.
        File saveDir = new File(Key.SAVE_PATH);
        TestSupport.clearSaved();
        // The save directory is swapped for a plain file so the save cannot write; the delete
        // needs it empty, hence clearSaved first.
        assertTrue(saveDir.delete() && saveDir.createNewFile());
        try {
            SavePhotoUtils saver = new SavePhotoUtils();
            List<List<File>> saved = new ArrayList<>();
            // The photo path points to a file in the cache directory that is never created.
            saver.savePhotos(activity, List.of(new Photo(new File(activity.getCacheDir(), "none.jpg").getPath(), 40, 30, 0)), saved::add);
            TestSupport.waitFor(() -> !saved.isEmpty(), 10000);
            // The callback still runs, with an empty list of saved files.
            assertTrue(saved.get(0).isEmpty());
            assertFalse(saver.progressDialog.mAlertDialog.isShowing());
            assertEquals("图片保存失败", ShadowToast.getTextOfLatestToast());
        } finally {
            // Restores the save directory for later tests.
            assertTrue(saveDir.delete() && saveDir.mkdirs());
        }
    }
}
