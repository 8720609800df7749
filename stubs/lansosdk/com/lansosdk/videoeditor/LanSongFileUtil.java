// Stand-in for LanSoSDK's LanSongFileUtil (not served by any registry): the editor's output
// folder and plain java.io file helpers.
package com.lansosdk.videoeditor;

import android.os.Environment;

import java.io.File;
import java.util.concurrent.atomic.AtomicInteger;

public class LanSongFileUtil {
    private static final AtomicInteger counter = new AtomicInteger();
    private static volatile String tmpDir;

    /** Sets the folder where VideoEditor and AudioEditor write their outputs. */
    public static void setTempDIR(String dir) {
        tmpDir = dir;
    }

    /** A new, unused path in the output folder (created if needed), ending with suffix such as ".mp4". */
    static String createFileInBox(String suffix) {
        String dir = tmpDir != null ? tmpDir
                : new File(Environment.getExternalStorageDirectory(), "lansongBox").getPath();
        new File(dir).mkdirs();
        File f;
        do {
            f = new File(dir, "lanso_" + System.currentTimeMillis() + "_" + counter.incrementAndGet() + suffix);
        } while (f.exists());
        return f.getPath();
    }

    public static boolean fileExist(String path) {
        return path != null && new File(path).exists();
    }

    public static boolean deleteFile(String path) {
        return path != null && new File(path).delete();
    }

    /** Deletes dir and everything under it. */
    public static boolean deleteDir(File dir) {
        File[] children = dir.listFiles();
        if (children != null) {
            for (File c : children) deleteDir(c);
        }
        return dir.delete();
    }
}
