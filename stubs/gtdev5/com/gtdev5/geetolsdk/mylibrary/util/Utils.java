// Stand-in for the company SDK (com.gtdev5.geetolsdk, not served by any registry): written from the project's call sites.
package com.gtdev5.geetolsdk.mylibrary.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.gtdev5.geetolsdk.mylibrary.beans.AliOssBean;
import com.gtdev5.geetolsdk.mylibrary.http.LocalBackend;

/** General helpers. */
public class Utils {

    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    public static boolean isNotEmpty(String s) {
        return !isEmpty(s);
    }

    /** The user id the backend gave this install at registration, or "" before it. */
    public static String getUserId() {
        return SpUtils.getInstance().getString("gt_user_id");
    }

    /** Keeps (or, with empty strings, clears) the SDK's login record. */
    public static void setLoginInfo(String userId, String account, String key) {
        SpUtils.getInstance().putString("gt_user_id", userId);
        SpUtils.getInstance().putString("gt_login_account", account);
        SpUtils.getInstance().putString("gt_login_key", key);
    }

    public static AliOssBean getAliOssParam() {
        return LocalBackend.getInstance().getAliOssParam();
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
