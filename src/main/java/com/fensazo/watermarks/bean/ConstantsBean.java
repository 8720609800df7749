/*
 * Holds app-wide mutable static state that any class can read or replace: a Vip record, a VIP
 * switch and update information.
 */
package com.fensazo.watermarks.bean;

import com.gtdev5.geetolsdk.mylibrary.beans.UpdateBean;
import com.gtdev5.geetolsdk.mylibrary.beans.Vip;

public class ConstantsBean {

    public static Vip mVip = new Vip();
    //是否使用vip
    public static boolean vip = true;
    public static UpdateBean mUpdateBean;

}
