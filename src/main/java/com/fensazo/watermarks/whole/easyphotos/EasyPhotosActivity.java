/*
 * Runs one pick per launch. onCreate starts the system picker on a fresh start only, and
 * onActivityResult gathers the returned Uris, turns each into a readable path with resolvePath and
 * then into a Photo with toPhoto, and finishes. The photos and paths lists grow together, so entry
 * i of one matches entry i of the other.
 */
package com.fensazo.watermarks.whole.easyphotos;

import android.app.Activity;
import android.content.ClipData;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.webkit.MimeTypeMap;

import com.fensazo.watermarks.whole.easyphotos.models.album.entity.Photo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The album screen: it has no view of its own. It asks the system picker for images
 * (ACTION_GET_CONTENT, several when more than one may be picked), turns the returned Uris into
 * Photo objects with a file path, size and rotation, and returns them to its caller.
 */
public class EasyPhotosActivity extends Activity {

    /**
     * Key for the most photos to return; onCreate falls back to 1 when the extra is absent.
     */
    public static final String EXTRA_COUNT = "count";
    private static final String TAG = "EasyPhotosActivity";
    private static final int REQUEST_PICK = 1;

    private int count;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        count = getIntent().getIntExtra(EXTRA_COUNT, 1);
        // A recreated activity gets a non-null savedInstanceState while the first picker is still
        // open, and that picker's answer still reaches onActivityResult, so launching again here
        // would stack a second picker.
        if (savedInstanceState == null) {
            Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
            pick.setType("image/*");
            // Openable limits the choice to Uris whose bytes openInputStream can read, which the
            // copy in resolvePath needs.
            pick.addCategory(Intent.CATEGORY_OPENABLE);
            // Multiple selection is only requested; the picker may still return more than count,
            // and the loop in onActivityResult cuts the list.
            if (count > 1) {
                pick.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
            }
            startActivityForResult(pick, REQUEST_PICK);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_PICK) {
            return;
        }
        if (resultCode != RESULT_OK || data == null) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        List<Uri> uris = new ArrayList<>();
        // With several picks the Uris arrive in ClipData; a single pick may come only as getData.
        // ClipData wins when both are set.
        ClipData clipData = data.getClipData();
        if (clipData != null) {
            for (int i = 0; i < clipData.getItemCount(); i++) {
                uris.add(clipData.getItemAt(i).getUri());
            }
        } else if (data.getData() != null) {
            uris.add(data.getData());
        }
        ArrayList<Photo> photos = new ArrayList<>();
        ArrayList<String> paths = new ArrayList<>();
        // Skipped Uris do not use up the limit: with count 2 and three Uris of which the first
        // fails, the second and third are returned.
        for (int i = 0; i < uris.size() && photos.size() < count; i++) {
            // The index keeps cache copies made in the same millisecond apart.
            String path = resolvePath(uris.get(i), i);
            if (path == null) {
                continue;
            }
            photos.add(toPhoto(path));
            paths.add(path);
        }
        // An empty result is reported as a cancel, so RESULT_OK always carries at least one photo.
        if (photos.isEmpty()) {
            setResult(RESULT_CANCELED);
        } else {
            Intent result = new Intent();
            result.putParcelableArrayListExtra(EasyPhotos.RESULT_PHOTOS, photos);
            result.putStringArrayListExtra(EasyPhotos.RESULT_PATHS, paths);
            setResult(RESULT_OK, result);
        }
        finish();
    }

    /**
     * A file Uri gives its path. A content Uri gives the file the media store names for it, or,
     * when there is none, a copy of its bytes in the app's cache.
     */
    private String resolvePath(Uri uri, int index) {
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        String[] projection = {MediaStore.MediaColumns.DATA};
        try (Cursor cursor = getContentResolver().query(uri, projection, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                int column = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
                if (column >= 0) {
                    String path = cursor.getString(column);
                    // A recorded path this app cannot read counts as no path, and the bytes are
                    // copied instead.
                    if (path != null && new File(path).canRead()) {
                        return path;
                    }
                }
            }
        } catch (RuntimeException e) {
            // A provider that rejects the query or the column throws here; the Uri then falls
            // through to the copy.
            Log.w(TAG, "no media store path for " + uri, e);
        }
        // An unknown or missing MIME type gives no extension, and the copy is named .jpg.
        String extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(getContentResolver().getType(uri));
        File copy = new File(getCacheDir(), "picked_" + System.currentTimeMillis() + "_" + index
                + "." + (extension != null ? extension : "jpg"));
        try (InputStream in = getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(copy)) {
            if (in == null) {
                return null;
            }
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return copy.getAbsolutePath();
        } catch (IOException e) {
            // A Uri that cannot be opened or read gives null, and the caller skips it.
            Log.e(TAG, "cannot read " + uri, e);
            return null;
        }
    }

    private Photo toPhoto(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Only the header is read, so the pixel size lands in outWidth and outHeight without
        // allocating pixels; if decoding fails, both are -1.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        // Normal, missing or mirrored orientations, and a file without readable EXIF, all leave 0.
        int degree = 0;
        try {
            int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
                degree = 90;
            } else if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
                degree = 180;
            } else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
                degree = 270;
            }
        } catch (IOException e) {
            Log.w(TAG, "no EXIF in " + path, e);
        }
        // Width and height are as stored, not as turned: a 4000 by 3000 file with degree 90 shows
        // upright 3000 wide.
        return new Photo(path, options.outWidth, options.outHeight, degree);
    }
}
