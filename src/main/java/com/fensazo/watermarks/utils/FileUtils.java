/*
 * Static helpers for files and media: they build and create storage folders, copy, rename, create
 * and delete files, list image, video and m4a files in a folder, save bitmaps as PNG, add images
 * to the media store and open share choosers. The class has no fields, so calls share no state and
 * need no order. The picture and video listings turn each match into a VideoDetailBean, format its
 * size with getPrintSize and sort the list with FileComparator. The share methods build an
 * ACTION_SEND intent, grant uri access through grantPermissions, and on Android N and above swap
 * the file uri for a FileProvider uri built from the authority string passed in. Many failures are
 * caught and printed, then reported as null, false or an empty list.
 */
package com.fensazo.watermarks.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;

import androidx.core.content.FileProvider;

import com.fensazo.watermarks.bean.VideoDetailBean;
import com.fensazo.watermarks.constant.Key;
import com.lansosdk.videoeditor.LanSongFileUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class FileUtils {
    /**
     * 给所有能处理该intent的应用授予uri的访问权限
     */
    public static void grantPermissions(Context context, Intent intent, Uri uri, boolean writeAble) {
        // Read access is always granted, and write access is added only when writeAble is true.
        // The same flag value is set on the intent and passed to each grant.
        int flag = Intent.FLAG_GRANT_READ_URI_PERMISSION;
        if (writeAble)
            flag |= Intent.FLAG_GRANT_WRITE_URI_PERMISSION;
        intent.addFlags(flag);
        // Only activities matching with the default category are returned; each of their packages
        // then gets a grant for this uri, and an empty match list grants nothing.
        List<ResolveInfo> resInfoList = context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        Iterator<ResolveInfo> iterator = resInfoList.iterator();

        while (iterator.hasNext()) {
            ResolveInfo resolveInfo = iterator.next();
            String packageName = resolveInfo.activityInfo.packageName;
            context.grantUriPermission(packageName, uri, flag);
        }


    }

    /**
     * Copies the named asset to sdPath in 1 KB chunks and returns the absolute destination path,
     * overwriting any file already there. The path is returned even when opening or copying fails,
     * because the IOException is only printed.
     */
    public static String assetToSD(Context context, String assetName, String sdPath) {
        File file = new File(sdPath);
        InputStream is = null;
        FileOutputStream fos = null;
        try {
            is = context.getAssets().open(assetName);
            fos = new FileOutputStream(file);
            byte[] buffer = new byte[1024];
            int len;
            // read returns -1 at end of stream, so the > 0 test stops the loop there.
            while ((len = is.read(buffer)) > 0) {
                fos.write(buffer, 0, len);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Each stream is null-checked because opening either one can fail before it is
            // assigned.
            try {
                if (fos != null) {
                    fos.close();
                }
                if (is != null) {
                    is.close();
                }
            } catch (IOException closeException) {
                closeException.printStackTrace();
            }

        }
        return file.getAbsolutePath();
    }

    /**
     * 查看文件是否存在，路径为null时返回false
     */
    public static boolean fileExist(String path) {
        if (path == null) {
            return false;
        }
        return new File(path).exists();
    }

    /**
     * 查看文件是否存在
     */
    public static boolean fileIsExists(String strFile) {
        // A null path makes new File throw NullPointerException, which the catch turns into false,
        // unlike fileExist, which tests for null first.
        boolean exists;
        try {
            File f = new File(strFile);
            exists = f.exists();
            if (exists) {
                return true;
            }
        } catch (Exception e) {

            return false;
        }
        return false;
    }

    /**
     * 得到文件一个文件夹的路径
     *
     * @param mode     创建什么样的路径
     * @param SD       是否存到应用的外部文件目录下
     */
    public static String getDirectoryPath(Context mContext, int mode, boolean SD) {
        // Modes 0, 1 and 2 pick the IMAGE, VIDEO and AUDIO folders. With SD true they are
        // dot-prefixed folders under the app's external files dir; otherwise they are SY_-prefixed
        // folders at the external storage root. Any other mode gives the SY folder at the root,
        // whatever SD is.
        String path;
        File dir;
        try {
            switch (mode) {
                case 0:
                    if (SD) {
                        path = mContext.getExternalFilesDir("") + File.separator + ".LJ_IMAGE";
                    } else {
                        path = Environment.getExternalStorageDirectory() + File.separator + "SY_IMAGE";
                    }
                    break;
                case 1:
                    if (SD) {
                        path =mContext.getExternalFilesDir("") + File.separator + ".LJ_VIDEO";
                    } else {
                        path = Environment.getExternalStorageDirectory() + File.separator + "SY_VIDEO";
                    }
                    break;
                case 2:
                    if (SD) {
                        path = mContext.getExternalFilesDir("") + File.separator + ".LJ_AUDIO";
                    } else {
                        path = Environment.getExternalStorageDirectory() + File.separator + "SY_AUDIO";
                    }
                    break;
                default:
                    path = Environment.getExternalStorageDirectory() + File.separator + "SY";
            }

            // The folder and any missing parents are created. The path is returned whether or not
            // mkdirs succeeds; null comes back only when an exception is thrown.
            dir = new File(path);
            if (!dir.exists()) {
                dir.mkdirs();
            }

        } catch (Exception e) {
            e.getMessage();
            LogUtils.i("文件操作失败" + e.getMessage());
            return null;
        }

        return path;
    }

    /**
     * 获取文件的mimetype，播放模块里需要
     */
    public static String getMimeType(String filePath) {
        android.media.MediaMetadataRetriever retr = new android.media.MediaMetadataRetriever();
        String mime = "*/*";
        if (filePath != null) {
            try {
                retr.setDataSource(filePath);
                mime = retr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_MIMETYPE);
            } catch (RuntimeException ex) {
            }
        }

        return mime;
    }

    /**
     * Each step divides by 1024 with integer truncation. 500 gives "500B" and 2048 gives "2KB".
     * 5,767,168 bytes becomes 5632 KB, then 5 MB, then 500 after the ×100, printed as "5.0MB".
     */
    public static String getPrintSize(long size) {
        if (size < 1024) {
            return String.valueOf(size) + "B";
        } else {
            size /= 1024;
            if (size < 1024) {
                return String.valueOf(size) + "KB";
            } else {
                size /= 1024;
                if (size < 1024) {
                    size *= 100;
                    return String.valueOf(size / 100) + "." + String.valueOf(size % 100) + "MB";
                } else {
                    // Multiplying by 100 before dividing by 1024 keeps two decimal digits in
                    // integer arithmetic. 1,610,612,736 bytes reduces to 1536 MB, then 153600,
                    // then 150, printed as "1.50GB".
                    size *= 100;
                    size /= 1024;
                    return String.valueOf(size / 100) + "." + String.valueOf(size % 100) + "GB";
                }
            }
        }
    }

    /**
     * 复制文件
     *
     * @param oldPath$Name 被复制的文件
     * @param newPath$Name 粘贴到的文件
     */
    public static boolean copyFile(String oldPath$Name, String newPath$Name) {
        // A missing source counts as success and nothing is written. Otherwise the destination is
        // overwritten through a 1444-byte buffer. Any exception, such as a missing destination
        // folder, returns false.
        try {
            File oldFile = new File(oldPath$Name);
            if (!oldFile.exists()) {//被复制的文件不存在，直接返回true
                return true;
            } else {
                InputStream inputStream = new FileInputStream(oldPath$Name);//读入原文件
                FileOutputStream fileOutputStream = new FileOutputStream(newPath$Name);
                byte[] buffer = new byte[1444];
                int i = 0;
                while ((i = inputStream.read(buffer)) != -1) {
                    fileOutputStream.write(buffer, 0, i);
                }
                fileOutputStream.close();
                inputStream.close();
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /* 图片添加到多媒体实现 */
    public static void notificationMedia(final Context context, String pathName) {
        // The whole bitmap is decoded only to check that the file is a readable image, and it is
        // recycled at once. Files that do not decode are skipped without notice.
        Bitmap bmp = BitmapFactory.decodeFile(pathName);
        if (bmp != null) {
            bmp.recycle();
            try {
                File file = new File(pathName);
                // insertImage adds the image to the media store as a new entry. scanFile then
                // indexes the file at its own path as well.
                MediaStore.Images.Media.insertImage(context.getContentResolver(), pathName, file.getName(), null);
                MediaScannerConnection.scanFile(context, new String[]{pathName}, null,
                        new MediaScannerConnection.OnScanCompletedListener() {
                            @Override
                            public void onScanCompleted(String path, Uri uri) {
                                // Once the scan finishes, a scan broadcast is sent for the uri the
                                // scanner reported. That uri is null if the scan failed.
                                Intent mediaScanIntent = new  Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                                mediaScanIntent.setData(uri);
                                context.sendBroadcast(mediaScanIntent);
                            }
                        });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /*
     * 读取文件夹下所有的m4a文件, 不包括目录
     */
    public static List<File> readDirAllMusicFile(String dirPath) {
        // Names match by substring, so any name containing ".m4a" qualifies, not only names ending
        // with it. The order is whatever File.list returns. A path that is not a folder gives an
        // empty list.
        List<File> lvFileNames = new ArrayList<File>();
        try {
            File lvFile = new File(dirPath);
            if (lvFile.isDirectory()) {
                // list returns null on an I/O error; the loop then throws, and the catch returns
                // the empty list.
                String[] strFileNames = lvFile.list();
                for (String name : strFileNames) {
                    File fo = new File(dirPath + "/" + name);
                    if (!fo.isDirectory() && name.contains(".m4a")) {
                        lvFileNames.add(fo);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return lvFileNames;
    }

    /**
     * 创建一个文件夹
     */
    public static void createDirs(String graphDir) {
        File f = new File(graphDir);
        if (!f.exists()) {
            f.mkdirs();
        }
    }

    /**
     * 修改名字
     *
     * @param path     包含之前名字的地址
     * @param fileName 想要修改的名字
     */
    public static String FixFileName(String path, String fileName) {
        // Renames within the same parent folder. A folder takes fileName as its whole new name. A
        // file keeps the extension after the path's last dot, so /a/b/old.mp4 with "new" becomes
        // /a/b/new.mp4. The path must contain a '/', and a file path a '.', or substring throws.
        File file = new File(path);
        if (!file.exists()) {
            return null;
        }
        fileName = fileName.trim();
        if ("".equals(fileName) || fileName == null) {
            return null;
        }
        String newPath = "";
        if (file.isDirectory()) {//用于文件夹命名
            newPath = path.substring(0, path.lastIndexOf("/")) + "/" + fileName;
        } else {
            newPath = path.substring(0, path.lastIndexOf("/")) + "/" + fileName + path.substring(path.lastIndexOf("."));
        }
        File newfile = new File(newPath);
        try {
            // renameTo's boolean result is not read, so newPath is returned whenever no exception
            // is thrown.
            file.renameTo(newfile);
            return newPath;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 读取文件夹下所有的图片文件(jpg、png、gif), 按FileComparator排序
     */
    public static List<VideoDetailBean> readDirAllPicFile(String dirPath) {
        // Names match by substring on .jpg, .png or .gif. Sorting runs only when the path is a
        // folder.
        List<VideoDetailBean> lvFileNames = new ArrayList<>();
        try {
            File lvFile = new File(dirPath);
            if (lvFile.isDirectory()) {
                String[] strFileNames = lvFile.list();
                for (String name : strFileNames) {
                    File fo = new File(dirPath + "/" + name);
                    if (!fo.isDirectory() && (name.contains(".jpg") || name.contains(".png") || name.contains(".gif"))) {
                        VideoDetailBean fileDetail = new VideoDetailBean();
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        // Only the image header is decoded, so width and height are read without
                        // allocating pixels. A file that cannot be decoded leaves outWidth and
                        // outHeight at -1.
                        options.inJustDecodeBounds = true;
                        BitmapFactory.decodeFile(dirPath + "/" + name, options);
                        fileDetail.setWidth(String.valueOf(options.outWidth));
                        fileDetail.setHeight(String.valueOf(options.outHeight));
                        fileDetail.setDate(fo.lastModified());
                        // The name contains one of the matched extensions, so lastIndexOf(".") is
                        // at least 0 and the name keeps everything before the last dot.
                        fileDetail.setName(name.substring(0, name.lastIndexOf(".")));
                        fileDetail.setSize(getPrintSize(fo.length()));
                        fileDetail.setPath(dirPath + "/" + name);
                        lvFileNames.add(fileDetail);
                    }
                }
                Collections.sort(lvFileNames, new FileComparator());
            }
        } catch (Exception e) {
            e.printStackTrace();


        }
        return lvFileNames;
    }

    /**
     * 读取文件夹下所有的视频文件(mp4、avi), 按FileComparator排序
     */
    public static List<VideoDetailBean> readDirAllVideoFile(String dirPath) {
        List<VideoDetailBean> lvFileNames = new ArrayList<>();
        try {
            File lvFile = new File(dirPath);
            if (lvFile.isDirectory()) {
                String[] strFileNames = lvFile.list();
                for (String name : strFileNames) {
                    File fo = new File(dirPath + "/" + name);
                    if (!fo.isDirectory() && (name.contains(".mp4") || name.contains(".avi"))) {
                        VideoDetailBean videoDetail = new VideoDetailBean();
                        MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
                        // Metadata failures, such as a damaged file, are swallowed, so the entry
                        // is still added, just without its width and height set.
                        try {
                            mediaMetadataRetriever.setDataSource(dirPath + "/" + name);
                            videoDetail.setHeight(mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
                            videoDetail.setWidth(mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
                        } catch (Exception e) {
                        }
                        videoDetail.setDate(fo.lastModified());
                        videoDetail.setName(name.substring(0, name.lastIndexOf(".")));
                        videoDetail.setSize(getPrintSize(fo.length()));
                        videoDetail.setPath(dirPath + "/" + name);
                        lvFileNames.add(videoDetail);
                    }
                }
            }
            // Sorting here also runs when the path is not a folder, where it just sorts an empty
            // list.
            Collections.sort(lvFileNames, new FileComparator());
        } catch (Exception e) {
            e.printStackTrace();

        }
        return lvFileNames;
    }

    /*
     * 删除文件夹下所有文件
     */
    public static void deleteAllFile(String dirpath) {
        // Only a path that passes the isEmpty check is processed. dirpath must name a folder,
        // since listFiles returns null for a plain file.
        if (!com.gtdev5.geetolsdk.mylibrary.util.Utils.isEmpty(dirpath)) {
            File dir = new File(dirpath);
            if (!dir.exists()) {
                LogUtils.i("文件删除失败,请检查文件路径是否正确");
                return;
            }
            for (File file : dir.listFiles()) {
                LogUtils.i(dir.getName());


                // Only direct children are deleted. delete fails on a subfolder that still has
                // contents, so such folders remain. The log line above prints the parent folder's
                // name, not each file's.
                file.delete();
            }
        }
    }

    /*
     * 将图片以PNG格式保存到指定文件中; null when the file cannot be created or opened
     */
    public static String saveBitmap(String fileName, Bitmap mBitmap) {
        // createNewFile leaves an existing file in place, and the stream then truncates it, so an
        // existing file is overwritten.
        File f = new File(fileName);
        FileOutputStream fOut;
        try {
            f.createNewFile();
            fOut = new FileOutputStream(f);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        // PNG is lossless, so the quality argument 100 is ignored. Failures while compressing or
        // closing are not reported; the path is still returned.
        mBitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut);
        try {
            fOut.flush();
            fOut.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return f.getAbsolutePath();
    }

    /**
     * 创建文件
     */
    public static boolean createFile(String TempPath) {
        // An empty path is replaced by the current time in milliseconds, a relative name resolved
        // against the process's working folder.
        if (TextUtils.isEmpty(TempPath)) {
            LogUtils.i("文件名字不能为null,已采用默认的文件名--->时间戳");
            TempPath = System.currentTimeMillis() + "";
        }

        try {
            File tempPath= new File(TempPath);
            // true is also returned when the file already existed, and createNewFile's own result
            // is not read.
            if (!tempPath.exists()) {
                tempPath.createNewFile();
            }
            return true;
        } catch (Exception e) {
            e.getMessage();
            LogUtils.i("文件操作失败" + e.getMessage());
            return false;
        }
    }

    /**
     * ·删除文件的方法
     */
    public static boolean deleteFile(String TempPath) {
        // Returns false for an empty or missing path, and otherwise delete's own result.
        if (!com.gtdev5.geetolsdk.mylibrary.util.Utils.isEmpty(TempPath)) {
            File tempPath = new File(TempPath);
            if (tempPath.exists()) {
                return tempPath.delete();
            }
        }
        return false;
    }

    /**
     * 复制文件方法
     *
     * @param oldPath 原始素材完全路径
     * @param newName 转换后的素材路径(不含后缀)
     * @param type    原文件没有后缀时使用的后缀
     * @param isOpt   复制后是否删除原文件
     */
    public static String doCopyFile(String oldPath, String newName, String type, boolean isOpt) {

        // The result path is newName plus the source's extension from its last dot, or plus type
        // when the source name has no dot. /x/clip.mp4 with newName /y/out gives /y/out.mp4, and
        // /x/clip with type ".mp4" gives the same, so type must include its own dot.
        try {
            LogUtils.i("开始复制文件");
            if (TextUtils.isEmpty(oldPath)) {
                LogUtils.i("原文件不能为null");
                return null;
            }
            if (TextUtils.isEmpty(newName)) {
                LogUtils.i("文件名字不能为null,已采用默认的文件名--->时间戳");
                newName = System.currentTimeMillis() + "";
            }

            File originFile = new File(oldPath);
            // A missing, non-regular or unreadable source returns null before any output file is
            // created.
            if (!originFile.exists() || !originFile.isFile() || !originFile.canRead()) {
                return null;
            }
            String originName = originFile.getName();
            int dotIndex = originName.lastIndexOf(".");
            String originType = dotIndex >= 0 ? originName.substring(dotIndex) : "";
            String extension = TextUtils.isEmpty(originType) ? type : originType;
            String newFilePath = newName + extension;
            LogUtils.i("创建的文件路径" + newFilePath);
            int byteread;

            FileInputStream inStream = new FileInputStream(oldPath); // 读入原文件
            FileOutputStream fs = new FileOutputStream(newFilePath);
            byte[] buffer = new byte[1024];
            while ((byteread = inStream.read(buffer)) != -1) {//循环读写
                fs.write(buffer, 0, byteread);
            }
            inStream.close();
            fs.flush();
            fs.close();
            // The source is removed only after the copy has been flushed and closed, so an I/O
            // failure during the copy leaves it in place.
            if (isOpt) {
                LanSongFileUtil.deleteFile(oldPath);
            }

            return newFilePath;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            LogUtils.i("FileNotFoundException");
            return null;
        } catch (IOException e) {
            e.printStackTrace();
            LogUtils.i("IOException");
            return null;
        }

    }

    /**
     * 分享文件
     */
    public static void shareFile(Context context, File file, String path) {
        // On N and above, path is used as the FileProvider authority, so it must match a provider
        // the app declares. Below N a plain file uri is shared.
        if (file == null || !file.exists()) {
            return;

        }
        Uri photoUri;
        //声明intent
        Intent intent = new Intent(Intent.ACTION_SEND);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            photoUri = FileProvider.getUriForFile(context, path, file);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            photoUri = Uri.fromFile(file);
        }
        // Read and write grants go to every activity that resolves this intent at this point,
        // before its type and stream extra are set.
        FileUtils.grantPermissions(context, intent, photoUri, true);
        intent.putExtra(Intent.EXTRA_STREAM, photoUri);
        intent.setType(FileUtils.getMimeType(file.getAbsolutePath()));
        // setFlags replaces every earlier flag, including the grant flags added above, so read
        // permission is added again on the next line.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(Intent.createChooser(intent, "分享文件"));
    }

    /**
     * 分享视频
     */
    public static void shareVideo(Context context, File f, String shareFilePath) {
        //转换file文件为uri格式
        Uri uri = Uri.fromFile(f);
        //声明intent
        Intent intent = new Intent(Intent.ACTION_SEND);
        //声明intent的方式
        intent.setType("video/*");
        // On N and above the FileProvider uri replaces the file uri before grants are made, so
        // grantPermissions covers the uri that is actually sent.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(context, shareFilePath, f);
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        }
        FileUtils.grantPermissions(context, intent, uri, true);
        //传递值
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        //启动intent
        context.startActivity(Intent.createChooser(intent, "分享"));
    }

    /**
     * 分享音乐
     */
    public static void shareMusic(Context context, File f, String shareFilePath) {
        //转换file文件为uri格式
        Uri uri = Uri.fromFile(f);
        //声明intent
        Intent intent = new Intent(Intent.ACTION_SEND);
        //声明intent的方式
        intent.setType("audio/*");
        // Same flow as shareVideo, with an audio type: the FileProvider uri is chosen first, then
        // granted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(context, shareFilePath, f);
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        }
        FileUtils.grantPermissions(context, intent, uri, true);
        //传递值
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        //启动intent
        context.startActivity(Intent.createChooser(intent, "分享"));
    }

    /**
     * 分享图片
     */
    public static void shareImage(Context context, File f, String shareFilePath) {
        //转换file文件为uri格式
        Uri uri = Uri.fromFile(f);
        //声明intent
        Intent intent = new Intent(Intent.ACTION_SEND);
        //声明intent的方式
        intent.setType("image/*");
        // The grants made here use the file uri, because the FileProvider uri is assigned only
        // afterwards.
        FileUtils.grantPermissions(context, intent, uri, true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(context, shareFilePath, f);
            // setFlags discards the flags grantPermissions added and keeps only the read and write
            // grant flags.
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        }
        //传递值
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        //启动intent
        context.startActivity(Intent.createChooser(intent, "分享"));
    }


    /**
     * 批量创建文件夹
     *
     * @param Types true为先删除临时文件夹
     */


    public static void createFile(boolean Types) {
        // With Types true the temp folder is removed first and then recreated empty below.
        if (Types) {
            File deletefile = new File(Key.TEMP_SAVE_PATH);
            LanSongFileUtil.deleteDir(deletefile);
        }
        File deletefile;
        // mkdir, unlike mkdirs, creates only the last folder in the path, so each folder's parent
        // must already exist. Folders that already exist are left as they are.
        deletefile = new File(Key.SAVE_PATH);
        if (!deletefile.exists())
            deletefile.mkdir();

        deletefile = new File(Key.SAVE_PATH_VIDEO);
        if (!deletefile.exists())
            deletefile.mkdir();

        deletefile = new File(Key.TEMP_SAVE_PATH);
        if (!deletefile.exists())
            deletefile.mkdir();

        deletefile = new File(Key.MUSIC_STORAGE_DIR);
        if (!deletefile.exists())
            deletefile.mkdir();

    }

    /**
     * 复制单个文件
     *
     * @param oldPath String 原文件路径 如：c:/fqf.txt
     * @param newPath String 复制后路径 如：f:/fqf.txt
     */
    public static boolean doCopyFile(String oldPath, String newPath) {

        // The same copy as the four-argument form, but newPath is used as given, any file there is
        // overwritten, and the source is kept. Returns false for an empty, missing, non-regular or
        // unreadable source, or on any I/O failure.
        if (com.gtdev5.geetolsdk.mylibrary.util.Utils.isEmpty(oldPath)) {
            return false;
        }

        File originFile = new File(oldPath);
        if (!originFile.exists() || !originFile.isFile() || !originFile.canRead()) {
            return false;
        }
        try {
            int byteread;

            FileInputStream inStream = new FileInputStream(oldPath); // 读入原文件
            FileOutputStream fs = new FileOutputStream(newPath);
            byte[] buffer = new byte[1024];
            while ((byteread = inStream.read(buffer)) != -1) {//循环读写
                fs.write(buffer, 0, byteread);
            }
            inStream.close();
            fs.flush();
            fs.close();
            return true;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return false;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }

    }
}
