/*
 * Shows the brush color choices, each row filled with its color. A selected mark shows only on the
 * row at mCurrentPosition. setCurrentPosition moves the mark by rebinding the old and new rows.
 */
package com.fensazo.watermarks.whole.editpic.marker.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.fensazo.watermarks.R;

import java.util.List;

/**
 * description :画笔颜色
 */
public class PaintColorAdapter extends BaseQuickAdapter<Integer, BaseViewHolder> {

    /**
     * Index of the chosen brush color; it starts at the first entry.
     */
    public int mCurrentPosition = 0;

    public PaintColorAdapter(List<Integer> data) {
        super(R.layout.item_paint_color, data);
    }

    @Override
    public void convert(BaseViewHolder helper, Integer item) {
        // The Integer item is taken as the color value for the row background.
        helper.setBackgroundColor(R.id.iv_color, item);
        if (helper.getAdapterPosition() == mCurrentPosition) {
            helper.setVisible(R.id.iv_selected, true);
        } else {
            helper.setVisible(R.id.iv_selected, false);
        }
    }

    /**
     * Two notifications cover the whole change. Going from 1 to 4 redraws row 1 without the mark
     * and row 4 with it.
     */
    public void setCurrentPosition(int currentPosition) {
        int lastPosition = mCurrentPosition;
        mCurrentPosition = currentPosition;
        notifyItemChanged(lastPosition);
        notifyItemChanged(mCurrentPosition);
    }
}
