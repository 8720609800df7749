package com.fensazo.watermarks.whole.easyphotos.utils.settings;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

/**
 * Opens system settings pages.
 */
public class SettingsUtils {

    /**
     * Request code the details page returns with, so the caller can check its permissions again.
     */
    public static final int REQUEST_SETTING_APP_DETAILS = 14;

    /**
     * Opens the app's details page in system settings, where the user can grant permissions by
     * hand. The caller gets onActivityResult with request code 14 when the user comes back.
     */
    public static void startMyApplicationDetailsForResult(Activity activity, String packageName) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.parse("package:" + packageName));
        activity.startActivityForResult(intent, REQUEST_SETTING_APP_DETAILS);
    }
}
