package com.fensazo.watermarks;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.app.Activity;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.exoplayer2.Format;
import com.yanzhenjie.permission.RequestExecutor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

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

/** The small helpers under app/: each does what its comment says. */
@RunWith(RobolectricTestRunner.class)
public class AppHelpersTest {

    @Test
    public void helpersDoWhatTheirCommentsSay() {
        // Permission dialog buttons: continue or cancel the request, then close the dialog.
        Activity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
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
        AlertDialog dialog = new AlertDialog.Builder(activity, R.style.dialog).setMessage("?").show();
        new ExecutePermissionClickListener(executor, dialog).onClick(null);
        assertFalse(dialog.isShowing());
        dialog = new AlertDialog.Builder(activity, R.style.dialog).setMessage("?").show();
        new CancelPermissionClickListener(executor, dialog).onClick(null);
        assertFalse(dialog.isShowing());
        assertEquals(List.of("execute", "cancel"), calls);

        // A failed request reaches its callback; without one it is dropped.
        Request request = new Request.Builder().url("http://127.0.0.1/").build();
        IOException failure = new IOException("down");
        List<Object> told = new ArrayList<>();
        new CallbackFailureRunnable((r, e) -> {
            told.add(r);
            told.add(e);
        }, request, failure).run();
        assertEquals(List.of(request, failure), told);
        new CallbackFailureRunnable(null, request, failure).run();

        CropFailedToast.INSTANCE.run();
        assertEquals("剪辑失败,请重试", ShadowToast.getTextOfLatestToast());
        ExportFailedToast.INSTANCE.run();
        assertEquals("导出文件失败", ShadowToast.getTextOfLatestToast());

        int[] out = new int[2];
        assertSame(out, TrackBitrates.getFormatBitrates(new Format[]{new Format(800_000), new Format(64_000)}, null, null, out));
        assertArrayEquals(new int[]{800_000, 64_000}, out);

        // Defaults: nothing done, nothing given, nothing consumed, every ID3 frame rejected.
        DownloadListenerDefaults.onIdle(null, null);
        SeekFinishedDefaults.onSeekFinished(null);
        assertNull(MediaSourceTagDefaults.getTag(null));
        assertFalse(PassThroughTouchListener.INSTANCE.onTouch(null, null));
        assertFalse(Id3FramePredicate.INSTANCE.evaluate(4, 'T', 'I', 'T', '2'));
    }
}
