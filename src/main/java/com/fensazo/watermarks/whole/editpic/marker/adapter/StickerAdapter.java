/*
 * Shows watermark stickers loaded from image addresses. The list starts empty and is filled
 * through updateAll. Each row loads its picture through GlideEngine's shared instance or shows the
 * default image when there is no address.
 */
package com.fensazo.watermarks.whole.editpic.marker.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.gtdev5.geetolsdk.mylibrary.util.Utils;
import com.fensazo.watermarks.R;
import com.fensazo.watermarks.utils.GlideEngine;
import com.fensazo.watermarks.whole.editpic.marker.models.Sticker;

import java.util.List;

/**
 * description : 水印贴图选择器adapter
 */
public class StickerAdapter extends BaseQuickAdapter<Sticker, BaseViewHolder> {


    public StickerAdapter() {
        super(R.layout.item_sticker);
    }

    @Override
    public void convert(BaseViewHolder holder, Sticker sticker) {
        String picAddress = sticker.getImageUrl();
        // When Utils.isEmpty accepts the address, the row shows the default image and no load is
        // started.
        if (Utils.isEmpty(picAddress)) {
            holder.setImageResource(R.id.iv_photo, R.mipmap.img_default);
        } else {
            GlideEngine.getInstance().loadPhoto(mContext, sticker.getImageUrl(), (ImageView) holder.getView(R.id.iv_photo));
        }
        // The VIP badge is hidden on every row in this list.
        holder.setVisible(R.id.iv_vip, false);
    }

    /**
     * Replaces the whole list and then redraws every row, not just the rows that changed.
     */
    public void updateAll(List<Sticker> list) {
        replaceData(list);
        notifyDataSetChanged();
    }
}
