// Stand-in for the company SDK (com.gtdev5.geetolsdk, not served by any registry): written from the project's call sites.
package com.gtdev5.geetolsdk.mylibrary.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/** Runtime-permission checks and requests. */
public class PermissionUtils {

    public interface PermissionCheckCallBack {
        void onHasPermission();

        void onUserHasAlreadyTurnedDown(String... permission);

        void onUserHasAlreadyTurnedDownAndDontAsk(String... permission);
    }

    public static boolean checkPermission(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /** Asks for those of the permissions not granted yet. */
    public static void requestMorePermissions(Activity activity, String[] permissions, int requestCode) {
        List<String> denied = deniedOf(activity, permissions);
        if (!denied.isEmpty()) {
            ActivityCompat.requestPermissions(activity, denied.toArray(new String[0]), requestCode);
        }
    }

    /**
     * Tells whether all the permissions are granted now; else whether the user turned some down
     * (a rationale can still be shown) or turned them down for good.
     */
    public static void onRequestMorePermissionsResult(Activity activity, String[] permissions, PermissionCheckCallBack callBack) {
        List<String> denied = deniedOf(activity, permissions);
        if (denied.isEmpty()) {
            callBack.onHasPermission();
            return;
        }
        String[] deniedArray = denied.toArray(new String[0]);
        for (String permission : denied) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                callBack.onUserHasAlreadyTurnedDown(deniedArray);
                return;
            }
        }
        callBack.onUserHasAlreadyTurnedDownAndDontAsk(deniedArray);
    }

    /** Opens the system settings page of this app. */
    public static void toAppSetting(Context context) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.fromParts("package", context.getPackageName(), null));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    private static List<String> deniedOf(Context context, String[] permissions) {
        List<String> denied = new ArrayList<>();
        for (String permission : permissions) {
            if (!checkPermission(context, permission)) {
                denied.add(permission);
            }
        }
        return denied;
    }
}
