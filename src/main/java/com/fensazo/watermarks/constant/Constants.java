/*
 * Key name strings; the fields are static but not final, so they can be reassigned at runtime.
 */
package com.fensazo.watermarks.constant;

public class Constants {

    public static String APP_IS_REG = "app_is_reg";
    public static String APP_IS_RES = "app_is_res";

    public static String APP_UPDATA_INFO = "app_updata_info";

    public static String APP_VIP = "app_vip";

}
