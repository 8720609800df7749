/*
 * Runs the watermark editor end to end under Robolectric's native graphics, so saved images
 * contain real pixels that can be sampled. setUp resets the VIP state and writes two flat-coloured
 * 300x200 JPEGs; editor() opens WaterMarkActivity with them in "batch_photos" and waits until the
 * first page shows its picture. To move between screens, next() takes the intent the current
 * activity started and builds that activity itself. tap() idles the main looper after each click
 * so the following click is accepted. Results are checked through each Photo's edit list, rows
 * stored with DataSupport, toasts, and colour counts or QR decoding of files saved under
 * Key.SAVE_PATH.
 */
package com.fensazo.watermarks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.fensazo.watermarks.activity.MainActivity;
import com.fensazo.watermarks.bean.ConstantsBean;
import com.fensazo.watermarks.constant.Key;
import com.fensazo.watermarks.dialog.VipDialog;
import com.fensazo.watermarks.whole.easyphotos.EasyPhotos;
import com.fensazo.watermarks.whole.easyphotos.models.album.entity.Photo;
import com.fensazo.watermarks.whole.easyphotos.models.sticker.view.EditFragment;
import com.fensazo.watermarks.whole.editpic.marker.AddQRCodeActivity;
import com.fensazo.watermarks.whole.editpic.marker.AddStickerActivity;
import com.fensazo.watermarks.whole.editpic.marker.WaterEditActivity;
import com.fensazo.watermarks.whole.editpic.marker.WaterMarkActivity;
import com.fensazo.watermarks.whole.editpic.marker.models.PicEdit;
import com.fensazo.watermarks.whole.editpic.marker.models.Sticker;
import com.fensazo.watermarks.whole.editpic.marker.models.ViewType;
import com.fensazo.watermarks.whole.editpic.marker.widget.BrushView;
import com.fensazo.watermarks.whole.editpic.marker.widget.PicEditView;
import com.gtdev5.geetolsdk.mylibrary.beans.Vip;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.client.android.Intents;
import com.google.zxing.common.HybridBinarizer;
import com.fensazo.watermarks.models.EventStrings;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.crud.DataSupport;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

