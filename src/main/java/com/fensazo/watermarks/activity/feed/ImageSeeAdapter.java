package com.fensazo.watermarks.activity.feed;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.fensazo.watermarks.R;

import java.util.List;

/**
 * Grid of a ticket's or reply's picture URLs; a tap goes to the item click listener.
 */
public class ImageSeeAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    public Context context;

    public ImageSeeAdapter(List<String> data, Context context) {
        super(R.layout.su_item_image_see, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        Glide.with(context).load(item).into((ImageView) helper.getView(R.id.iv_img));
    }
}
