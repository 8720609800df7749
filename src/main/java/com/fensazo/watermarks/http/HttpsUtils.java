/*
 * Both requests pass a task to the SDK client's enqueue, and the task's result goes to callback.
 * The task reads JSON text from LocalBackend and turns it into a typed list with Gson.
 */
package com.fensazo.watermarks.http;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.gtdev5.geetolsdk.mylibrary.beans.DataResultBean;
import com.gtdev5.geetolsdk.mylibrary.callback.BaseCallback;
import com.gtdev5.geetolsdk.mylibrary.http.HttpUtils;
import com.gtdev5.geetolsdk.mylibrary.http.LocalBackend;
import com.fensazo.watermarks.models.BasePageDataBean;
import com.fensazo.watermarks.models.GroupItem;
import com.fensazo.watermarks.models.TitleBean;

import java.util.List;

/**
 * The sticker library requests: the groups of a sticker family and the items of one group, asked
 * of the backend through the SDK's client.
 */
public class HttpsUtils {

    public static void getGroup(String code, BaseCallback<DataResultBean<List<TitleBean>>> callback) {
        HttpUtils.getInstance().enqueue(() -> {
            // The TypeToken subclass keeps the element type, so Gson builds TitleBean objects
            // rather than generic maps.
            List<TitleBean> titles = new Gson().fromJson(LocalBackend.getInstance().stickerGroups(code),
                    new TypeToken<List<TitleBean>>() {
                    }.getType());
            // The result is marked successful with an empty message whenever the JSON parses.
            return new DataResultBean<>(true, "", titles);
        }, callback);
    }

    public static void getGroupInfo(String groupKey, int page, int limit, BaseCallback<BasePageDataBean<List<GroupItem>>> callback) {
        HttpUtils.getInstance().enqueue(() -> {
            BasePageDataBean<List<GroupItem>> bean = new BasePageDataBean<>();
            // issucc is set by hand here, since a new bean starts with its defaults.
            bean.issucc = true;
            // page and limit go to stickerItems unchanged; no paging is done here.
            bean.items = new Gson().fromJson(LocalBackend.getInstance().stickerItems(groupKey, page, limit),
                    new TypeToken<List<GroupItem>>() {
                    }.getType());
            return bean;
        }, callback);
    }
}