/**
 * The watermark editor (WaterMarkActivity) with its sticker library, QR code and template screens,
 * on a 1080x1920 screen (a library sticker comes as 300x300 px).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class WaterMarkTest {

    /**
     * Fill colours of the two photos; JPEG compression shifts them slightly, so they are only ever
     * compared through near() with a tolerance.
     */
    private static final int BLUE = Color.rgb(144, 202, 249);
    private static final int GREEN = Color.rgb(165, 214, 167);
    private static final int ORANGE = 0xFFFF9800;   // color_array[3]
    /**
     * Colours the tests expect inside the first library sticker and on the tiled template's cards.
     */
    private static final int STICKER_RED = Color.rgb(229, 57, 53);
    private static final int CARD = Color.rgb(38, 50, 56);

    /**
     * Rebuilt for every test, so edits added to a photo's lists in one test do not carry over to
     * the next.
     */
    private Photo photoA;
    private Photo photoB;

    @Before
    public void setUp() throws Exception {
        // Static state shared across tests; a fresh Vip is the unpaid state under which the first
        // save is free and the second meets the VIP gate.
        ConstantsBean.mVip = new Vip();
        // The app's cache directory, which Robolectric gives to each test, holds the source JPEGs.
        File dir = RuntimeEnvironment.getApplication().getCacheDir();
        photoA = photo(dir, "a.jpg", BLUE);
        photoB = photo(dir, "b.jpg", GREEN);
    }

    private static Photo photo(File dir, String name, int color) throws Exception {
        Bitmap b = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        new Canvas(b).drawColor(color);
        File f = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            // Quality 95 keeps the flat fill close to its colour; the corner check later allows 12
            // per channel.
            b.compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
        return new Photo(f.getPath(), 300, 200, 0);
    }

    /** The editor as MainActivity's pic_beautify result opens it. */
    private static WaterMarkActivity editor(Photo... photos) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WaterMarkActivity.class);
        // putParcelableArrayListExtra takes an ArrayList, hence the copy of the varargs list.
        intent.putParcelableArrayListExtra("batch_photos", new ArrayList<>(Arrays.asList(photos)));
        WaterMarkActivity wm = Robolectric.buildActivity(WaterMarkActivity.class, intent).setup().get();
        // The first page's holder exists only after RecyclerView lays it out, and its drawable
        // arrives after loading, so both are polled.
        TestSupport.waitFor(() -> picEditView(wm, 0) != null
                && picEditView(wm, 0).getPicImgView().getDrawable() != null, 10000);
        return wm;
    }

    private static RecyclerView.ViewHolder holder(RecyclerView rv, int position) {
        // Returns null for a position that is not laid out, for example one scrolled off screen.
        return rv.findViewHolderForAdapterPosition(position);
    }

    private static PicEditView picEditView(WaterMarkActivity wm, int position) {
        RecyclerView.ViewHolder h = holder(wm.mPhotosRecyclerView, position);
        return h == null ? null : h.itemView.findViewById(R.id.picEditorView);
    }

    /** Taps an item of a list, scrolling it into view first as a user would. */
    private static void tapItem(RecyclerView rv, int position) {
        // Scrolls first because findViewHolderForAdapterPosition finds no holder for a position
        // that is off screen.
        rv.scrollToPosition(position);
        TestSupport.waitFor(() -> holder(rv, position) != null, 5000);
        tap(holder(rv, position).itemView);
    }

    /** A tap; ButterKnife takes the next tap only after the main thread has run once more. */
    private static void tap(android.view.View v) {
        // performClick returns false when the view has no click listener, so a view that was never
        // bound fails here instead of doing nothing.
        assertTrue(v.performClick());
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    private static <T extends Activity> T next(Activity from, Class<T> cls) {
        // Takes the most recently started intent off the activity's queue, so each started screen
        // can be read once.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        // Building from the intent itself keeps its extras, such as "code" and "imgPath", which
        // the tests then check.
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /**
     * A photo with a null edit list counts as having no edits of that type.
     */
    private static int edits(Photo p, ViewType type) {
        int n = 0;
        if (p.getPicEdits() != null) {
            for (PicEdit e : p.getPicEdits()) {
                n += e.getViewType() == type ? 1 : 0;
            }
        }
        return n;
    }

    private static File[] saved(String prefix) {
        // Null when the save folder does not exist yet, which counts as no files; the name sort
        // below makes the order depend only on file names.
        File[] files = new File(Key.SAVE_PATH).listFiles((d, n) -> n.startsWith(prefix));
        if (files == null) {
            return new File[0];
        }
        Arrays.sort(files);
        return files;
    }

    /** Taps save and waits for the files it writes; answers the new ones, oldest first. */
    private static List<File> save(WaterMarkActivity wm, int expected) {
        // Files saved before the tap are recorded first, so later counts include only this save's
        // new files.
        List<File> before = Arrays.asList(saved("BATCH_MARK"));
        tap(wm.findViewById(R.id.tv_done));
        List<File> now = new ArrayList<>();
        // The list is rebuilt on each poll; it is done when enough new files exist and a showing
        // dialog contains tv_file, the button the saved-file dialog offers.
        TestSupport.waitFor(() -> {
            now.clear();
            for (File f : saved("BATCH_MARK")) {
                if (!before.contains(f)) {
                    now.add(f);
                }
            }
            Dialog d = ShadowDialog.getLatestDialog();
            return now.size() >= expected && d != null && d.isShowing() && d.findViewById(R.id.tv_file) != null;
        }, 20000);
        Collections.sort(now);
        return now;
    }

    /**
     * Compares red, green and blue separately and ignores alpha; near(rgb(150,200,249), BLUE, 12)
     * holds since the differences are 6, 2 and 0.
     */
    private static boolean near(int c, int target, int tol) {
        return Math.abs(Color.red(c) - Color.red(target)) <= tol
                && Math.abs(Color.green(c) - Color.green(target)) <= tol
                && Math.abs(Color.blue(c) - Color.blue(target)) <= tol;
    }

    /**
     * Counts matches in rows y0 (inclusive) to y1 (exclusive) across the full width.
     */
    private static int count(Bitmap b, int target, int tol, int y0, int y1) {
        int n = 0;
        for (int y = y0; y < y1; y++) {
            for (int x = 0; x < b.getWidth(); x++) {
                n += near(b.getPixel(x, y), target, tol) ? 1 : 0;
            }
        }
        return n;
    }

    private static String decodeQr(Bitmap b) throws Exception {
        int[] px = new int[b.getWidth() * b.getHeight()];
        // Packs the ARGB pixels row by row with stride equal to the width, the layout
        // RGBLuminanceSource expects.
        b.getPixels(px, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        // decode throws when no code is found, which fails the calling test; TRY_HARDER lets the
        // reader search more thoroughly.
        return new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(b.getWidth(), b.getHeight(), px))), hints).getText();
    }

    /**
     * One horizontal drag at height y: down at 10% of the width, moves at 20% to 90% 10 ms apart,
     * up at 90%; on a 1000 px view that runs from x 100 to 900.
     */
    private static void stroke(BrushView brush, float y) {
        long t = SystemClock.uptimeMillis();
        float w = brush.getWidth();
        brush.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, w * 0.1f, y, 0));
        for (int i = 2; i <= 9; i++) {
            brush.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, w * i / 10f, y, 0));
        }
        brush.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, w * 0.9f, y, 0));
    }

    private static Dialog typeInDialog(String text) {
        // The latest dialog is the input dialog opened by the preceding tap; the text is set
        // before tv_create reads it.
        Dialog d = ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(R.id.et_code)).setText(text);
        tap(d.findViewById(R.id.tv_create));
        return d;
    }

    @Test
    public void stickerTextAndBrushOnTwoPhotosAreSavedIntoBoth() throws Exception {
        // Two photos put the editor in batch mode, where an edit goes onto both photos; the
        // counter shows the current page out of two.
        WaterMarkActivity wm = editor(photoA, photoB);
        assertEquals("1/2", wm.mPhotosCountText.getText().toString());

        // A sticker from the library ("贴纸" tab, then 添加).
        tapItem(wm.mBottomRecyclerView, 1);
        // The add button of the current tab opens its library screen.
        tap(wm.findViewById(R.id.tv_add));
        AddStickerActivity lib = next(wm, AddStickerActivity.class);
        // The "code" extra picks which library the screen loads; the sticker tab passes
        // "water.sticker".
        assertEquals("water.sticker", lib.getIntent().getStringExtra("code"));
        TestSupport.waitFor(() -> lib.mStickerAdapter.getItemCount() == 2, 10000);
        // One whose picture cannot be fetched: the loading dialog goes, the library stays.
        lib.mImages.get(1).setImageUrl(new File(photoA.path + ".missing").getPath());
        // The item at position 1 now has a path that does not exist, so its picture cannot load.
        tapItem(lib.mStickerRecyclerView, 1);
        // The loading dialog closes even though the load failed, and the screen does not finish.
        TestSupport.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing(), 10000);
        assertFalse(lib.isFinishing());
        tapItem(lib.mStickerRecyclerView, 0);
        // The sticker is added in batch, so both photos must get one image edit; the wait watches
        // photo B and photo A is checked after.
        TestSupport.waitFor(() -> lib.isFinishing() && edits(photoB(wm), ViewType.IMAGE) == 1, 20000);
        assertEquals(1, edits(wm.mPhotos.get(0), ViewType.IMAGE));

        // A horizontal text ("文字" tab, then 横), on both photos in batch mode.
        tapItem(wm.mBottomRecyclerView, 2);
        // Adds the horizontal text, which batch mode puts on both photos.
        tap(wm.findViewById(R.id.tv_heng));
        TestSupport.waitFor(() -> edits(wm.mPhotos.get(0), ViewType.TEXT) == 1
                && edits(photoB(wm), ViewType.TEXT) == 1, 5000);
        // Made orange in the text editor; opened again and closed, it stays orange.
        for (int pass = 0; pass < 2; pass++) {
            // The edit view of page 0 is looked up again on each pass, since it may be rebuilt
            // after the fragment closes.
            TestSupport.waitFor(() -> picEditView(wm, 0).findViewById(R.id.iv_picEdit) != null, 5000);
            tap(picEditView(wm, 0).findViewById(R.id.iv_picEdit));
            // Tapping iv_picEdit opens EditFragment; it is found by its tag to reach its colour
            // list.
            EditFragment editor = (EditFragment) wm.getSupportFragmentManager().findFragmentByTag(EditFragment.TAG);
            if (pass == 0) {
                // Position 3 of the colour list is ORANGE; the second pass only opens and closes,
                // and the saved images later show the text still orange.
                tapItem(editor.recyclerView, 3);
            }
            tap(editor.getView().findViewById(R.id.tv_done));
        }

        // Swipe to the second photo, then draw one orange stroke on it ("画笔" tab).
        wm.mPhotosRecyclerView.smoothScrollToPosition(1);
        // The counter switches to 2/2 only once the scroll settles on the second page.
        TestSupport.waitFor(() -> "2/2".equals(wm.mPhotosCountText.getText().toString()), 5000);
        // Tab 3 is the brush; colour 3 is ORANGE. The wait below holds until page 1's brush is in
        // draw mode with that colour.
        tapItem(wm.mBottomRecyclerView, 3);
        tapItem(wm.mColorRecyclerView, 3);
        TestSupport.waitFor(() -> picEditView(wm, 1) != null
                && picEditView(wm, 1).getBrushView().getPaintDrawMode()
                && picEditView(wm, 1).getBrushView().getPaintColor() == ORANGE, 5000);
        BrushView brush = picEditView(wm, 1).getBrushView();
        // The stroke runs at 15% of the view height; the saved-image check looks at the same
        // fraction.
        stroke(brush, brush.getHeight() * 0.15f);
        // The brush drawing belongs only to the page it was drawn on, not to both photos.
        assertNotNull(photoB(wm).getBrushPicData());
        assertNull(wm.mPhotos.get(0).getBrushPicData());
        tapItem(wm.mBottomRecyclerView, 3);

        // The first save is free.
        List<File> out = save(wm, 2);
        // The unpaid state from setUp still saves here, because the first save is free.
        assertEquals(2, out.size());
        for (int i = 0; i < 2; i++) {
            Bitmap b = BitmapFactory.decodeFile(out.get(i).getPath());
            // Each saved image takes the photo's fitted size, not the source JPEG's 300x200.
            assertEquals(wm.mPhotos.get(i).getFitWidth(), b.getWidth());
            assertEquals(wm.mPhotos.get(i).getFitHeight(), b.getHeight());
            // A pixel near the bottom-left corner shows the untouched fill, so neither sticker nor
            // text covers it.
            assertTrue(near(b.getPixel(2, b.getHeight() - 3), i == 0 ? BLUE : GREEN, 12));
            // Sticker and text both sit around the vertical middle; rows mid-10 to mid+9 must hold
            // over 100 sticker pixels and over 10 text pixels.
            int mid = b.getHeight() / 2;
            assertTrue("sticker in photo " + i, count(b, STICKER_RED, 30, mid - 10, mid + 10) > 100);
            assertTrue("text in photo " + i, count(b, ORANGE, 60, mid - 10, mid + 10) > 10);
            // Rows strokeY-3 to strokeY+3 (seven rows): photo 1 must have no orange there, photo 2
            // more than half a row's width of it.
            int strokeY = (int) (b.getHeight() * 0.15f);
            int orange = count(b, ORANGE, 40, strokeY - 3, strokeY + 4);
            assertTrue("stroke only on photo 2: " + orange, i == 0 ? orange == 0 : orange > b.getWidth() / 2);
        }
    }

    private static Photo photoB(WaterMarkActivity wm) {
        return wm.mPhotos.get(1);
    }

    @Test
    public void firstSaveIsFreeThenTheVipGateStands() {
        // Opened as the home screen's 图片美化 tile does, through the album.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The tile starts the album for a result; the test answers with photoA as if it had been
        // picked.
        tap(main.findViewById(R.id.pic_beautify));
        Intent album = shadowOf(main).getNextStartedActivityForResult().intent;
        Intent picked = new Intent().putParcelableArrayListExtra(EasyPhotos.RESULT_PHOTOS,
                new ArrayList<>(Collections.singletonList(photoA)));
        // RESULT_OK with photoA in EasyPhotos.RESULT_PHOTOS makes MainActivity start the editor.
        shadowOf(main).receiveResult(album, Activity.RESULT_OK, picked);
        WaterMarkActivity wm = next(main, WaterMarkActivity.class);
        // The picked photo reaches the editor under "batch_photos".
        assertEquals(photoA.path, ((Photo) wm.getIntent().getParcelableArrayListExtra("batch_photos").get(0)).path);
        TestSupport.waitFor(() -> picEditView(wm, 0) != null
                && picEditView(wm, 0).getPicImgView().getDrawable() != null, 10000);
        // The first save succeeds while unpaid.
        assertEquals(1, save(wm, 1).size());

        int before = saved("BATCH_MARK").length;
        // A second save while still unpaid shows the VipDialog, and the count of BATCH_MARK files
        // stays the same.
        tap(wm.findViewById(R.id.tv_done));
        TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() instanceof VipDialog, 5000);
        assertEquals(before, saved("BATCH_MARK").length);

        TestSupport.setPaid();
        // Once paid, the same editor saves again.
        assertEquals(1, save(wm, 1).size());
    }

    @Test
    public void qrCodeFromTypedTextIsAddedAsStickerAndReadsBack() throws Exception {
        WaterMarkActivity wm = editor(photoA);
        // Tab 5 is the QR code tab; its add button opens AddQRCodeActivity.
        tapItem(wm.mBottomRecyclerView, 5);
        tap(wm.findViewById(R.id.tv_add));
        AddQRCodeActivity qr = next(wm, AddQRCodeActivity.class);

        String text = "https://example.com/shop?id=42";
        // Opens the text dialog; typeInDialog fills it and taps create, after which the screen
        // holds a bitmap.
        tap(qr.findViewById(R.id.tv_create_code));
        typeInDialog(text);
        assertNotNull(qr.mBitmap);
        // Saving writes a file whose name starts with "CODE"; the last one in name order is
        // decoded.
        tap(qr.findViewById(R.id.tv_save_code));
        File[] codes = saved("CODE");
        assertTrue(codes.length > 0);
        assertEquals(text, decodeQr(BitmapFactory.decodeFile(codes[codes.length - 1].getPath())));

        tap(qr.findViewById(R.id.tv_done));
        assertTrue(qr.isFinishing());
        // Finishing stores one Sticker row of the code type, and the editor adds it to the photo
        // as an image edit.
        assertEquals(1, DataSupport.where("stickerType = ?", String.valueOf(Sticker.STICKER_CODE)).find(Sticker.class).size());
        TestSupport.waitFor(() -> edits(wm.mPhotos.get(0), ViewType.IMAGE) == 1, 5000);

        List<File> out = save(wm, 1);
        // The code still decodes from the saved photo, so it survives being drawn onto the
        // picture.
        assertEquals(text, decodeQr(BitmapFactory.decodeFile(out.get(0).getPath())));
    }

    @Test
    public void qrCodeWithEmptyTextIsRefused() {
        // Opened directly with no extras, since refusing empty text needs no photo.
        AddQRCodeActivity qr = Robolectric.buildActivity(AddQRCodeActivity.class).setup().get();
        tap(qr.findViewById(R.id.tv_create_code));
        // Empty text makes no bitmap and shows the create-error toast.
        typeInDialog("");
        assertNull(qr.mBitmap);
        assertEquals(qr.getString(R.string.hint_code_create_error), ShadowToast.getTextOfLatestToast());
        // Done without a code shows the no-code hint and leaves the screen open.
        tap(qr.findViewById(R.id.tv_done));
        assertEquals(qr.getString(R.string.hint_no_code), ShadowToast.getTextOfLatestToast());
        assertFalse(qr.isFinishing());
    }

    @Test
    public void scanAfterAnAlbumCodeIsTakenAgain() {
        AddQRCodeActivity qr = Robolectric.buildActivity(AddQRCodeActivity.class).setup().get();
        // First scan: the scanner screen reads a code from an album picture, posts it and closes
        // without a result of its own.
        tap(qr.findViewById(R.id.tv_import_code));
        // The scanner is started for a result; here it delivers its code through EventBus and not
        // through that result.
        Intent scan = shadowOf(qr).getNextStartedActivityForResult().intent;
        // Posted before the cancelled result arrives, in the same order the scanner screen uses.
        EventBus.getDefault().post(new EventStrings("update_code", "album-code"));
        // RESULT_CANCELED with no data must leave the code taken from the event in place.
        shadowOf(qr).receiveResult(scan, Activity.RESULT_CANCELED, null);
        assertEquals("album-code", qr.mQRCode);

        // Second scan: a camera read.
        tap(qr.findViewById(R.id.tv_import_code));
        scan = shadowOf(qr).getNextStartedActivityForResult().intent;
        // A camera read comes back in the ZXing scan-result extras and replaces the earlier code.
        Intent result = new Intent(Intents.Scan.ACTION).putExtra(Intents.Scan.RESULT, "camera-code")
                .putExtra(Intents.Scan.RESULT_FORMAT, "QR_CODE");
        shadowOf(qr).receiveResult(scan, Activity.RESULT_OK, result);
        assertEquals("camera-code", qr.mQRCode);
        assertNotNull(qr.mBitmap);
    }

    @Test
    public void tiledWatermarkTemplateIsEditedAndApplied() throws Exception {
        WaterMarkActivity wm = editor(photoA);
        // The "水印" tab is the first one; 添加 opens its library. The second template tiles.
        tap(wm.findViewById(R.id.tv_add));
        AddStickerActivity lib = next(wm, AddStickerActivity.class);
        // The first tab is selected by default, and its library uses the "water.group" code.
        assertEquals("water.group", lib.getIntent().getStringExtra("code"));
        TestSupport.waitFor(() -> lib.mStickerAdapter.getItemCount() == 2, 10000);
        tapItem(lib.mStickerRecyclerView, 1);
        WaterEditActivity edit = next(lib, WaterEditActivity.class);
        // The template editor receives the photo's path in "imgPath" and reads template 1 as the
        // tiled kind (waterType 1).
        assertEquals(photoA.path, edit.getIntent().getStringExtra("imgPath"));
        assertEquals(1, edit.mPicInfo.getWaterType());
        // Waits until the template's first child image has loaded before anything is changed.
        TestSupport.waitFor(() -> edit.mPicImgView != null
                && ((ImageView) edit.mTempLayout.getChildAt(0)).getDrawable() != null, 10000);
        // Another contact icon redraws the tiles at once.
        android.graphics.drawable.Drawable tiles = edit.mPicImgView.getDrawable();
        tap(edit.findViewById(R.id.iv_qq));
        // The tiled image is redrawn as soon as the icon changes, so a different drawable object
        // is expected.
        assertNotSame(tiles, edit.mPicImgView.getDrawable());

        tap(edit.findViewById(R.id.tv_text));
        // The typed name goes to the card's name text.
        typeInDialog("Shop 42");
        assertEquals("Shop 42", edit.mNameTextView.getText().toString());

        // Done saves the watermark to the list of frequently used marks (checked through the
        // toast) and closes the screen.
        tap(edit.findViewById(R.id.tv_done));
        assertTrue(edit.isFinishing());
        assertEquals("已保存到常用列表栏", ShadowToast.getTextOfLatestToast());
        // Exactly one row of the watermark type exists, and its picData decodes to the tiled
        // image.
        List<Sticker> rows = DataSupport.where("stickerType = ?", String.valueOf(Sticker.STICKER_WATER_MARKER)).find(Sticker.class);
        assertEquals(1, rows.size());
        Bitmap mark = BitmapFactory.decodeByteArray(rows.get(0).getPicData(), 0, rows.get(0).getPicData().length);
        // Nine half-size copies of the template, centred on a 3x3 grid of the 1080 px wide,
        // 250dp (750 px) high picture: columns at 270/540/810, rows at 105/375/645.
        assertEquals(1080, mark.getWidth());
        assertEquals(750, mark.getHeight());
        // Not the photo beside the tiles; the texts on the cards.
        assertEquals(0, Color.alpha(mark.getPixel(2, 375)));
        // Rows 360 to 389 around the middle row at 375 must hold white text pixels.
        assertTrue(count(mark, Color.WHITE, 60, 360, 390) > 10);
        for (int x : new int[]{270, 540, 810}) {
            for (int y : new int[]{105, 375, 645}) {
                // Each sample lies 40 px left of and 10 px above a tile centre, on the card body.
                assertTrue("tile at " + x + "," + y, near(mark.getPixel(x - 40, y - 10), CARD, 8));
            }
        }

        // The library finishes too, and the mark is added to the photo as one image edit.
        TestSupport.waitFor(() -> lib.isFinishing() && edits(wm.mPhotos.get(0), ViewType.IMAGE) == 1, 5000);
        Bitmap b = BitmapFactory.decodeFile(save(wm, 1).get(0).getPath());
        // The first tile's sample at (230, 80) in the saved photo sits 15 px higher than the same
        // spot in the stored mark.
        assertTrue(near(b.getPixel(270 - 40, 105 - 15 - 10), CARD, 8));

        // A long press on the saved watermark asks to delete it and adds nothing to the photo.
        tapItem(wm.mBottomRecyclerView, 0);
        // Tab 0 lists the saved marks; the mark just saved is at position 0.
        TestSupport.waitFor(() -> holder(wm.mStickerRecyclerView, 0) != null, 5000);
        android.view.View saved = holder(wm.mStickerRecyclerView, 0).itemView;
        long t = SystemClock.uptimeMillis();
        // A long press: down, then one second of main-looper time so the long-press delay passes,
        // then up at the same point.
        saved.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        saved.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, 5, 5, 0));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // Runs an empty task on wm.mService and waits for it, then idles the looper, giving work
        // handed to that service a chance to post its result.
        wm.mService.submit(() -> { }).get();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // The delete prompt with its tv_continue button appears, and the photo still has only the
        // one image edit it had before.
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.tv_continue));
        assertEquals(1, edits(wm.mPhotos.get(0), ViewType.IMAGE));
    }
}
