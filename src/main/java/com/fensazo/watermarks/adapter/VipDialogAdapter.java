/*
 * Shows a list of Gds entries as selectable cards with a name and a price, drawing one selected
 * card in red and the rest in the normal text color. The selected index lives in currentposion,
 * which starts at the last entry and changes when a card is tapped. Each tap rebinds the whole
 * list so the old and new cards swap styles. Callers read the chosen entry through
 * getCurrentposion, and ViewHolder gets its views through ButterKnife.
 */
package com.fensazo.watermarks.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.gtdev5.geetolsdk.mylibrary.beans.Gds;
import com.fensazo.watermarks.R;

import java.util.ArrayList;
import java.util.List;

/**
 * vip弹窗
 */
public class VipDialogAdapter extends RecyclerView.Adapter<VipDialogAdapter.ViewHolder> {
    public Context context;
    public List<Gds> datas;
    public LayoutInflater inflater;
    /**
     * Index of the selected entry; with an empty list it is -1, so no position matches and no card
     * is highlighted.
     */
    public int currentposion;

    public VipDialogAdapter(Context context, List<Gds> datas) {
        this.context = context;
        this.datas = datas;
        inflater = LayoutInflater.from(this.context);
        // A null list is replaced by an empty one so the size calls below and in getItemCount
        // work.
        if (this.datas == null) {
            this.datas = new ArrayList<>();
        }
        // The default selection is the last entry, e.g. three entries give index 2.
        currentposion = this.datas.size() - 1;


    }

    public int getCurrentposion() {
        return currentposion;
    }


    @Override
    public int getItemCount() {
        return datas.size();
    }

    @Override
    public void onBindViewHolder(@NonNull VipDialogAdapter.ViewHolder holder, final int position) {
        if (position == currentposion) {
            holder.clAllview.setBackgroundResource(R.drawable.shape_vipdialog_gds_bg_red);
            holder.tvGdName.setTextColor(context.getResources().getColor(R.color.vip_dialog_text_red));
            holder.tvPricess.setTextColor(context.getResources().getColor(R.color.vip_dialog_text_red));
        } else {
            holder.clAllview.setBackgroundResource(R.drawable.shape_vipdialog_gds_bg_gre);
            holder.tvGdName.setTextColor(context.getResources().getColor(R.color.text_set));
            holder.tvPricess.setTextColor(context.getResources().getColor(R.color.text_set));
        }
        holder.tvGdName.setText(datas.get(position).getName());
        String price = datas.get(position).getPrice();
        // The price string is shown as given with a yuan sign in front, e.g. "30" displays as ¥30.
        holder.tvPricess.setText("¥" + price);


        holder.clAllview.setOnClickListener(v -> {
            // position is the value captured when this item was bound; notifyDataSetChanged then
            // rebinds every item so the previous selection loses its red style.
            currentposion = position;
            notifyDataSetChanged();
        });

    }

    @NonNull
    @Override
    public VipDialogAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_vip_dialog_gds_layout, null);

        return new VipDialogAdapter.ViewHolder(view);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_gd_name)
        public TextView tvGdName;
        @BindView(R.id.tv_pricess)
        public TextView tvPricess;
        @BindView(R.id.cl_allview)
        public ConstraintLayout clAllview;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
