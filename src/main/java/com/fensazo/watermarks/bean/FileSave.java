/*
 * Builds folder-name constants and one marker path once, when the class is first loaded. Each
 * folder constant is the platform path separator followed by a string resource read through the
 * application instance. The class must therefore not be touched before that instance exists and
 * can read its resources; a failure there surfaces as a class initialization error, and every
 * later access to the class then fails too. The folder values are relative segments that start
 * with a separator, ready to be appended to a base directory.
 */
package com.fensazo.watermarks.bean;

import android.os.Environment;

import com.fensazo.watermarks.R;
import com.fensazo.watermarks.app.MyApplication;

import java.io.File;

public class FileSave {

    //应用文件夹名称
    public static final String FIRST_USE_VIDEOEDIT = File.separator + MyApplication.getInstance().getResources().getString(R.string.file_save_path_video_edit);

    public static final String FIRST_USE_MAKE_GIF = File.separator + MyApplication.getInstance().getResources().getString(R.string.file_save_path_make_gif);

    public static final String FIRST_USE_PIC2_VIDEO = File.separator + MyApplication.getInstance().getResources().getString(R.string.file_save_path_pic2_video);

    public static final String FIRST_USE_VIDEO_BAC = File.separator + MyApplication.getInstance().getResources().getString(R.string.file_save_path_video_back);

    public static final String FIRST_USE_Video_Mirror = File.separator + MyApplication.getInstance().getResources().getString(R.string.file_save_path_video_mirror);


    public static final String FIRST_USE_VIDEO_MUSIC = File.separator + MyApplication.getInstance().getResources().getString(R.string.file_save_path_video_music);

    public static final String FIRST_USE_VIDEO_SELECT = File.separator + MyApplication.getInstance().getResources().getString(R.string.file_save_path_video_select);

    public static final String FIRST_USE_VIDEO_SPEED = File.separator + MyApplication.getInstance().getResources().getString(R.string.file_save_path_video_speed);
    public static final String FIRST_USE_VIDEO_CUT = File.separator + MyApplication.getInstance().getResources().getString(R.string.file_save_path_video_cut);
    public static final String FIRST_USER_EXTRACT_AUDIO = File.separator + MyApplication.getInstance().getResources().getString(R.string.file_save_path_extract_audio);
    //用户首次使用标记路径
    public final static String FIRST_USE = Environment.getExternalStorageDirectory() + File.separator + ".wssysp";
}
