/*
 * Shows one thumbnail per VideoSpliceBean, loaded from its path, and reports taps on each row's
 * close icon to the adapter's child-click listener.
 */
package com.fensazo.watermarks.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.fensazo.watermarks.R;
import com.fensazo.watermarks.bean.VideoSpliceBean;
import com.fensazo.watermarks.utils.GlideEngine;

import java.util.List;

public class BottomVideoAdapter extends BaseQuickAdapter<VideoSpliceBean, BaseViewHolder> {
    public BottomVideoAdapter(List<VideoSpliceBean> data) {
        super(R.layout.item_video_select, data);
    }

    @Override
    public void convert(BaseViewHolder helper, VideoSpliceBean item) {
        GlideEngine.getInstance().loadPhoto(mContext,item.getPath(), (ImageView) helper.getView(R.id.iv_pic));
        // Taps on iv_close go to the child-click listener, not the row's item-click listener.
        helper.addOnClickListener(R.id.iv_close);
    }
}
