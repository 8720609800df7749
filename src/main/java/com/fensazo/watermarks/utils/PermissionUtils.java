/*
 * Runs an AndPermission runtime request for a chosen permission group, with a custom rationale
 * dialog and optional grant and denial callbacks. The fluent setters return mInstance, so a caller
 * first calls setmInstance, then sets the group, message and callbacks, and finally calls start. A
 * flag kept in SpUtils records that a denial has happened, which changes how later denials are
 * handled.
 */
package com.fensazo.watermarks.utils;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.gtdev5.geetolsdk.mylibrary.util.SpUtils;
import com.fensazo.watermarks.R;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.RequestExecutor;

import java.util.List;

public class PermissionUtils {

    public static final String[] video_picture_permissions = new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
    public static final String[] write_read_permissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
    public Context context; //上下文
    public String[] groups; //权限列表
    public String texe;     //权限提示
    public OnSuccess onSuccess; //成功放回
    public OnFailure onFailure; //失败放回
    /**
     * Every setter returns this field, and it stays null until setmInstance is called.
     */
    public PermissionUtils mInstance;


    public PermissionUtils(Context context) {
        this.context = context;
    }

    /**
     * With mInstance unset, it logs and returns null, so a chained call on any setter's result
     * throws NullPointerException.
     */
    private PermissionUtils getInstance() {
        if (mInstance == null) {
            LogUtils.i("请先初始化");
            return null;
        }
        return mInstance;
    }


    public PermissionUtils setOnFailure(OnFailure onFailure) {
        this.onFailure = onFailure;
        return getInstance();
    }

    public PermissionUtils setOnSuccess(OnSuccess onSuccess) {
        this.onSuccess = onSuccess;
        return getInstance();
    }

    public PermissionUtils setRights_groups(String[] groups) {
        this.groups = groups;
        return getInstance();
    }

    public PermissionUtils setTexe(String texe) {
        this.texe = texe;
        return getInstance();
    }

    public PermissionUtils setWrite_Read_Permissions() {
        this.groups = write_read_permissions;
        return getInstance();
    }

    public PermissionUtils setVideo_Picture_Permissions() {
        this.groups = video_picture_permissions;
        return getInstance();
    }

    public void setmInstance(PermissionUtils mInstance) {
        this.mInstance = mInstance;
    }

    /**
     * 失败后提示框
     */
    public void showFailDialog(Context context, RequestExecutor executor) {
        // The dialog cannot be closed by the back key or an outside tap: cancel aborts the pending
        // request and submit resumes it, and each button also closes the dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.dialog);
        View view = LayoutInflater.from(context).inflate(R.layout.tanchuang_view, null);
        builder.setView(view).setCancelable(false);
        final AlertDialog dialog = builder.show();
        view.findViewById(R.id.cancel).setOnClickListener(v -> {
            executor.cancel();
            dialog.dismiss();
        });
        view.findViewById(R.id.submit).setOnClickListener(v -> {
            executor.execute();
            dialog.dismiss();
        });
    }

    @SuppressLint("WrongConstant")
    public void start() {
        // context must be an Activity, or this cast throws ClassCastException.
        Activity activity = (Activity) context;
        // For a finishing or destroyed activity, nothing is requested and no callback fires.
        if (!activity.isFinishing() && !activity.isDestroyed()) {
            AndPermission.with(context).runtime().permission(groups)
                    .rationale((Context context, List<String> list, RequestExecutor requestExecutor) -> {
                        showFailDialog(context, requestExecutor);
                    })
                    .onGranted((List<String> permissions) -> {
                        if (onSuccess != null) onSuccess.success();
                    })
                    .onDenied((List<String> permissions) -> {
                        // A set onFailure handles the denial alone. Otherwise, if an earlier
                        // denial was recorded, the app's settings page opens with a toast; if not,
                        // a toast shows texe, or a default text when texe is empty.
                        if (onFailure != null) {
                            onFailure.failure();
                        } else {
                            if (SpUtils.getInstance().getBoolean("showPermissionFail", false)) {
                                Uri packageURI = Uri.fromParts("package", activity.getPackageName(), null);
                                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageURI);
                                activity.startActivity(intent);
                                Toast.makeText(context, "需要权限才能使用该功能哦~", Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(context, TextUtils.isEmpty(texe) ? "权限请求失败" : texe, Toast.LENGTH_LONG).show();
                            }
                        }
                        // The flag is written after every denial, so only the first denial without
                        // onFailure gets the plain toast and later ones open settings.
                        SpUtils.getInstance().putBoolean("showPermissionFail", true);
                    }).start();
        }
    }

    public interface OnSuccess {
        void success();
    }

    public interface OnFailure {
        void failure();
    }

}
