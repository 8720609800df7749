/*
 * Keeps the local paths of the chosen pictures and draws each one in a RecyclerView cell, with one
 * extra add tile at the end of the list. The screen feeds paths in through AddDatas or
 * repeleceData and reads them back through getDatas. Both calls refresh the whole list. Position
 * datas.size(), when it exists, is always the add tile.
 */
package com.fensazo.watermarks.activity.feed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.fensazo.watermarks.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The pictures picked for a feedback or reply, at most max, followed by an add tile while there is
 * room. The add tile reports how many more may be picked; a picture reports its position.
 */
public class ImageChoseAdapter extends RecyclerView.Adapter<ImageChoseAdapter.Holder> {
    public Context context;
    public int max;
    /**
     * getDatas hands out this same list, not a copy, so the caller sees every later change the
     * adapter makes.
     */
    public List<String> datas = new ArrayList<>();
    public OnItemClickListener listener;

    public ImageChoseAdapter(Context context, int max, List<String> data, OnItemClickListener listener) {
        this.context = context;
        this.max = max;
        // The constructor does not cut data down to max. If data holds more than max paths, every
        // one is shown and no add tile appears.
        if (data != null) {
            datas.addAll(data);
        }
        this.listener = listener;
    }

    public List<String> getDatas() {
        return datas;
    }

    /**
     * Appends the picked paths, dropping those beyond max.
     */
    public void AddDatas(ArrayList<String> paths) {
        for (String path : paths) {
            // Example: with max 3 and two paths held, picking three more keeps only the first of
            // them. Null paths are skipped and take no slot.
            if (path != null && datas.size() < max) {
                datas.add(path);
            }
        }
        notifyDataSetChanged();
    }

    public void repeleceData(String path, int pos) {
        // An out-of-range pos or a null path leaves the list unchanged and triggers no refresh.
        if (path != null && pos >= 0 && pos < datas.size()) {
            datas.set(pos, path);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemCount() {
        // Example: with max 3, two paths give 3 items, the third being the add tile; three paths
        // give 3 items and no tile.
        return datas.size() < max ? datas.size() + 1 : datas.size();
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.su_item_image_chose, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        if (position < datas.size()) {
            Glide.with(context).load(new File(datas.get(position))).into(holder.ivImg);
            // The position is read when the tap happens, so it stays right after items have moved
            // since binding.
            holder.itemView.setOnClickListener(v -> listener.OnItemClick(holder.getAdapterPosition()));
        } else {
            holder.ivImg.setImageResource(R.mipmap.albb_tjtpbs);
            // The remaining room is worked out at tap time: with max 3 and one picture held, the
            // listener gets 2.
            holder.itemView.setOnClickListener(v -> listener.OnAddItemClick(max - datas.size()));
        }
    }

    public static class Holder extends RecyclerView.ViewHolder {
        public ImageView ivImg;

        public Holder(View itemView) {
            super(itemView);
            ivImg = itemView.findViewById(R.id.iv_img);
        }
    }

    public interface OnItemClickListener {
        /**
         * @param count how many pictures may still be added
         */
        void OnAddItemClick(int count);

        void OnItemClick(int pos);
    }
}
