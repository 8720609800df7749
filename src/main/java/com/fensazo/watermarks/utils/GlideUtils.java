package com.fensazo.watermarks.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

/**
 * Glide loads with a drawable for the empty or failed case.
 */
public class GlideUtils {

    /**
     * Loads the picture at path into the view; an empty path or a failed load shows errorRes.
     */
    public static void showResPhotoError(Context context, String path, int errorRes, ImageView imageView) {
        if (path == null || path.isEmpty()) {
            imageView.setImageResource(errorRes);
            return;
        }
        Glide.with(context).load(path).apply(new RequestOptions().error(errorRes)).into(imageView);
    }
}
