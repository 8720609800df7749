/*
 * Supplies fixed ad identifier strings through static getters, one per ad slot plus the app id, so
 * callers read these codes from one place instead of holding their own literals.
 */
package com.fensazo.watermarks.adset;

/**
 * 广告位code
 */
public class AdCode {
    public static String getAdAppId() {
        return "YOUR_AD_APP_ID";
    }

    // switch_ad
    public static String getAdSwtCode() {
        return "YOUR_SWITCH_AD_CODE";
    }

    //游戏中心
    public static String getGameCenterCode() {
        return "YOUR_GAME_CENTER_CODE";
    }

    /**
     * 开屏
     */
    public static String getSplashId() {
        return  "YOUR_SPLASH_ID";
    }

    /**
     * banner
     */
    public static String getAdBannerCode() {
        return   "YOUR_BANNER_CODE";
    }
}
