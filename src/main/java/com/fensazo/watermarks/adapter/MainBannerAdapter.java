/*
 * Feeds drawable resource ids to a banner, with each page a full-size, center-cropped
 * RoundedImageView. updateData swaps the contents of the base class's mDatas list in place and
 * then redraws every page.
 */
package com.fensazo.watermarks.adapter;

import android.view.ViewGroup;
import android.widget.ImageView;

import com.gtdev5.geetolsdk.mylibrary.widget.roundeimage.RoundedImageView;
import com.fensazo.watermarks.adapter.viewhoder.ImageHolder;
import com.fensazo.watermarks.utils.Utils;
import com.youth.banner.adapter.BannerAdapter;

import java.util.List;

public class MainBannerAdapter extends BannerAdapter<Integer, ImageHolder> {
    public MainBannerAdapter(List<Integer> list) {
        super(list);
    }

    public void updateData(List<Integer> list) {
        // mDatas is cleared and refilled rather than reassigned, so the banner keeps the same list
        // object. Passing that same list in would empty it before addAll copies from it.
        mDatas.clear();
        mDatas.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public void onBindView(ImageHolder holder, Integer data, int position, int size) {
        holder.imageView.setImageResource(data);
    }

    @Override
    public ImageHolder onCreateHolder(ViewGroup parent, int viewType) {
        RoundedImageView r = new RoundedImageView(parent.getContext());
        r.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // The 8dp corner radius is converted to pixels for the current screen density.
        r.setCornerRadius(Utils.dip2px(parent.getContext(), 8));
        r.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return new ImageHolder(r);
    }

}
