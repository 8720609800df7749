/*
 * Shows each saved watermark sticker as an image row, decoding its stored picture bytes into a
 * bitmap or falling back to the default image.
 */
package com.fensazo.watermarks.whole.editpic.marker.adapter;

import android.graphics.BitmapFactory;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.fensazo.watermarks.R;
import com.fensazo.watermarks.bean.Sticker;

import java.util.List;

public class MyMarkerAdapter extends BaseQuickAdapter<Sticker,BaseViewHolder> {
    public MyMarkerAdapter(List<Sticker> data) {
        super(R.layout.item_image, data);
    }


    @Override
    public void convert(BaseViewHolder helper, Sticker item) {
        byte b[] = item.getPicData();
        // Zero-length picture data shows the default image; any other data is decoded each time
        // the row is bound.
        if (b.length <= 0) {
            helper.setImageResource(R.id.iv_photo, R.mipmap.img_default);
        } else {
            helper.setImageBitmap(R.id.iv_photo, BitmapFactory.decodeByteArray(b, 0, b.length));
        }
    }

}
