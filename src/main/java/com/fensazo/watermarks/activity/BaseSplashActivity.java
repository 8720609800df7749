/*
 * Runs the start-up sequence shared by splash screens. Agreeing in the agreement dialog stores a
 * flag and calls initData, which registers the device and on success calls getUpdateInfo; a
 * successful config reply then calls the subclass's proceedAfterUpdate. Declining finishes the
 * screen. Each network failure only shows a toast, and nothing here retries, so the user stays on
 * the splash screen.
 */
package com.fensazo.watermarks.activity;

import android.Manifest;
import android.content.Context;

import androidx.appcompat.app.AppCompatActivity;

import com.gtdev5.geetolsdk.mylibrary.beans.ResultBean;
import com.gtdev5.geetolsdk.mylibrary.beans.UpdateBean;
import com.gtdev5.geetolsdk.mylibrary.callback.BaseCallback;
import com.gtdev5.geetolsdk.mylibrary.http.HttpUtils;
import com.gtdev5.geetolsdk.mylibrary.util.SpUtils;
import com.gtdev5.geetolsdk.mylibrary.util.ToastUtils;
import com.meltavik.cleaner.phonemaster.ui.ServiceAgreementDialog;

import okhttp3.Request;
import okhttp3.Response;

/**
 * Start screen base: asks once for the service agreement, registers the device on first run,
 * fetches the app config, then hands on to proceedAfterUpdate.
 */
public abstract class BaseSplashActivity extends AppCompatActivity {

    public abstract void proceedAfterUpdate();

    public String[] getPermissions() {
        // Media-read permissions; getPermissions28 returns the older pair of external storage
        // permissions instead. The caller decides which set to use.
        return new String[]{Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO};
    }

    public String[] getPermissions28() {
        return new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    }

    public void showServiceAgreementDialog(Context context) {
        ServiceAgreementDialog dialog = new ServiceAgreementDialog(context);
        dialog.setOnCenterClickListener((d, view) -> {
            // Only the agree button goes on; any other button in the dialog finishes the screen.
            if (view.getId() == com.fensazo.watermarks.R.id.sa_agree) {
                SpUtils.getInstance().putBoolean("is_confirm_user_agreement", true);
                initData();
            } else {
                finish();
            }
        });
        dialog.showServiceAgreementDialog(context);
    }

    /** First run: registers the device, then fetches the config. */
    public void initData() {
        HttpUtils.getInstance().postRegister(new BaseCallback<ResultBean>() {
            @Override
            public void onRequestBefore() {
            }

            @Override
            public void onFailure(Request request, Exception e) {
                ToastUtils.showShortToast("网络异常");
            }

            @Override
            public void onSuccess(Response response, ResultBean resultBean) {
                if (resultBean != null && resultBean.isIssucc()) {
                    // The first-register flag is cleared only on a successful reply, and before
                    // the config is fetched.
                    SpUtils.getInstance().putBoolean("geetol_first_register", false);
                    getUpdateInfo();
                } else {
                    // A failed reply shows the server's message, or a fixed text when the reply
                    // body is null.
                    ToastUtils.showShortToast(resultBean == null ? "注册失败" : resultBean.getMsg());
                }
            }

            @Override
            public void onError(Response response, int code, Exception e) {
                ToastUtils.showShortToast("网络异常");
            }
        });
    }

    /** Fetches the app config (plans, VIP record, share URL) and goes on once it is saved. */
    public void getUpdateInfo() {
        HttpUtils.getInstance().postUpdate(new BaseCallback<UpdateBean>() {
            @Override
            public void onRequestBefore() {
            }

            @Override
            public void onFailure(Request request, Exception e) {
                ToastUtils.showShortToast("网络异常");
            }

            @Override
            public void onSuccess(Response response, UpdateBean updateBean) {
                // A null or unsuccessful config reply ends the sequence with no toast and no call
                // to proceedAfterUpdate.
                if (updateBean != null && updateBean.getIssucc()) {
                    proceedAfterUpdate();
                }
            }

            @Override
            public void onError(Response response, int code, Exception e) {
                ToastUtils.showShortToast("网络异常");
            }
        });
    }
}
