/*
 * Request codes 11 to 16, one per kind of request, all distinct so that results can be told apart;
 * Key.REQUEST_SETTING_APP_DETAILS repeats the value 14.
 */
package com.fensazo.watermarks.constant;

public class Code {

    //    请求打开相机
    public static final int REQUEST_CAMERA = 11;

    //    授权请求
    public static final int REQUEST_PERMISSION = 12;

    //    请求预览大图
    public static final int REQUEST_PREVIEW_ACTIVITY = 13;

    //    请求系统权限
    public static final int REQUEST_SETTING_APP_DETAILS = 14;
    //    请求拼图
    public static final int REQUEST_PUZZLE = 15;
    //拼图图片选择面板
    public static final int REQUEST_PUZZLE_SELECTOR = 16;
}
