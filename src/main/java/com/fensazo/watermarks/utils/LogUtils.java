/*
 * Forwards info and JSON messages to Logger while the constant debug flag is true, prefixing info
 * text.
 */
package com.fensazo.watermarks.utils;

import com.orhanobut.logger.Logger;

public class LogUtils {

    public static final boolean debug = true;

    public static void i(String info) {
        if (debug)
            Logger.i("测试一下：" + info);
    }

    public static void json(String info) {
        if (debug)
            Logger.json(info);
    }

}
