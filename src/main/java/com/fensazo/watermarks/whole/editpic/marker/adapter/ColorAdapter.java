/*
 * Shows a palette of watermark colors, each row filled with its integer color. A check mark
 * appears only on the row at mCurrentPosition. setCurrentPosition moves the mark by rebinding the
 * old and new rows.
 */
package com.fensazo.watermarks.whole.editpic.marker.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.fensazo.watermarks.R;

import java.util.List;

/**
 * description : 水印选择颜色板适配器
 */
public class ColorAdapter extends BaseQuickAdapter<Integer, BaseViewHolder> {

    /**
     * Index of the checked color; it starts at the first color.
     */
    public int mCurrentPosition = 0;

    public ColorAdapter(List<Integer> data) {
        super(R.layout.item_color, data);
    }

    @Override
    public void convert(BaseViewHolder helper, Integer item) {
        // The list item is used directly as the background color value.
        helper.setBackgroundColor(R.id.iv_color, item);
        if (helper.getAdapterPosition() == mCurrentPosition) {
            helper.setVisible(R.id.iv_selected, true);
        } else {
            helper.setVisible(R.id.iv_selected, false);
        }
    }

    /**
     * Only the previous and new rows are refreshed. Moving from 3 to 5 rebinds rows 3 and 5 and
     * leaves the rest untouched.
     */
    public void setCurrentPosition(int currentPosition) {
        int lastPosition = mCurrentPosition;
        mCurrentPosition = currentPosition;
        notifyItemChanged(lastPosition);
        notifyItemChanged(mCurrentPosition);
    }
}
