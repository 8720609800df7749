package com.fensazo.watermarks.activity.feed;

import android.Manifest;
import android.app.Activity;
import android.content.pm.ActivityInfo;

import com.gtdev5.geetolsdk.mylibrary.util.PermissionUtils;
import com.fensazo.watermarks.R;
import com.fensazo.watermarks.utils.GlideEngine;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;

/**
 * Opens the picture picker for the feedback screens, after the storage permission.
 */
public class GTMatisseUtil {

    public static final String[] PERMISSIONS = new String[]{
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    /**
     * Without the permission it is asked for with permissionReqCode (the screen's
     * onRequestPermissionsResult handles the answer); with it the picker opens for at most count
     * JPEG/PNG pictures, answering under requestCode.
     */
    public static void getPhoto(Activity activity, int count, int permissionReqCode, int requestCode) {
        for (String permission : PERMISSIONS) {
            if (!PermissionUtils.checkPermission(activity, permission)) {
                PermissionUtils.requestMorePermissions(activity, PERMISSIONS, permissionReqCode);
                return;
            }
        }
        Matisse.from(activity)
                .choose(MimeType.of(MimeType.JPEG, MimeType.PNG))
                .countable(true)
                .maxSelectable(count)
                .gridExpectedSize(activity.getResources().getDimensionPixelSize(R.dimen.d120))
                .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
                .thumbnailScale(0.85f)
                .theme(R.style.Matisse_Zhihu)
                .imageEngine(GlideEngine.getInstance())
                .capture(false)
                .forResult(requestCode);
    }
}
