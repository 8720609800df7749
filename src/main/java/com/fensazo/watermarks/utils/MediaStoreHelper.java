/*
 * Queries MediaStore for external videos, newest first, skips rows whose file no longer exists and
 * groups the rest by bucket id. Folders keep the order in which their first video was met. An
 * extra folder with id -1 gathers every video and is placed ahead of them.
 */
package com.fensazo.watermarks.utils;

import android.app.Activity;
import android.database.Cursor;
import android.provider.MediaStore;

import com.fensazo.watermarks.bean.VideoSpliceBean;
import com.fensazo.watermarks.bean.VideoSpliceDir;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads the device's videos from MediaStore, grouped by folder.
 */
public class MediaStoreHelper {

    public interface VideoDirsCallback {
        void onResult(List<VideoSpliceDir> videoDirs);
    }

    /**
     * Queries on a background thread and calls back there with the folders, newest video first;
     * the first folder holds all videos. An empty list when nothing is found.
     */
    public static void getVideoDirs(final Activity activity, final VideoDirsCallback callback) {
        // The callback runs on this worker thread, so views must not be touched from it directly.
        new Thread(() -> callback.onResult(queryVideoDirs(activity))).start();
    }

    private static List<VideoSpliceDir> queryVideoDirs(Activity activity) {
        // Column order fixes the cursor indexes below: 0 path, 1 duration, 2 size, 3 bucket id, 4
        // bucket name, 5 date added.
        String[] projection = {
                MediaStore.Video.Media.DATA,
                MediaStore.Video.Media.DURATION,
                MediaStore.Video.Media.SIZE,
                MediaStore.Video.Media.BUCKET_ID,
                MediaStore.Video.Media.BUCKET_DISPLAY_NAME,
                MediaStore.Video.Media.DATE_ADDED};
        List<VideoSpliceDir> result = new ArrayList<>();
        VideoSpliceDir all = new VideoSpliceDir();
        all.setId(-1);
        all.setName("所有视频");
        // Keyed by bucket id; insertion order puts the folder with the newest video first.
        Map<Integer, VideoSpliceDir> dirs = new LinkedHashMap<>();
        try (Cursor cursor = activity.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                projection, null, null, MediaStore.Video.Media.DATE_ADDED + " DESC")) {
            if (cursor == null) {
                return result;
            }
            while (cursor.moveToNext()) {
                String path = cursor.getString(0);
                // Rows with no path or with a deleted file are left out of every folder.
                if (path == null || !new File(path).exists()) {
                    continue;
                }
                VideoSpliceBean video = new VideoSpliceBean(path, cursor.getLong(1), cursor.getLong(2));
                int bucketId = cursor.getInt(3);
                VideoSpliceDir dir = dirs.get(bucketId);
                if (dir == null) {
                    dir = new VideoSpliceDir();
                    dir.setId(bucketId);
                    dir.setName(cursor.getString(4));
                    // Rows arrive newest first, so a folder's cover and date come from its newest
                    // video.
                    dir.setCoverPath(path);
                    dir.setDateAdded(cursor.getLong(5));
                    dirs.put(bucketId, dir);
                }
                dir.addVideo(video);
                all.addVideo(video);
            }
        } catch (Exception e) {
            // A query error is only logged; videos read before it are still returned.
            e.printStackTrace();
        }
        // With no usable video the result stays empty instead of holding an empty all-videos
        // folder.
        if (all.getVideos().isEmpty()) {
            return result;
        }
        all.setCoverPath(all.getVideos().get(0).getPath());
        result.add(all);
        result.addAll(dirs.values());
        return result;
    }
}
