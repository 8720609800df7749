/*
 * Shows each added watermark sticker as a thumbnail in the filter row layout. It hides that
 * layout's selection mark and title, and decodes the sticker's stored picture bytes into the
 * image.
 */
package com.fensazo.watermarks.whole.editpic.marker.adapter;

import android.graphics.BitmapFactory;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.fensazo.watermarks.R;
import com.fensazo.watermarks.whole.editpic.marker.models.Sticker;

import java.util.List;

/**
 * 已添加的水印集合
 */
public class AddedStickerAdapter extends BaseQuickAdapter<Sticker, BaseViewHolder> {

    public AddedStickerAdapter(List<Sticker> data) {
        super(R.layout.item_filter, data);
    }

    @Override
    public void convert(BaseViewHolder helper, Sticker item) {
        helper.getView(R.id.iv_selected).setVisibility(View.GONE);
        helper.getView(R.id.tv_title).setVisibility(View.GONE);
        byte b[] = item.getPicData();
        // Empty picture data shows the default image rather than being decoded.
        if (b.length <= 0) {
            helper.setImageResource(R.id.iv_filter, R.mipmap.img_default);
        } else {
            // The bitmap is decoded from the bytes each time a row is bound; nothing is cached
            // between binds.
            helper.setImageBitmap(R.id.iv_filter, BitmapFactory.decodeByteArray(b, 0, b.length));
        }
    }
}
