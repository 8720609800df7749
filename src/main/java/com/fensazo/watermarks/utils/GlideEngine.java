/*
 * Loads pictures into image views through Glide for the app's screens and for two picker
 * libraries, by implementing both libraries' ImageEngine interfaces on one lazily created
 * instance. Most methods are a single Glide call. The preview overload instead decodes a bitmap
 * into a custom target, drives the caller's loading callback, and chooses which of two views shows
 * the result.
 */
package com.fensazo.watermarks.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.luck.picture.lib.listener.OnImageCompleteCallback;
import com.luck.picture.lib.widget.longimage.ImageSource;
import com.luck.picture.lib.widget.longimage.SubsamplingScaleImageView;

/**
 * The app's one image loader over Glide, for its own screens and adapters, the album
 * (EasyPhotos), PictureSelector and the feedback picker (Matisse).
 */
public class GlideEngine implements com.luck.picture.lib.engine.ImageEngine, com.zhihu.matisse.engine.ImageEngine {
    private static GlideEngine instance;

    private GlideEngine() {
    }

    /**
     * Synchronized so that concurrent first calls share one instance; the class holds no other
     * state.
     */
    public static synchronized GlideEngine getInstance() {
        if (instance == null) {
            instance = new GlideEngine();
        }
        return instance;
    }

    /**
     * A still picture (a gif shows its first frame).
     */
    public void loadPhoto(Context context, String path, ImageView imageView) {
        Glide.with(context).load(path).into(imageView);
    }

    /**
     * An animated gif.
     */
    public void loadGif(Context context, String path, ImageView imageView) {
        // asGif makes the load fail instead of showing a still when the file is not a gif.
        Glide.with(context).asGif().load(path).into(imageView);
    }

    @Override
    public void loadImage(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).into(imageView);
    }

    /**
     * Preview: a picture more than three times as tall as wide goes to the long-image view, any
     * other to the image view.
     */
    @Override
    public void loadImage(Context context, String url, final ImageView imageView,
                          final SubsamplingScaleImageView longImageView, final OnImageCompleteCallback callback) {
        // Glide.with(context) ties the request to that context's lifecycle, so it stops when the
        // screen goes away.
        Glide.with(context).asBitmap().load(url).into(new CustomTarget<Bitmap>() {
            @Override
            public void onLoadStarted(Drawable placeholder) {
                // callback is optional; every callback use is guarded, so null simply skips the
                // loading indicator.
                if (callback != null) {
                    callback.onShowLoading();
                }
            }

            @Override
            public void onLoadFailed(Drawable errorDrawable) {
                if (callback != null) {
                    callback.onHideLoading();
                }
            }

            @Override
            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                if (callback != null) {
                    callback.onHideLoading();
                }
                // The test is height over three times width: a 1000x4000 picture counts as long,
                // and 1000x3000 does not. Without a longImageView the normal view is always used.
                boolean isLong = longImageView != null && resource.getHeight() > resource.getWidth() * 3;
                if (isLong) {
                    // Only one of the two views is visible at a time, so a reused preview never
                    // shows an old picture behind the new one.
                    longImageView.setVisibility(View.VISIBLE);
                    imageView.setVisibility(View.GONE);
                    longImageView.setImage(ImageSource.bitmap(resource));
                } else {
                    if (longImageView != null) {
                        longImageView.setVisibility(View.GONE);
                    }
                    imageView.setVisibility(View.VISIBLE);
                    imageView.setImageBitmap(resource);
                }
            }

            @Override
            public void onLoadCleared(Drawable placeholder) {
            }
        });
    }

    @Override
    public void loadFolderImage(Context context, String url, ImageView imageView) {
        // asBitmap decodes a gif as its first frame, so folder covers stay still. centerCrop fills
        // the view and cuts off the overflow.
        Glide.with(context).asBitmap().load(url).centerCrop().into(imageView);
    }

    @Override
    public void loadGridImage(Context context, String url, ImageView imageView) {
        // Without asBitmap, a gif in the grid is loaded as an animation.
        Glide.with(context).load(url).centerCrop().into(imageView);
    }
}
