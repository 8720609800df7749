package com.fensazo.watermarks.whole.easyphotos.utils.permission;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Runtime permission checks for a screen: ask for what is missing, then sort the answer into
 * granted, may ask again, or denied for good.
 */
public class PermissionUtil {

    public static final int PERMISSION_REQUEST_CODE = 2333;

    /**
     * Returns true when every permission is already granted. Otherwise asks for the missing ones
     * and returns false; the answer arrives in the activity's onRequestPermissionsResult.
     */
    public static boolean checkAndRequestPermissionsInActivity(Activity activity, String... permissions) {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            return true;
        }
        ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]), PERMISSION_REQUEST_CODE);
        return false;
    }

    /**
     * Sorts the answer to a permission request: onSuccess when all were granted, onShouldShow when
     * a denied one may still be asked for, onFailed when a denied one can no longer be asked for.
     */
    public static void onPermissionResult(Activity activity, String[] permissions, int[] grantResults, PermissionCallBack callBack) {
        boolean shouldShow = false;
        boolean denied = false;
        for (int i = 0; i < grantResults.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                denied = true;
                if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permissions[i])) {
                    shouldShow = true;
                }
            }
        }
        if (!denied) {
            callBack.onSuccess();
        } else if (shouldShow) {
            callBack.onShouldShow();
        } else {
            callBack.onFailed();
        }
    }

    public interface PermissionCallBack {
        void onSuccess();

        void onShouldShow();

        void onFailed();
    }
}
