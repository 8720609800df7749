/*
 * Lists border image resources with a selection marker on the row at mCurrentPosition, and only
 * row 0 also shows the "无" title. setCurrentPosition moves the marker by rebinding just the old
 * and new rows.
 */
package com.fensazo.watermarks.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.fensazo.watermarks.R;

import java.util.List;

public class BorderAdapter extends BaseQuickAdapter<Integer, BaseViewHolder> {

    /**
     * Starts at 0, so the first row is marked before any call to setCurrentPosition.
     */
    public int mCurrentPosition = 0;

    public BorderAdapter(List<Integer> data) {
        super(R.layout.item_filter, data);
    }

    @Override
    public void convert(BaseViewHolder helper, Integer item) {
        // The title is hidden on the other rows because recycled views may still show it from row
        // 0.
        if (helper.getAdapterPosition() == 0) {
            helper.setVisible(R.id.tv_title, true);
            helper.setText(R.id.tv_title, "无");
        }else {
            helper.setVisible(R.id.tv_title,false);
        }
        helper.setImageResource(R.id.iv_filter,item);
        if (helper.getAdapterPosition() == mCurrentPosition) {
            helper.setVisible(R.id.iv_selected, true);
        } else {
            helper.setVisible(R.id.iv_selected, false);
        }
    }

    public void setCurrentPosition(int currentPosition) {
        // The old position is saved first so both rows rebind. For example, moving from 0 to 3
        // hides the marker on row 0 and shows it on row 3.
        int pos = mCurrentPosition;
        mCurrentPosition = currentPosition;
        notifyItemChanged(pos);
        notifyItemChanged(mCurrentPosition);
    }
}
