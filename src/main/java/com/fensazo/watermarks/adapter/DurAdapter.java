/*
 * Shows a row of Bitmap thumbnails held in the data list, each built in code as a center-cropped
 * ImageView. addAll and recycleAllBitmap recycle every bitmap in the list before dropping it, so
 * callers must not reuse those bitmaps afterwards.
 */
package com.fensazo.watermarks.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.fensazo.watermarks.R;

import java.util.ArrayList;

public class DurAdapter extends RecyclerView.Adapter<DurAdapter.ViewHolder> {
    public final Context mContext;
    /**
     * The item count and binding both read this list directly. Callers who edit it must send the
     * matching notify call.
     */
    public ArrayList<Bitmap> data = new ArrayList<>();

    public DurAdapter(Context context) {
        this.mContext = context;
    }

    @Override
    public DurAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int padding = mContext.getResources().getDimensionPixelOffset(R.dimen.activity_horizontal_margin);
        // The width is one tenth of the screen width less both margins, using integer division.
        // For example, a 1080px screen with a 40px margin gives (1080 - 80) / 10 = 100px.
        int thumbWidth = (mContext.getResources().getDisplayMetrics().widthPixels - 2 * padding) / 10;
        int thumbHeight = mContext.getResources().getDimensionPixelOffset(R.dimen.ugc_item_thumb_height);
        // No layout is inflated; the ImageView itself is the row's root view.
        ImageView imageView = new ImageView(parent.getContext());
        imageView.setLayoutParams(new ViewGroup.LayoutParams(thumbWidth, thumbHeight));
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return new ViewHolder(imageView);
    }

    @Override
    public void onBindViewHolder(DurAdapter.ViewHolder viewHolder, int position) {
        viewHolder.thumb.setImageBitmap(data.get(position));
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * The bitmap is always appended at the end of the list, while the insertion is reported at
     * pos. Callers therefore pass the current item count.
     */
    public void add(int pos, Bitmap bitmap) {
        data.add(bitmap);
        notifyItemInserted(pos);
    }

    public void addAll(ArrayList<Bitmap> bitmap) {
        // The old bitmaps are recycled and cleared before the new ones are added, so the list ends
        // up holding only the argument's bitmaps.
        recycleAllBitmap();
        data.addAll(bitmap);
        notifyDataSetChanged();
    }

    public void recycleAllBitmap() {
        for (Bitmap bitmap : data) {
            // Bitmaps that were already recycled elsewhere are skipped.
            if (!bitmap.isRecycled()) {
                bitmap.recycle();
            }
        }
        data.clear();
        notifyDataSetChanged();
    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        public final ImageView thumb;

        public ViewHolder(View imageView) {
            super(imageView);
            // The cast holds because onCreateViewHolder always passes an ImageView.
            this.thumb = (ImageView) imageView;
        }
    }
}
