package com.fensazo.watermarks.whole.easyphotos;

import android.app.Activity;
import android.content.Intent;

import com.fensazo.watermarks.utils.GlideEngine;

/**
 * Entry to the photo album. The album hands the choice on to the system picker through
 * EasyPhotosActivity; the picked photos come back to the caller's onActivityResult with
 * RESULT_OK, as an ArrayList of Photo under RESULT_PHOTOS and their paths under RESULT_PATHS.
 */
public class EasyPhotos {

    public static final String RESULT_PHOTOS = "keyOfEasyPhotosResult";
    public static final String RESULT_PATHS = "keyOfEasyPhotosResultPaths";

    /**
     * isShowCamera and the engine are kept for the album's own screen; the system picker shows
     * its own thumbnails.
     */
    public static AlbumBuilder createAlbum(Activity activity, boolean isShowCamera, GlideEngine imageEngine) {
        return new AlbumBuilder(activity, isShowCamera, imageEngine);
    }

    public static class AlbumBuilder {
        private final Activity activity;
        private final boolean isShowCamera;
        private final GlideEngine imageEngine;
        private String fileProviderAuthority;
        private int count = 1;
        private boolean needCount = true;
        private boolean puzzleMenu = true;

        AlbumBuilder(Activity activity, boolean isShowCamera, GlideEngine imageEngine) {
            this.activity = activity;
            this.isShowCamera = isShowCamera;
            this.imageEngine = imageEngine;
        }

        public AlbumBuilder setFileProviderAuthority(String fileProviderAuthority) {
            this.fileProviderAuthority = fileProviderAuthority;
            return this;
        }

        /**
         * Most photos that may be picked.
         */
        public AlbumBuilder setCount(int count) {
            this.count = count;
            return this;
        }

        public AlbumBuilder setNeedCount(boolean needCount) {
            this.needCount = needCount;
            return this;
        }

        public AlbumBuilder setPuzzleMenu(boolean puzzleMenu) {
            this.puzzleMenu = puzzleMenu;
            return this;
        }

        /**
         * Opens the album; the result reaches the activity given to createAlbum under requestCode.
         */
        public void start(int requestCode) {
            Intent intent = new Intent(activity, EasyPhotosActivity.class);
            intent.putExtra(EasyPhotosActivity.EXTRA_COUNT, count);
            activity.startActivityForResult(intent, requestCode);
        }
    }
}
