/*
 * Exercises the app's picture tools under Robolectric with native graphics: mosaic painting from
 * the home screen and the out-watermark screens, square cropping through UCrop, the face-warp
 * view, reading a QR code from an album picture, and the preview screens. Each test draws its
 * input picture into a cache folder and drives real activities by clicking their views. It passes
 * results between screens by taking the intent a screen started from its shadow, building that
 * activity, then feeding the activity's result back to the caller. Helpers such as
 * pickThroughAlbum, paintMosaic and cropWithUCrop expect the next started activity to be the
 * screen they drive, so each is called right after the click that starts it.
 */
package com.fensazo.watermarks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.fensazo.watermarks.activity.ClipPicActivity;
import com.fensazo.watermarks.activity.ClipPictureActivity;
import com.fensazo.watermarks.activity.CustomScanActivity;
import com.fensazo.watermarks.activity.ImageMosaicActivity;
import com.fensazo.watermarks.activity.ImageOutActivity;
import com.fensazo.watermarks.activity.ImageOutWatermarkActivity;
import com.fensazo.watermarks.activity.ImgPictureTransformationActivity;
import com.fensazo.watermarks.activity.MainActivity;
import com.fensazo.watermarks.activity.PicturePreviewActivity;
import com.fensazo.watermarks.activity.PreviewActivity;
import com.fensazo.watermarks.bean.ConstantsBean;
import com.fensazo.watermarks.constant.Key;
import com.fensazo.watermarks.dialog.VipDialog;
import com.fensazo.watermarks.models.EventStrings;
import com.fensazo.watermarks.utils.GeneralUtils;
import com.fensazo.watermarks.whole.easyphotos.EasyPhotosActivity;
import com.fensazo.watermarks.widget.SmallFaceView;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.gtdev5.geetolsdk.mylibrary.beans.Vip;
import com.gtdev5.geetolsdk.mylibrary.util.SpUtils;
import com.luck.picture.lib.config.PictureSelectionConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;
import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.UCropActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** The photo tools: mosaic, crop, warp, QR from the album, previews. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoToolsTest {

    /**
     * Per-test folder under the app cache where input pictures and generated media are written;
     * recreated by setUp.
     */
    private File work;

    @Before
    public void setUp() {
        // Shared state from earlier tests is reset first, so each test starts from a fresh
        // membership object and no picker listener.
        TestSupport.resetTaps();
        ConstantsBean.mVip = new Vip();
        // Tests wait for this listener to become non-null to know the picker opened, so a listener
        // left over from an earlier test would satisfy that wait too early.
        PictureSelectionConfig.listener = null;
        // Granting camera and storage up front keeps the screens from stopping at a permission
        // request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The save folder is emptied so newest() and the assertNull checks see only files written
        // by the current test.
        File saved = new File(Key.SAVE_PATH);
        saved.mkdirs();
        for (File f : saved.listFiles()) {
            f.delete();
        }
        // Inputs live under the cache directory, apart from the save folder that setUp empties.
        work = new File(RuntimeEnvironment.getApplication().getCacheDir(), "input");
        work.mkdirs();
    }

    // ---------------------------------------------------------------- inputs and helpers

    /** A busy pattern, so that any block averaging changes almost every pixel it covers. */
    private File pattern(String name, int w, int h) throws Exception {
        // Each channel mixes x and y differently, so neighbouring pixels almost always differ; at
        // x=1, y=2 the colour is red 59, green 5 xor 46 = 43, blue 39.
        Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                b.setPixel(x, y, Color.rgb((x * 37 + y * 11) & 255, ((x * 5) ^ (y * 23)) & 255, ((x + y) * 13) & 255));
            }
        }
        // Saved as lossless PNG so the test's decoded "before" pixels match what the screens read.
        return png(b, name);
    }

    /**
     * Compresses the bitmap as a quality-100 PNG into the work folder under the given name and
     * returns that file; a file of the same name is overwritten.
     */
    private File png(Bitmap b, String name) throws Exception {
        File f = new File(work, name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return f;
    }

    private static void idle() {
        // Runs everything queued on the main looper, so posted layout, click and handler work
        // finishes before the next assertion.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** One finger drag through the points (view coordinates). */
    private static void drag(View v, float[][] points) {
        // All events share one down time and are spaced 16 ms apart, so the view sees one
        // continuous gesture.
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i < points.length; i++) {
            // The first point is the down event and the last is the up; with two points there are
            // no moves, and a single point sends only a down.
            int action = i == 0 ? MotionEvent.ACTION_DOWN
                    : i == points.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            MotionEvent e = MotionEvent.obtain(t, t + i * 16L, action, points[i][0], points[i][1], 0);
            // Each event is recycled right after dispatch.
            v.dispatchTouchEvent(e);
            e.recycle();
        }
        // Idling afterwards lets any work the view posted during the gesture run.
        idle();
    }

    /** The album as MainActivity / CustomScanActivity open it: the system picker returns the file. */
    private static Intent pickThroughAlbum(Activity caller, File picture) {
        // Takes the album start from the caller's shadow; the caller must have just launched
        // EasyPhotosActivity with request code 102.
        ShadowActivity.IntentForResult albumStart = shadowOf(caller).getNextStartedActivityForResult();
        assertEquals(EasyPhotosActivity.class.getName(), albumStart.intent.getComponent().getClassName());
        assertEquals(102, albumStart.requestCode);
        // The album screen is built from the caller's own intent, so it sees the same extras the
        // app passed.
        EasyPhotosActivity album = Robolectric.buildActivity(EasyPhotosActivity.class, albumStart.intent).setup().get();
        // The album in turn hands off to the system content picker; its result is faked here with
        // a file Uri for the picture.
        Intent systemPick = shadowOf(album).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, systemPick.getAction());
        shadowOf(album).receiveResult(systemPick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        // Receiving the picked file must close the album with RESULT_OK; its result intent is then
        // delivered to the caller as if the album had returned.
        assertTrue(album.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(album).getResultCode());
        shadowOf(caller).receiveResult(albumStart.intent, Activity.RESULT_OK, shadowOf(album).getResultIntent());
        return albumStart.intent;
    }

    /**
     * Opens the mosaic screen the caller started, paints a stroke across the picture at image row
     * y from x0 to x1, saves, and hands its result back to the caller. Returns the stroke's brush
     * radius in image pixels.
     */
    private static float paintMosaic(Activity caller, int y, int x0, int x1) {
        // Consumes the caller's pending started-for-result intent, which must be the mosaic
        // screen.
        Intent start = shadowOf(caller).getNextStartedActivityForResult().intent;
        assertEquals(ImageMosaicActivity.class.getName(), start.getComponent().getClassName());
        ImageMosaicActivity mosaic = Robolectric.buildActivity(ImageMosaicActivity.class, start).setup().get();
        idle();
        View doodle = mosaic.mDoodleView;
        // The picture the doodle view holds is used to map image coordinates to view coordinates.
        Bitmap image = mosaic.mDoodleView.getBitmap();
        assertTrue(doodle.getWidth() > 0);
        // Fit-centre mapping: the smaller ratio scales the image and the leftover space is split
        // evenly. A 320x240 image in a 640x600 view gives scale min(2, 2.5) = 2, tx 0, ty (600 -
        // 480) / 2 = 60.
        float scale = Math.min(doodle.getWidth() / (float) image.getWidth(), doodle.getHeight() / (float) image.getHeight());
        float tx = (doodle.getWidth() - image.getWidth() * scale) / 2;
        float ty = (doodle.getHeight() - image.getHeight() * scale) / 2;
        // Eleven points evenly spaced from x0 to x1 on row y; with the mapping above, x0 60, x1
        // 260, y 60, the middle point lands at view (320, 180).
        float[][] points = new float[11][];
        for (int i = 0; i <= 10; i++) {
            points[i] = new float[]{tx + (x0 + (x1 - x0) * i / 10f) * scale, ty + y * scale};
        }
        drag(doodle, points);
        mosaic.findViewById(R.id.btn_saveWater).performClick();
        // Saving finishes the screen; the wait allows for saving work off the main thread.
        TestSupport.waitFor(mosaic::isFinishing, 10000);
        assertEquals(102, shadowOf(mosaic).getResultCode());
        // The mosaic result uses result code 102, and the caller receives it against the original
        // start intent.
        shadowOf(caller).receiveResult(start, 102, shadowOf(mosaic).getResultIntent());
        // This is the value assertMosaicOnlyOnStrokes compares pixel distances against, with 3
        // pixels of slack.
        return mosaic.mDoodleView.getUnitSize() * 30 / 2;
    }

    private static File newest(File dir, String suffix) {
        File best = null;
        File[] files = dir.listFiles();
        if (files != null) {
            for (File f : files) {
                // The >= makes ties go to the file listed later; a missing folder gives a null
                // listing and so null.
                if (f.getName().endsWith(suffix) && (best == null || f.lastModified() >= best.lastModified())) {
                    best = f;
                }
            }
        }
        return best;
    }

    private static File waitForFile(File dir, String suffix) {
        // A file only counts once it has content, so a file just created but not yet written isn't
        // returned.
        TestSupport.waitFor(() -> newest(dir, suffix) != null && newest(dir, suffix).length() > 0, 15000);
        return newest(dir, suffix);
    }

    private static double distToRow(int x, int y, int row, int x0, int x1) {
        // Clamps x into the segment, so the distance is to the nearest point of a horizontal
        // segment; for x 300, y 64, row 60 and segment 60..260 it is hypot(40, 4) ≈ 40.2.
        int cx = Math.max(x0, Math.min(x1, x));
        return Math.hypot(x - cx, y - row);
    }

    /** Pixels on the strokes' middle lines changed; pixels clear of every stroke kept. */
    private static void assertMosaicOnlyOnStrokes(Bitmap before, Bitmap after, int[] rows, int x0, int x1, float radius) {
        assertEquals(before.getWidth(), after.getWidth());
        assertEquals(before.getHeight(), after.getHeight());
        int onStroke = 0;
        int changedOnStroke = 0;
        for (int y = 0; y < before.getHeight(); y++) {
            for (int x = 0; x < before.getWidth(); x++) {
                // Distance from this pixel to the nearest of all the strokes.
                double d = Double.MAX_VALUE;
                for (int row : rows) {
                    d = Math.min(d, distToRow(x, y, row, x0, x1));
                }
                boolean same = before.getPixel(x, y) == after.getPixel(x, y);
                // Pixels more than radius + 3 from every stroke must be untouched; pixels between
                // that and the centre line may go either way, since block edges need not follow
                // the brush circle.
                if (d > radius + 3) {
                    assertTrue("pixel " + x + "," + y + " away from the strokes changed", same);
                } else if (d < 1) {
                    onStroke++;
                    if (!same) {
                        changedOnStroke++;
                    }
                }
            }
        }
        // For one stroke from 60 to 260 that is 201 pixels, so more than 180.9 of them must
        // differ.
        assertTrue(changedOnStroke + " of " + onStroke, changedOnStroke > onStroke * 0.9);
    }

    // ---------------------------------------------------------------- mosaic

    @Test
    public void homeOutWatermarkTwoMosaicPassesSavedAsPicture() throws Exception {
        // Patterned input so that any mosaic block changes the pixels it covers.
        File input = pattern("in.png", 320, 240);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.main_out_pic_water).performClick();
        // The home button opens the album; the picked file path comes back and must reach the
        // out-watermark screen under the "result" extra.
        pickThroughAlbum(main, input);
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(ImageOutWatermarkActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(input.getPath(), open.getStringExtra("result"));
        ImageOutWatermarkActivity screen = Robolectric.buildActivity(ImageOutWatermarkActivity.class, open).setup().get();

        // Saving before any mosaic is refused.
        screen.findViewById(R.id.toolbar_menu_img).performClick();
        assertEquals("请选择模糊的区域", ShadowToast.getTextOfLatestToast());
        // No jpg may appear in the save folder after the refused save.
        assertNull(newest(new File(Key.SAVE_PATH), ".jpg"));

        screen.findViewById(R.id.xuanze).performClick();
        // The brush radius of the first pass is reused for both strokes, since neither pass
        // changes the brush.
        float r = paintMosaic(screen, 60, 60, 260);
        // The second pass starts from the first pass's picture.
        screen.findViewById(R.id.xuanze).performClick();
        // Peeking leaves the started intent queued, so paintMosaic can still consume it below.
        Intent second = shadowOf(screen).peekNextStartedActivityForResult().intent;
        assertNotEquals(input.getPath(), second.getStringExtra("imagePath"));
        paintMosaic(screen, 180, 60, 260);

        screen.findViewById(R.id.toolbar_menu_img).performClick();
        File out = waitForFile(new File(Key.SAVE_PATH), ".jpg");
        Bitmap after = BitmapFactory.decodeFile(out.getPath());
        assertNotNull(after);
        // Both strokes are checked against the original input, so the saved file must carry both
        // passes and nothing else.
        assertMosaicOnlyOnStrokes(BitmapFactory.decodeFile(input.getPath()), after, new int[]{60, 180}, 60, 260, r);
        // After saving, the test also waits until a dialog is showing.
        TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(), 5000);
    }

    @Test
    public void imageOutFirstSaveFreeThenVipGate() throws Exception {
        // ImageOutActivity reads the picture path from the "result" extra, the same key the home
        // screen uses.
        File input = pattern("out.png", 200, 160);
        ImageOutActivity screen = Robolectric.buildActivity(ImageOutActivity.class,
                new Intent().putExtra("result", input.getPath())).setup().get();
        screen.findViewById(R.id.xuanze).performClick();
        float r = paintMosaic(screen, 80, 40, 160);
        // A further pass would start from the painted picture.
        TestSupport.tap(screen, R.id.xuanze);
        // This consumes the mosaic start made by the tap, so the next done click is not confused
        // with it.
        assertNotEquals(input.getPath(), shadowOf(screen).getNextStartedActivityForResult().intent.getStringExtra("imagePath"));
        screen.findViewById(R.id.tv_done).performClick();
        File out = waitForFile(new File(Key.SAVE_PATH), ".jpg");
        // Saved files from this screen carry the photo_ prefix.
        assertTrue(out.getName().startsWith("photo_"));
        assertMosaicOnlyOnStrokes(BitmapFactory.decodeFile(input.getPath()), BitmapFactory.decodeFile(out.getPath()),
                new int[]{80}, 40, 160, r);
        // The first free save records its use in this preference flag; the membership check on
        // later saves follows from it.
        assertTrue(SpUtils.getInstance().getBoolean("imageout", false));

        // Used once and not paid: the membership offer instead of a save.
        new File(out.getPath()).delete();
        // The earlier output is deleted first so the null check below proves no new save happened.
        screen.findViewById(R.id.tv_done).performClick();
        idle();
        // Unpaid and flag already set: the membership dialog appears in place of a save.
        assertTrue(ShadowDialog.getLatestDialog() instanceof VipDialog);
        assertNull(newest(new File(Key.SAVE_PATH), ".jpg"));

        // Paid: saves again.
        TestSupport.setPaid();
        // After the test marks the account paid, the same button saves again.
        screen.findViewById(R.id.tv_done).performClick();
        assertNotNull(waitForFile(new File(Key.SAVE_PATH), ".jpg"));
    }

    @Test
    public void mosaicAloneReturnsPaintedFilePath() throws Exception {
        // Here the mosaic screen is started on its own, with the path in the "imagePath" extra it
        // also returns.
        File input = pattern("alone.png", 160, 120);
        ImageMosaicActivity mosaic = Robolectric.buildActivity(ImageMosaicActivity.class,
                new Intent().putExtra("imagePath", input.getPath())).setup().get();
        idle();
        // The biggest blocks of the brush choice.
        mosaic.findViewById(R.id.rb_big).performClick();
        View doodle = mosaic.mDoodleView;
        // A horizontal stroke through the middle 40 percent of the view at mid-height, which
        // covers the image centre when the picture is centred in the view.
        float cy = doodle.getHeight() / 2f;
        drag(doodle, new float[][]{{doodle.getWidth() * 0.3f, cy}, {doodle.getWidth() * 0.5f, cy}, {doodle.getWidth() * 0.7f, cy}});
        mosaic.findViewById(R.id.btn_saveWater).performClick();
        TestSupport.waitFor(mosaic::isFinishing, 10000);
        assertEquals(102, shadowOf(mosaic).getResultCode());
        String path = shadowOf(mosaic).getResultIntent().getStringExtra("imagePath");
        File file = new File(path);
        // The painted result is written to the app's disk cache folder, not the save folder.
        assertEquals(new File(GeneralUtils.getDiskCachePath(mosaic)).getPath(), file.getParent());
        Bitmap painted = BitmapFactory.decodeFile(path);
        Bitmap before = BitmapFactory.decodeFile(input.getPath());
        assertEquals(before.getWidth(), painted.getWidth());
        // The image centre (80, 60) lies on the stroke and must change, while the corner pixel (2,
        // 2) is well clear of it and must not.
        assertNotEquals(before.getPixel(80, 60), painted.getPixel(80, 60));
        assertEquals(before.getPixel(2, 2), painted.getPixel(2, 2));
    }

    // ---------------------------------------------------------------- crop

    /** Runs the crop screen the caller started, presses its crop button and hands its result back. */
    private static Uri cropWithUCrop(Activity caller) {
        // Consumes the caller's pending start, which must be UCropActivity.
        Intent start = shadowOf(caller).getNextStartedActivityForResult().intent;
        assertEquals(UCropActivity.class.getName(), start.getComponent().getClassName());
        UCropActivity crop = Robolectric.buildActivity(UCropActivity.class, start).setup().get();
        // The crop menu item is clicked again on each check until the screen finishes, so a click
        // made before the crop view is ready is not the only attempt.
        TestSupport.waitFor(() -> {
            shadowOf(crop).clickMenuItem(com.luck.picture.lib.R.id.menu_crop);
            return crop.isFinishing();
        }, 15000);
        assertEquals(Activity.RESULT_OK, shadowOf(crop).getResultCode());
        Intent result = shadowOf(crop).getResultIntent();
        shadowOf(caller).receiveResult(start, Activity.RESULT_OK, result);
        // The cropped file's Uri is read from the result intent through UCrop's own accessor.
        return UCrop.getOutput(result);
    }

    /** The names under which the screen put pictures into the system gallery. */
    private static List<String> galleryNames(Activity screen) {
        List<String> names = new ArrayList<>();
        // The shadow resolver records every insert the screen made; display names are collected in
        // insert order.
        for (ShadowContentResolver.InsertStatement insert : shadowOf(screen.getContentResolver()).getInsertStatements()) {
            names.add(insert.getContentValues().getAsString(MediaStore.MediaColumns.DISPLAY_NAME));
        }
        return names;
    }

    @Test
    public void homeCutPicksCropsSquareIntoSavePath() throws Exception {
        File input = pattern("wide.png", 300, 200);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.pic_cut).performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(ClipPictureActivity.class.getName(), open.getComponent().getClassName());
        ClipPictureActivity screen = Robolectric.buildActivity(ClipPictureActivity.class, open).setup().get();

        screen.findViewById(R.id.picture_selector_pick_picture_btn).performClick();
        // The listener becomes non-null once the picture selector has opened, and the test then
        // answers through it as the picker would.
        TestSupport.waitFor(() -> PictureSelectionConfig.listener != null, 15000);
        // The picker returns the chosen picture.
        LocalMedia media = new LocalMedia();
        media.setPath(input.getPath());
        // The list is wrapped in a mutable ArrayList.
        PictureSelectionConfig.listener.onResult(new ArrayList<>(Collections.singletonList(media)));

        Uri output = cropWithUCrop(screen);
        File out = new File(output.getPath());
        // Crops are written straight into the save folder; canonical paths avoid mismatches from
        // links or relative parts.
        assertEquals(new File(Key.SAVE_PATH).getCanonicalPath(), out.getParentFile().getCanonicalPath());
        Bitmap square = BitmapFactory.decodeFile(out.getPath());
        assertEquals(square.getWidth(), square.getHeight());
        // The result must be square and no wider than 512 pixels for a 300x200 input.
        assertTrue(square.getWidth() <= 512);
        assertNotNull(((ImageView) screen.findViewById(R.id.im_clip_picture)).getDrawable());
        // The success toast names the saved file.
        assertTrue(ShadowToast.getTextOfLatestToast().contains(out.getName()));

        // A second crop on the same screen is a new file; both went into the gallery.
        screen.startCrop(Uri.fromFile(input));
        File second = new File(cropWithUCrop(screen).getPath());
        assertNotEquals(out, second);
        assertTrue(out.length() > 0 && second.length() > 0);
        // Gallery display names carry a leading slash, and both crops are recorded in the order
        // made.
        assertEquals(Arrays.asList("/" + out.getName(), "/" + second.getName()), galleryNames(screen));
    }

    @Test
    public void cutFirstUseFreeThenVipGateAndCropError() throws Exception {
        ClipPictureActivity screen = Robolectric.buildActivity(ClipPictureActivity.class).setup().get();
        // An interrupted permission request answers with empty results.
        screen.onRequestPermissionsResult(ClipPictureActivity.REQUEST_STORAGE_READ_ACCESS_PERMISSION, new String[0], new int[0]);
        View pick = screen.findViewById(R.id.picture_selector_pick_picture_btn);
        pick.performClick();
        // The first use opens the picker without a membership.
        TestSupport.waitFor(() -> PictureSelectionConfig.listener != null, 15000);
        // The first pick sets the ClipPicture flag, which marks the free use as spent.
        assertTrue(SpUtils.getInstance().getBoolean("ClipPicture", false));
        // Clearing the latest dialog and the listener lets the next assertions tell apart what the
        // second click produced.
        ShadowDialog.reset();
        PictureSelectionConfig.listener = null;
        pick.performClick();
        idle();
        assertTrue(ShadowDialog.getLatestDialog() instanceof VipDialog);

        // The membership dialog showed and the picker never opened, since the listener stayed
        // null.
        assertNull(PictureSelectionConfig.listener);
        TestSupport.setPaid();
        ShadowDialog.reset();
        // PictureSelector opens once per 800 ms of real time, as a user's next pick would wait.
        Thread.sleep(1000);
        pick.performClick();
        TestSupport.waitFor(() -> PictureSelectionConfig.listener != null, 15000);
        assertFalse(ShadowDialog.getLatestDialog() instanceof VipDialog);
        LocalMedia media = new LocalMedia();
        media.setPath(pattern("any.png", 50, 50).getPath());
        PictureSelectionConfig.listener.onResult(new ArrayList<>(Collections.singletonList(media)));

        // UCrop reports an error.
        Intent crop = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(UCropActivity.class.getName(), crop.getComponent().getClassName());
        Intent error = new Intent().putExtra(UCrop.EXTRA_ERROR, new IllegalStateException("bad picture"));
        // A crop error reaches the screen as RESULT_ERROR with the throwable under UCrop's error
        // extra; the screen shows the throwable's message as a toast.
        shadowOf(screen).receiveResult(crop, UCrop.RESULT_ERROR, error);
        assertEquals("bad picture", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void clipPicPicksImageMimeAndCropsSquare() throws Exception {
        File input = pattern("tall.png", 180, 260);
        ClipPicActivity screen = Robolectric.buildActivity(ClipPicActivity.class).setup().get();
        screen.findViewById(R.id.picture_selector_pick_picture_btn).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(screen).getNextStartedActivityForResult();
        // This screen uses the system ACTION_PICK restricted to image types instead of the album
        // or picture selector.
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        assertEquals("image/*", pick.intent.getType());
        // The picked file goes straight to the crop screen, which cropWithUCrop then drives.
        shadowOf(screen).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(input)));

        Uri output = cropWithUCrop(screen);
        Bitmap square = BitmapFactory.decodeFile(output.getPath());
        assertEquals(new File(Key.SAVE_PATH).getCanonicalPath(), new File(output.getPath()).getParentFile().getCanonicalPath());
        assertEquals(square.getWidth(), square.getHeight());
        assertNotNull(((ImageView) screen.findViewById(R.id.im_clip_picture)).getDrawable());
        // Exactly one gallery insert, named after the cropped file.
        assertEquals(Collections.singletonList("/" + new File(output.getPath()).getName()), galleryNames(screen));
    }

    // ---------------------------------------------------------------- warp

    @Test
    public void warpFromItsTileSavesTheChangedPicture() throws Exception {
        // Left half red, right half blue: a stroke from right to left drags blue over the border.
        Bitmap b = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        for (int y = 0; y < 200; y++) {
            for (int x = 0; x < 200; x++) {
                b.setPixel(x, y, x < 100 ? Color.RED : Color.BLUE);
            }
        }
        File input = png(b, "halves.png");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.pic_transformation).performClick();
        pickThroughAlbum(main, input);
        ImgPictureTransformationActivity screen = Robolectric.buildActivity(ImgPictureTransformationActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        idle();
        SmallFaceView face = screen.findViewById(R.id.smallFaceView);
        // Fit-centre scale of the 200x200 picture in the warp view; the stroke below is measured
        // in image pixels times this scale.
        float scale = Math.min(face.getWidth() / 200f, face.getHeight() / 200f);
        float cy = face.getHeight() / 2f;
        // The view's horizontal centre is taken as the red-blue border, which holds when the
        // picture is centred in the view.
        float border = face.getWidth() / 2f;
        float[][] points = new float[13][];
        for (int i = 0; i <= 12; i++) {
            // Points run from 30 image pixels right of the border to 30 left of it in steps of 5,
            // thirteen points in all, dragging blue leftward.
            points[i] = new float[]{border + (30 - i * 5) * scale, cy};
        }
        drag(face, points);

        // the done button lies inside the window, beside the toolbar's back button
        assertTrue(screen.findViewById(R.id.toolbar_menu_img).getGlobalVisibleRect(new android.graphics.Rect()));
        screen.findViewById(R.id.toolbar_menu_img).performClick();
        // The warp screen writes a png into the .LJ_IMAGE folder under the app's external files
        // directory.
        File out = waitForFile(new File(screen.getExternalFilesDir(""), ".LJ_IMAGE"), ".png");
        Bitmap saved = BitmapFactory.decodeFile(out.getPath());
        // A row 80 image pixels above the stroke, far enough to be outside the warp.
        int farRow = (int) (cy - 80 * scale);
        int probeX = (int) (border - 10 * scale);
        // Just left of the border on the stroke row the picture must now be blue, while the far
        // row there must stay red.
        assertTrue(Color.blue(saved.getPixel(probeX, (int) cy)) > 200);
        assertTrue(Color.red(saved.getPixel(probeX, farRow)) > 200);
    }

    // ---------------------------------------------------------------- QR from the album

    public static class CodeListener {
        /**
         * Collects each code value in arrival order; the test expects exactly one.
         */
        final List<String> codes = new ArrayList<>();

        @Subscribe
        public void onEvent(EventStrings e) {
            // Events other than UPDATE_CODE are ignored, so unrelated traffic on the default bus
            // does not add entries.
            if (EventStrings.UPDATE_CODE.equals(e.getEvent())) {
                codes.add(e.getValue());
            }
        }
    }

    @Test
    public void scanReadsQrFromAlbumPicture() throws Exception {
        // ZXing encodes the text into a 240x240 module matrix, which is painted pixel by pixel,
        // black where a module is set.
        BitMatrix m = new QRCodeWriter().encode("https://example.com/qr-42", BarcodeFormat.QR_CODE, 240, 240);
        Bitmap qr = Bitmap.createBitmap(240, 240, Bitmap.Config.ARGB_8888);
        for (int y = 0; y < 240; y++) {
            for (int x = 0; x < 240; x++) {
                qr.setPixel(x, y, m.get(x, y) ? Color.BLACK : Color.WHITE);
            }
        }
        File code = png(qr, "qr.png");
        // The busy pattern has no code, so reading it must fail.
        File blank = pattern("plain.png", 120, 120);
        CodeListener listener = new CodeListener();
        // Registered on the default bus for the test only; the finally block unregisters it so it
        // cannot collect events in later tests.
        EventBus.getDefault().register(listener);
        try {
            CustomScanActivity scan = Robolectric.buildActivity(CustomScanActivity.class).setup().get();
            // A picture without a code: the screen says so and stays.
            scan.findViewById(R.id.iv_album).performClick();
            pickThroughAlbum(scan, blank);
            // On a failed read the screen shows a toast and stays open for another try.
            TestSupport.waitFor(() -> "未识别到二维码".equals(ShadowToast.getTextOfLatestToast()), 10000);
            assertFalse(scan.isFinishing());

            scan.findViewById(R.id.iv_album).performClick();
            pickThroughAlbum(scan, code);
            TestSupport.waitFor(scan::isFinishing, 10000);
            // A successful read posts exactly one UPDATE_CODE event with the encoded text and then
            // closes the scan screen.
            assertEquals(Collections.singletonList("https://example.com/qr-42"), listener.codes);
        } finally {
            EventBus.getDefault().unregister(listener);
        }
    }

    // ---------------------------------------------------------------- previews

    @Test
    public void picturePreviewShowsSavedPicture() throws Exception {
        File input = pattern("show.png", 120, 90);
        PicturePreviewActivity screen = Robolectric.buildActivity(PicturePreviewActivity.class,
                new Intent().putExtra(PicturePreviewActivity.PICTURE_PATH, input.getPath())).setup().get();
        ImageView view = screen.findViewById(R.id.iv_pic_preview);
        // The picture loads asynchronously, so the test waits until a bitmap drawable is set
        // before checking the title.
        TestSupport.waitFor(() -> view.getDrawable() instanceof BitmapDrawable, 10000);
        assertEquals("图片预览", ((TextView) screen.findViewById(R.id.toolbar_title)).getText().toString());
    }

    @Test
    public void previewShowsGifAudioAndVideo() throws Exception {
        File gif = new File(work, "clip.gif");
        // The clip is made by running ffmpeg: one second of a 64x48 test pattern at 5 frames per
        // second.
        TestSupport.run("ffmpeg", "-v", "error", "-y", "-f", "lavfi", "-i", "testsrc=size=64x48:rate=5", "-t", "1", gif.getPath());
        PreviewActivity gifScreen = Robolectric.buildActivity(PreviewActivity.class,
                new Intent().putExtra(PreviewActivity.PATH, gif.getPath())).setup().get();
        assertEquals("GIF预览", gifScreen.mTitleText.getText().toString());
        assertEquals(View.VISIBLE, gifScreen.mGifLayout.getVisibility());
        // The GIF section is visible at once, but its animated drawable arrives later from Glide.
        TestSupport.waitFor(() -> gifScreen.mGifImage.getDrawable() instanceof GifDrawable, 10000);

        File audio = new File(work, "tone.m4a");
        TestSupport.run("ffmpeg", "-v", "error", "-y", "-f", "lavfi", "-i", "sine=frequency=440", "-t", "1", "-c:a", "aac", audio.getPath());
        // Robolectric's shadow media player needs media info registered for a data source before
        // the player can use it; here the length is 1000 ms with no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(audio.getPath()), new ShadowMediaPlayer.MediaInfo(1000, 0));
        PreviewActivity audioScreen = Robolectric.buildActivity(PreviewActivity.class,
                new Intent().putExtra(PreviewActivity.PATH, audio.getPath())).setup().get();
        assertEquals("音频(无画面)", audioScreen.mTitleText.getText().toString());
        assertEquals(View.GONE, audioScreen.mGifLayout.getVisibility());
        // For audio the GIF section is hidden and the same video player plays the sound.
        assertPlays(audioScreen.videoPlayer);

        // A one-second H.264 clip is built through TestSupport.video for the video case.
        File video = TestSupport.video(work, "clip.mp4", 1, "libx264");
        PreviewActivity videoScreen = Robolectric.buildActivity(PreviewActivity.class,
                new Intent().putExtra(PreviewActivity.PATH, video.getPath())).setup().get();
        assertEquals("视频预览", videoScreen.mTitleText.getText().toString());
        assertPlays(videoScreen.videoPlayer);
    }

    /** Presses the player's start button; it turns to pause once the file plays. */
    private static void assertPlays(StandardGSYVideoPlayer player) {
        // The start button is taken as the player's fourth child.
        ImageView start = (ImageView) ((ViewGroup) player).getChildAt(3);
        start.performClick();
        // The check passes once the button's drawable was created from the platform pause icon.
        TestSupport.waitFor(() -> shadowOf(start.getDrawable()).getCreatedFromResId() == android.R.drawable.ic_media_pause, 5000);
    }
}
