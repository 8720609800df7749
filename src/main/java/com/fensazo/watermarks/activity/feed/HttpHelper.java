package com.fensazo.watermarks.activity.feed;

import com.gtdev5.geetolsdk.mylibrary.beans.DataResultBean;
import com.gtdev5.geetolsdk.mylibrary.beans.ResultBean;
import com.gtdev5.geetolsdk.mylibrary.beans.ServiceDetailBean;
import com.gtdev5.geetolsdk.mylibrary.callback.BaseCallback;
import com.gtdev5.geetolsdk.mylibrary.http.HttpUtils;

/**
 * The feedback and account requests of the feed screens, sent through the company SDK's
 * HttpUtils; every callback arrives on the main thread.
 */
public class HttpHelper {

    /**
     * Opens a feedback ticket; imgs is the comma-separated list of uploaded picture URLs, or "".
     */
    public static void addFeedback(String title, String content, String type, String imgs, BaseCallback<ResultBean> callback) {
        HttpUtils.getInstance().postAddService(title, content, type, imgs, callback);
    }

    public static void getFeedbackDetail(int id, BaseCallback<DataResultBean<ServiceDetailBean>> callback) {
        HttpUtils.getInstance().postGetServicesDetails(id, callback);
    }

    public static void addReply(int id, String content, String imgs, BaseCallback<ResultBean> callback) {
        HttpUtils.getInstance().postAddReply(id, content, imgs, callback);
    }

    /**
     * Deletes the account, given the verification code sent to phone and the key of that code.
     */
    public static void loginOut(String phone, String code, String key, BaseCallback<ResultBean> callback) {
        HttpUtils.getInstance().postCancelUser(phone, code, key, callback);
    }
}
