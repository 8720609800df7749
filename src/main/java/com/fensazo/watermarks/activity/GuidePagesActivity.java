/*
 * Splash screen that decides at creation whether to show the service agreement, run first-time
 * setup or fetch update info. UpdateUtils reports back through proceedAfterUpdate or onClick. Both
 * end in JumpMainInterface, which opens MainActivity after a delay and finishes this screen. The
 * isUpdating flag is read only by the immediate path of Jump.
 */
package com.fensazo.watermarks.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import androidx.annotation.Nullable;

import butterknife.ButterKnife;

import com.gtdev5.geetolsdk.mylibrary.beans.UpdateBean;
import com.gtdev5.geetolsdk.mylibrary.util.DataSaveUtils;
import com.gtdev5.geetolsdk.mylibrary.util.PermissionUtils;
import com.gtdev5.geetolsdk.mylibrary.util.SpUtils;
import com.gyf.immersionbar.ImmersionBar;
import com.fensazo.watermarks.bean.ConstantsBean;
import com.fensazo.watermarks.utils.AppConfig;
import com.fensazo.watermarks.utils.UpdateUtils;

public class GuidePagesActivity extends BaseSplashActivity implements UpdateUtils.OnUpdateDialogOnClickListener {
    public UpdateUtils updateUtils;
    /**
     * Read only by the immediate branch of Jump; onClick sets it back to false.
     */
    public boolean isUpdating = false;

    /**
     * With flag true, MainActivity opens after 1500 ms and this screen finishes. With flag false,
     * it opens at once, but only while isUpdating is false. JumpMainInterface always passes true.
     */
    private void Jump(boolean flag) {
        if (flag) {
            new Handler().postDelayed(() -> {
                Intent intent = new Intent(GuidePagesActivity.this, MainActivity.class);
                startActivity(intent);
                finish();
            }, 1500);
        } else {
            if (!isUpdating) {
                Intent intent = new Intent(GuidePagesActivity.this, MainActivity.class);
                startActivity(intent);
                finish();
            }

        }
    }

    private void JumpMainInterface() {
        Jump(true);
    }

    /**
     * Picks the permission list by API level: getPermissions28 up to SDK 28, getPermissions above
     * it. Returns false at the first permission not granted and true when all are granted, so an
     * empty list gives true.
     */
    private boolean isGetPermissions() {
        String[] need_permissions;
        if (Build.VERSION.SDK_INT <= 28) {
            need_permissions = getPermissions28();
        } else
            need_permissions = getPermissions();
        for (String permission : need_permissions) {
            if (!PermissionUtils.checkPermission(GuidePagesActivity.this, permission)) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void proceedAfterUpdate() {
        // Expects the saved update and its VIP part to be non-null, since both are dereferenced
        // below before the jump.
        UpdateBean updateBean = DataSaveUtils.getInstance().getUpdate();
        ConstantsBean.mUpdateBean = updateBean;
        ConstantsBean.mVip = updateBean.getVip();
        // The plain vip flag starts out false whatever the bean holds; the VIP data goes into mVip
        // and the stored config.
        ConstantsBean.vip = false;
        AppConfig.getInstance(this).setConfig("vip_date", updateBean.getVip().getTime());
        AppConfig.getInstance(this).setConfigBoolean("vip_is_out", updateBean.getVip().isIsout());
        JumpMainInterface();
    }

    @Override
    public void onClick(View view) {
        // Clears isUpdating before jumping, so the immediate branch of Jump would no longer be
        // held back.
        isUpdating = false;
        JumpMainInterface();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ButterKnife.bind(this);
        ImmersionBar.with(this).fitsSystemWindows(false).transparentStatusBar().statusBarDarkFont(false).init();
        // Until the user agreement is confirmed, only the dialog is shown. Once it is confirmed,
        // the first-register flag chooses initData over getUpdateInfo, and that flag counts as
        // true when it was never stored.
        if (!SpUtils.getInstance().getBoolean("is_confirm_user_agreement", false)) {
            showServiceAgreementDialog(this);
        } else {
            if (SpUtils.getInstance().getBoolean("geetol_first_register", true)) {
                initData();
            } else {
                getUpdateInfo();
            }
        }
        // The update helper is created after the branch above, and this activity is registered as
        // its listener, so its callbacks land in proceedAfterUpdate and onClick.
        updateUtils = new UpdateUtils(GuidePagesActivity.this);
        updateUtils.setOnUpdateDialogOnClickListener(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
