/*
 * Keeps app settings as string key/value pairs in a Java Properties file named config, inside an
 * App_Config directory whose location depends on the storage state. One shared instance is created
 * on first use and keeps the file path. Nothing is cached in memory: each read loads the whole
 * file, and each write reloads it, merges the change and rewrites the whole file. Typed getters
 * parse the stored strings and fall back to false or zero when a value is absent or blank.
 */
package com.fensazo.watermarks.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Properties;

/**
 * App缓存
 *
 */
public class AppConfig {
    public static AppConfig mInstance;

    /**
     * Later calls reuse the first instance and ignore the Context they pass, so the first caller
     * fixes the file path.
     */
    public static AppConfig getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new AppConfig(context);
        }
        return mInstance;
    }


    //app_config目录
    private static final String PATH_APP_CONFIG = "App_Config";

    private static final String CONFIG_NAME = "config";

    // 是否确认用户协议
    public static final String IS_CONFIRM_USER_AGREEMENT = "is_confirm_user_agreement";

    // 手机号
    public static final String PHONE_NUMBER = "phone_number";
    // 验证码
    public static final String CODE = "code";

    // 用户昵称
    public static final String USER_NAME = "user_name";
    // 头像
    public static final String USER_HEADIMG = "user_headimg";

    // lock 是否完成注册
    public static final String LOCK_IS_REG = "lock_is_reg";

    // VIP到期时间
    public static final String VIP_DATE = "vip_date";
    // VIP 是否到期
    public static final String VIP_IS_OUT = "vip_is_out";



    /**
     * Holds the directory path during construction and the config file path afterwards; every read
     * and write opens this path.
     */
    public String mConfigPath;

    /**
     * Uses the internal cache directory plus the given name when external storage is not mounted,
     * otherwise whatever getExternalCacheDir picks.
     */
    public static String getAppConfigFilePath(Context context, String configDir) {
        String configPath;
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            configPath = context.getCacheDir().getPath() + "/" + configDir;
        } else {
            configPath = getExternalCacheDir(context, configDir).getPath();
        }

        return configPath;
    }

    /**
     * Builds the suffix /Android/data/<package>/<configDir>/. A blank external storage path gets
     * the /mnt/sdcard prefix. A path containing sdcard0, sdcard1 or /storage/emulated/0 switches
     * to the internal files directory, so on a typical /storage/emulated/0 device the result is
     * <filesDir>/App_Config. Any other path gets the suffix appended.
     */
    public static File getExternalCacheDir(Context context, String configDir) {
        String[] strs = new String[]{"/Android/data/", context.getPackageName(), "/", configDir, "/"};
        StringBuffer sb = new StringBuffer();
        for (String str : strs) {
            sb.append(str);
        }
        String str = sb.toString();
        File rst;
        String extMSDPath = Environment.getExternalStorageDirectory().getPath();
        if (isEmpty(extMSDPath)) {
            rst = new File("/mnt/sdcard" + str);
        } else {
            LogUtils.i("context.getFilesDir(): " + context.getFilesDir().getAbsolutePath());
            if (hasExternalSecondaryStorage()) {
                rst = new File(context.getFilesDir().getPath() + "/" + configDir);
            } else {
                rst = new File(Environment.getExternalStorageDirectory().getPath() + str);
            }
        }
        return rst;
    }

    /**
     * True for null, the empty string, the literal text "null", or text made only of spaces, tabs,
     * carriage returns and newlines; for example " \n" is empty but " a" is not.
     */
    public static boolean isEmpty(String str) {
        if (str == null || "".equals(str) || "null".equals(str)) {
            return true;
        }
        int i = 0;
        int len = str.length();
        boolean rst = true;
        while (i < len) {
            char ch = str.charAt(i);
            if (ch != ' ' && ch != '\t' && ch != '\r' && ch != '\n') {
                rst = false;
                break;
            }
            i++;
        }

        return rst;
    }

    public static boolean hasExternalSecondaryStorage() {
        boolean ext = false;
        File file = Environment.getExternalStorageDirectory();
        if (file != null) {
            String path = file.getPath();
            ext = path.contains("sdcard1") || path.contains("sdcard0") || file.getAbsolutePath().contains("/storage/emulated/0");
        }
        return ext;
    }


    /**
     * Leaves mConfigPath as the full path of the "config" file, not its directory. The last line
     * sets it even when the file already exists or creation failed.
     */
    public AppConfig(Context context) {
        // At this point the value is the directory, which is created here and used as the parent
        // of the file.
        mConfigPath = getAppConfigFilePath(context, PATH_APP_CONFIG);
        File configFile;

        File configParentFile = new File(mConfigPath);
        if (!configParentFile.exists()) {
            configParentFile.mkdirs();
        }

        configFile = new File(mConfigPath + File.separator + CONFIG_NAME);
        if (!configFile.exists()) {
            try {
                configFile.createNewFile();
                mConfigPath = configFile.getPath();
                initProperties();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        mConfigPath = configFile.getPath();

    }

    /**
     * Replaces the whole file with p, and an I/O failure is only printed, so callers get no
     * signal. The second argument of store is written as a comment line, and this stream form of
     * store writes ISO 8859-1 with Unicode escapes.
     */
    private void setProperties(Properties p) {
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(new File(mConfigPath));
            // 保存属性到配置文件
            p.store(fos, "utf-8");
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    // 初始化默认项
    private void initProperties() {
    }


    /**
     * Reads the file anew on each call; a missing key and an unreadable file both give null.
     */
    public String getConfig(String key) {
        Properties properties = getProperties();
        return properties == null ? null : properties.getProperty(key);
    }

    /**
     * A blank or absent value gives false; otherwise Boolean.valueOf yields true only for "true"
     * in any letter case.
     */
    public boolean getConfigBoolean(String key) {
        String config = getConfig(key);
        return (isEmpty(config) ? false : Boolean.valueOf(config));
    }

    public int getConfigInt(String key) {
        String config = getConfig(key);
        // A stored value that is not a decimal int throws NumberFormatException; the long and
        // float getters behave the same way.
        return (isEmpty(config) ? 0 : Integer.valueOf(config));
    }

    public long getConfigLong(String key) {
        String config = getConfig(key);
        return (isEmpty(config) ? 0L : Long.valueOf(config));
    }

    public float getConfigFloat(String key) {
        String config = getConfig(key);
        return (isEmpty(config) ? 0f : Float.valueOf(config));
    }

    /**
     * Always returns a Properties object, empty when the file cannot be opened or read, so callers
     * can change it without a null check.
     */
    public Properties getProperties() {
        Properties p = new Properties();
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(new File(mConfigPath));
            p.load(fis);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return p;
    }

    /**
     * Keys that are not present are ignored, and the file is rewritten even when nothing was
     * removed.
     */
    public void removeConfig(String... keys) {
        Properties properties = getProperties();
        for (String key : keys) {
            properties.remove(key);
        }
        setProperties(properties);
    }

    public void setConfig(Properties p) {
        Properties properties = getProperties();
        properties.putAll(p);
        setProperties(properties);
    }

    public void setConfig(String key, String value) {
        // A null value leaves any existing entry unchanged instead of removing it; removeConfig
        // does the removal.
        if (value == null) {
            return;
        }

        Properties properties = getProperties();
        properties.put(key, value);
        setProperties(properties);
    }

    public void setConfigBoolean(String key, boolean value) {
        setConfig(key, String.valueOf(value));
    }

    public void setConfigInt(String key, int value) {
        setConfig(key, String.valueOf(value));
    }

    /**
     * A null Long becomes the text "null" through String.valueOf(Object); getConfigLong then
     * treats it as empty and returns 0.
     */
    public void setConfigLong(String key, Long value) {
        setConfig(key, String.valueOf(value));
    }
}
