/*
 * Lists watermark filters, each shown with its title and preview image. A selection mark appears
 * on the row at mCurrentPosition. setCurrentPosition moves that mark by rebinding the two affected
 * rows.
 */
package com.fensazo.watermarks.whole.editpic.marker.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.fensazo.watermarks.R;
import com.fensazo.watermarks.whole.editpic.marker.models.Filter;

import java.util.List;

/**
 * description : 水印滤镜选择器
 */
public class FilterAdapter extends BaseQuickAdapter<Filter, BaseViewHolder> {

    /**
     * Index of the selected filter; the first filter is selected until it is changed.
     */
    public int mCurrentPosition = 0;

    public FilterAdapter(List<Filter> data) {
        super(R.layout.item_filter, data);
    }

    @Override
    public void convert(BaseViewHolder helper, Filter item) {
        // Title and image are set on every bind because recycled rows keep the values of the last
        // item they showed.
        helper.setText(R.id.tv_title, item.getTitle());
        helper.setImageResource(R.id.iv_filter, item.getImageRes());
        if (helper.getAdapterPosition() == mCurrentPosition) {
            helper.setVisible(R.id.iv_selected, true);
        } else {
            helper.setVisible(R.id.iv_selected, false);
        }
    }

    /**
     * Records the old index before overwriting it, so both the row losing the mark and the row
     * gaining it are redrawn.
     */
    public void setCurrentPosition(int currentPosition) {
        int lastPosition = mCurrentPosition;
        mCurrentPosition = currentPosition;
        notifyItemChanged(lastPosition);
        notifyItemChanged(mCurrentPosition);
    }
}
