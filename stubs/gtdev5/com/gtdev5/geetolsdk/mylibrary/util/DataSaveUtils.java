// Stand-in for the company SDK (com.gtdev5.geetolsdk, not served by any registry): written from the project's call sites.
package com.gtdev5.geetolsdk.mylibrary.util;

import com.google.gson.Gson;
import com.gtdev5.geetolsdk.mylibrary.beans.UpdateBean;

/** Keeps the last config answer of the backend (in memory and in the settings). */
public class DataSaveUtils {

    private static final String KEY_UPDATE = "gt_update_bean";
    private static DataSaveUtils sInstance;
    private UpdateBean update;

    public static synchronized DataSaveUtils getInstance() {
        if (sInstance == null) {
            sInstance = new DataSaveUtils();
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
