/*
 * Wraps a list item whose root view is itself a RoundedImageView, so adapters can set its image
 * directly.
 */
package com.fensazo.watermarks.adapter.viewhoder;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.gtdev5.geetolsdk.mylibrary.widget.roundeimage.RoundedImageView;

public class ImageHolder extends RecyclerView.ViewHolder {
    public RoundedImageView imageView;

    public ImageHolder(@NonNull View itemView) {
        super(itemView);
        // The item view is cast directly, so any other view type throws ClassCastException here.
        imageView = (RoundedImageView) itemView;
    }
}
