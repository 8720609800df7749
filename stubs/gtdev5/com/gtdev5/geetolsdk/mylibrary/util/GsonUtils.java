// Stand-in for the company SDK (com.gtdev5.geetolsdk, not served by any registry): written from the project's call sites.
package com.gtdev5.geetolsdk.mylibrary.util;

import com.google.gson.Gson;

public class GsonUtils {

    public static <T> T getFromClass(String json, Class<T> cls) {
        return new Gson().fromJson(json, cls);
    }
}
