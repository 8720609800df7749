/*
 * Three independent static helpers: read a named on/off switch from the update data cached by
 * DataSaveUtils, mask the middle of a phone number, and turn an "mm:ss" string into seconds.
 */
package com.fensazo.watermarks.utils;

import android.text.TextUtils;

import com.gtdev5.geetolsdk.mylibrary.beans.Swt;
import com.gtdev5.geetolsdk.mylibrary.beans.UpdateBean;
import com.gtdev5.geetolsdk.mylibrary.util.DataSaveUtils;

import java.util.Iterator;
import java.util.List;

public class UtilsNew {
    public static final String USER_NAME = "user_name";
    public static final String PHONE_NUMBER = "phone_number";

    /**
     * 根据关键字获取开关
     *
     * @param code 关键字
     * @return true为开启
     */
    public static boolean isOpenBySwt(String code) {
        if (TextUtils.isEmpty(code)) {
            return false;
        }
        try {
            UpdateBean updateBean = DataSaveUtils.getInstance().getUpdate();
            if (updateBean == null || updateBean.getSwt() == null) {
                return false;
            } else {
                List<Swt> listsw = updateBean.getSwt();
                // Only the first entry with a matching code decides: val1 of 1 means on and any
                // other value means off. No match, missing update data, a null switch list or any
                // exception all give false.
                Iterator<Swt> i = listsw.iterator();   //判断远程的开关是否打开
                while (i.hasNext()) {
                    Swt swi = i.next();
                    if (swi.getCode().equals(code)) {
                        if (swi.getVal1() == 1) {
                            return true;
                        } else {
                            return false;
                        }
                    }
                }
                return false;
            }
        } catch (Exception e) {
        }
        return false;
    }

    public static String phoneNumber(String number) {
        if (TextUtils.isEmpty(number)) {
            return "";
        }
        String result = "";
        try {
            // Keeps the first three characters and characters 7 to 10; "12345678901" becomes
            // "123****8901". Input shorter than 11 characters throws and gives "", and characters
            // past index 10 are dropped.
            result=number.substring(0,3)+"****"+number.substring(7,11);
        } catch (Exception e) {
            return "";
        }
        return result;
    }

    public static long stringTolong(String number){
        String[] str = number.split(":");
        // "03:25" gives 3*60+25=205; a string without a colon or with non-numeric parts throws to
        // the caller.
        return (Integer.parseInt(str[0])*60+Integer.parseInt(str[1]));
    }
}
