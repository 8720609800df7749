/*
 * Builds each cell in code as an ImageView with a small padding and loads its list entry with
 * Glide. The cell's height is forced to match its width, so a grid layout manager gets square
 * cells. The list is kept by reference, so its owner must call a notify method after changing it.
 */
package com.fensazo.watermarks.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.List;

/**
 * Grid of pictures, one square cell per picture path or URL in the list.
 */
public class PictureGridAdapter extends RecyclerView.Adapter<PictureGridAdapter.ViewHolder> {

    public Context context;
    public List<String> list;

    public PictureGridAdapter(Context context, List<String> list) {
        this.context = context;
        this.list = list;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ImageView imageView = new ImageView(context) {
            @Override
            protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
                // As tall as the column is wide.
                super.onMeasure(widthMeasureSpec, widthMeasureSpec);
            }
        };
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Turns 2 dp into pixels. At density 3.0 this gives 6 px on each side; the cast drops any
        // fraction, so density 1.75 gives 3.
        int padding = (int) (2 * context.getResources().getDisplayMetrics().density);
        imageView.setPadding(padding, padding, padding, padding);
        // The WRAP_CONTENT height is overridden by the square onMeasure. MATCH_PARENT makes the
        // width fill the column, and that width then sets the height.
        imageView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new ViewHolder(imageView);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        Glide.with(context).load(list.get(position)).into(holder.imageView);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView imageView;

        public ViewHolder(View itemView) {
            super(itemView);
            // This cast holds because onCreateViewHolder always makes the item view itself an
            // ImageView.
            this.imageView = (ImageView) itemView;
        }
    }
}
