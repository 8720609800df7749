/*
 * Mixes string key names, used to pass or store values, with absolute storage paths. Each path
 * field is built once, when the class is initialized, from
 * Environment.getExternalStorageDirectory(). The WSQSY folders carry no trailing slash while
 * MUSIC_STORAGE_DIR ends with one, so callers joining file names must add the separator only for
 * the former. SAVE_PATH_STICKER alone is a relative path.
 */
package com.fensazo.watermarks.constant;

import android.os.Environment;

/**
 * COVER_TEMP_SAVE_PATH repeats the SAVE_PATH text and appends "/COVER", so it is a subfolder of
 * the photo folder, and renaming that folder means editing both fields.
 */
public class Key {
    /**
     * app_code
     */
    public static final String DEFAULT_TEAM_ID = "default_team_id";


    /**
     * provider
     */
    public static final String FILE_PROVIDER = "com.sx.hxjs.watermark.fileprovider";


    /**
     * 保存路径
     */
    // 终极照片保存路径.
    public static final String SAVE_PATH = Environment.getExternalStorageDirectory().getAbsolutePath() + "/WSQSY_PHOTOS";
    // 视频保存路径.
    public static final String SAVE_PATH_VIDEO = Environment.getExternalStorageDirectory().getAbsolutePath() + "/WSQSY_VIDEOS";
    // 音乐保存路径.
    public static final String SAVE_PATH_MUSIC = Environment.getExternalStorageDirectory().getAbsolutePath() + "/WSQSY_MUSIC";
    // 水纹模板 保存路径.
    public static final String TEMP_SAVE_PATH = Environment.getExternalStorageDirectory().getAbsolutePath() + "/WSQSY_WATER";
    // 封面相册保存的路径.
    public static final String COVER_TEMP_SAVE_PATH = Environment.getExternalStorageDirectory().getAbsolutePath() + "/WSQSY_PHOTOS" + "/COVER";

    // 水印贴纸保存目录
    public static final String SAVE_PATH_STICKER = "sticker/";

    //保存上传照片的key
    public static final String BATCH_PHOTOS = "batch_photos";

    /**
     * Its value differs from Constants.APP_IS_REG ("is_reg" versus "app_is_reg"), so the two name
     * separate entries.
     */
    public static final String IS_REG = "is_reg";
    /**
     * 拼图图片
     */
    //需要拼接的图片路径
    public static final String PUZZLE_FILES = "keyOfPuzzleFiles";
    //需要拼接的文件是否是图片
    public static final String PUZZLE_FILE_IS_PHOTO = "keyOfPuzzleFilesTypeIsPhoto";
    //拼接后的图片保存路径
    public static final String PUZZLE_SAVE_DIR = "keyOfPuzzleSaveDir";
    //图片保存名字
    public static final String PUZZLE_SAVE_NAME = "puzzle";
    //图片名字前缀
    public static final String PUZZLE_SAVE_NAME_PREFIX = "keyOfPuzzleSaveNamePrefix";
    /**
     * 预览
     */
    //预览选中项目的索引
    public static final String PREVIEW_PHOTO_INDEX = "keyOfPreviewPhotoIndex";
    public static final String PREVIEW_ALBUM_ITEM_INDEX = "keyOfPreviewAlbumItemIndex";
    public static final String PREVIEW_CLICK_DONE = "keyOfPreviewClickDone";

    //    请求系统权限
    public static final int REQUEST_SETTING_APP_DETAILS = 14;


    /**
     * 歌曲下载路径
     */
    public static final String MUSIC_STORAGE_DIR = android.os.Environment.getExternalStorageDirectory() + "/music/";
}
