// Stand-in for the company SDK (com.gtdev5.geetolsdk, not served by any registry): written from the project's call sites.
package com.gtdev5.geetolsdk.mylibrary.util;

import android.content.Context;

import com.google.gson.Gson;
import com.gtdev5.geetolsdk.mylibrary.beans.UpdateBean;
import com.gtdev5.geetolsdk.mylibrary.http.HttpUtils;

/** Keeps the last config answer of the backend (in memory and in the settings). */
public class DataSaveUtils {

    private static final String KEY_UPDATE = "gt_update_bean";
    private static DataSaveUtils sInstance;
    private final Context context;
    private UpdateBean update;

    private DataSaveUtils(Context context) {
        this.context = context;
    }

    public static synchronized DataSaveUtils getInstance() {
        Context context = HttpUtils.getContext();
        if (sInstance == null || sInstance.context != context) {
            sInstance = new DataSaveUtils(context);
        }
        return sInstance;
    }

    public synchronized void saveUpdate(UpdateBean bean) {
        update = bean;
        SpUtils.getInstance().putString(KEY_UPDATE, new Gson().toJson(bean));
    }

    /** The last config answer, or null when none was ever fetched. */
    public synchronized UpdateBean getUpdate() {
        if (update == null) {
            String json = SpUtils.getInstance().getString(KEY_UPDATE);
            if (!Utils.isEmpty(json)) {
                update = new Gson().fromJson(json, UpdateBean.class);
            }
        }
        return update;
    }

    public String getShareUrl() {
        UpdateBean bean = getUpdate();
        if (bean == null || bean.getShare_url() == null) {
            return "";
        }
        return bean.getShare_url();
    }
}
