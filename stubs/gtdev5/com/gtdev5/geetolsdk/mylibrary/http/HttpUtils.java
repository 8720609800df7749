// Stand-in for the company SDK (com.gtdev5.geetolsdk, not served by any registry): written from the project's
// call sites. Its server can't be had, so requests go to the in-process LocalBackend; as with a real HTTP
// client, the work runs off the main thread and every callback is posted to the main Looper.
package com.gtdev5.geetolsdk.mylibrary.http;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.gtdev5.geetolsdk.mylibrary.beans.DataResultBean;
import com.gtdev5.geetolsdk.mylibrary.beans.ResultBean;
import com.gtdev5.geetolsdk.mylibrary.beans.ServiceBean;
import com.gtdev5.geetolsdk.mylibrary.beans.ServiceDetailBean;
import com.gtdev5.geetolsdk.mylibrary.beans.UpdateBean;
import com.gtdev5.geetolsdk.mylibrary.callback.BaseCallback;
import com.gtdev5.geetolsdk.mylibrary.util.DataSaveUtils;
import com.gtdev5.geetolsdk.mylibrary.util.SpUtils;
import com.gtdev5.geetolsdk.mylibrary.util.Utils;

import java.util.List;
import java.util.UUID;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class HttpUtils {

    private static Context sContext;
    private static HttpUtils sInstance;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final ExecutorService executor = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "gtdev5-http");
        t.setDaemon(true);
        return t;
    });

    /**
     * The SDK's one init entry, called by the Application: keeps the application context that
     * SpUtils, ToastUtils, DataSaveUtils and the backend use.
     */
    public static void init(Context context) {
        sContext = context.getApplicationContext();
    }

    public static Context getContext() {
        if (sContext == null) {
            throw new IllegalStateException("HttpUtils.init(Context) has not been called");
        }
        return sContext;
    }

    public static synchronized HttpUtils getInstance() {
        if (sInstance == null) {
            sInstance = new HttpUtils();
        }
        return sInstance;
    }

    /** Registers this install with the backend and keeps the user id it gives. */
    public void postRegister(BaseCallback<ResultBean> callback) {
        enqueue(() -> {
            ResultBean bean = LocalBackend.getInstance().register(deviceId());
            if (bean.isIssucc()) {
                SpUtils.getInstance().putString("gt_user_id", bean.getCode());
            }
            return bean;
        }, callback);
    }

    /** Fetches the app config and keeps it in DataSaveUtils before answering. */
    public void postUpdate(BaseCallback<UpdateBean> callback) {
        enqueue(() -> {
            UpdateBean bean = LocalBackend.getInstance().update();
            DataSaveUtils.getInstance().saveUpdate(bean);
            return bean;
        }, callback);
    }

    /** Sends a verification code to the account; the answer's code is the key of that code. */
    public void getVarCode(String phone, String tplCode, String third, BaseCallback<ResultBean> callback) {
        enqueue(() -> LocalBackend.getInstance().sendCode(phone, tplCode), callback);
    }

    /** Deletes the account, given the verification code sent to it and the key of that code. */
    public void postCancelUser(String phone, String code, String key, BaseCallback<ResultBean> callback) {
        enqueue(() -> LocalBackend.getInstance().cancelUser(Utils.getUserId(), phone, code, key), callback);
    }

    /** Places an order for a VIP plan (pay type as the screen gives it). */
    public void postOrder(int gid, int payType, BaseCallback<ResultBean> callback) {
        enqueue(() -> LocalBackend.getInstance().order(Utils.getUserId(), gid, payType), callback);
    }

    /** Opens a feedback ticket; img is the comma-separated list of uploaded image URLs, or "". */
    public void postAddService(String title, String describe, String type, String img, BaseCallback<ResultBean> callback) {
        enqueue(() -> LocalBackend.getInstance().addService(Utils.getUserId(), title, describe, type, img), callback);
    }

    /** The user's feedback tickets, newest first; page counts from 1. */
    public void postGetServices(int page, int limit, BaseCallback<DataResultBean<List<ServiceBean>>> callback) {
        enqueue(() -> LocalBackend.getInstance().getServices(Utils.getUserId(), page, limit), callback);
    }

    public void postGetServicesDetails(int serviceId, BaseCallback<DataResultBean<ServiceDetailBean>> callback) {
        enqueue(() -> LocalBackend.getInstance().getServiceDetails(Utils.getUserId(), serviceId), callback);
    }

    /** Adds the user's reply to a ticket; img as for postAddService. */
    public void postAddReply(int serviceId, String describe, String img, BaseCallback<ResultBean> callback) {
        enqueue(() -> LocalBackend.getInstance().addReply(Utils.getUserId(), serviceId, describe, img), callback);
    }

    public void postEndService(int serviceId, BaseCallback<ResultBean> callback) {
        enqueue(() -> LocalBackend.getInstance().endService(Utils.getUserId(), serviceId), callback);
    }

    /**
     * Runs one request off the main thread: onRequestBefore, then onSuccess with the answer or
     * onFailure with what went wrong, all posted to the main Looper.
     */
    public <T> void enqueue(Callable<T> work, BaseCallback<T> callback) {
        mainHandler.post(callback::onRequestBefore);
        executor.execute(() -> {
            try {
                T result = work.call();
                mainHandler.post(() -> callback.onSuccess(null, result));
            } catch (Exception e) {
                mainHandler.post(() -> callback.onFailure(null, e));
            }
        });
    }

    private static String deviceId() {
        String id = SpUtils.getInstance().getString("gt_device_id");
        if (Utils.isEmpty(id)) {
            id = UUID.randomUUID().toString();
            SpUtils.getInstance().putString("gt_device_id", id);
        }
        return id;
    }
}
