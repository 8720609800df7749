/*
 * Drives the app's first launch under Robolectric with native graphics, so views draw real pixels.
 * The splash screen shows the agreement dialog, and agreeing stores the consent flag and the
 * fetched config, then starts the home screen. The home screen's window is drawn into a bitmap and
 * written out as a PNG. A second launch must skip the dialog and go straight to the home screen.
 * The dialog is reached through a static field, so it is cleared before the second launch for the
 * final null check to mean anything.
 */
package com.fensazo.watermarks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.fensazo.watermarks.activity.GuidePagesActivity;
import com.fensazo.watermarks.activity.MainActivity;
import com.gtdev5.geetolsdk.mylibrary.util.DataSaveUtils;
import com.gtdev5.geetolsdk.mylibrary.util.SpUtils;
import com.meltavik.cleaner.phonemaster.ui.ServiceAgreementDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/** The app's start: agreement, config, home screen; also writes the home screen's picture. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStartTest {

    /**
     * Polls for up to 20 seconds, because agreeing and fetching the config finish asynchronously.
     * It then consumes the started intent, so a later call sees only newer starts.
     */
    private static Intent nextStarted(GuidePagesActivity splash) {
        TestSupport.waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null, 20000);
        return shadowOf(splash).getNextStartedActivity();
    }

    @Test
    public void firstRunAgreesFetchesConfigAndOpensHome() throws Exception {
        GuidePagesActivity splash = Robolectric.buildActivity(GuidePagesActivity.class).setup().get();
        assertNotNull(ServiceAgreementDialog.dialog);
        ServiceAgreementDialog.dialog.findViewById(R.id.sa_agree).performClick();

        Intent next = nextStarted(splash);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // Agreeing must leave the consent flag stored as true and an update config saved.
        assertTrue(SpUtils.getInstance().getBoolean("is_confirm_user_agreement", false));
        assertNotNull(DataSaveUtils.getInstance().getUpdate());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        View decor = main.getWindow().getDecorView();
        // setup() has already laid out the decor view, so its width and height give the bitmap a
        // non-zero size for the full window.
        Bitmap picture = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(picture));
        File png = new File("target/screens/main.png");
        // mkdirs creates target/screens when it is missing; its result is ignored because the
        // folder may already exist from an earlier run.
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        // The next start goes straight on, without the agreement.
        ServiceAgreementDialog.dialog = null;
        // This build runs with the consent flag saved above, so no new dialog is expected.
        GuidePagesActivity again = Robolectric.buildActivity(GuidePagesActivity.class).setup().get();
        assertEquals(MainActivity.class.getName(), nextStarted(again).getComponent().getClassName());
        assertEquals(null, ServiceAgreementDialog.dialog);
    }
}
