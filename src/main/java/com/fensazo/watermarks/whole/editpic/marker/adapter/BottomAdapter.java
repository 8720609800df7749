/*
 * Lists the bottom function buttons with one highlighted row. The row at mCurrentPosition shows
 * the subtopic color and the item's selected icon, and every other row shows white text and the
 * unselected icon. setCurrentPosition moves the highlight by rebinding only the old and new rows.
 */
package com.fensazo.watermarks.whole.editpic.marker.adapter;

import android.content.Context;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.fensazo.watermarks.R;
import com.fensazo.watermarks.models.BottomFuc;

import java.util.List;

/**
 * description : 底部功能按钮列表adapter
 */
public class BottomAdapter extends BaseQuickAdapter<BottomFuc, BaseViewHolder> {

    public Context mContext;
    /**
     * Adapter index of the highlighted button; the first button is highlighted until
     * setCurrentPosition is called.
     */
    public int mCurrentPosition = 0;

    public BottomAdapter(Context context, List<BottomFuc> data) {
        super(R.layout.item_bottom_fuc, data);
        this.mContext = context;
    }

    @Override
    public void convert(BaseViewHolder helper, BottomFuc item) {
        helper.setText(R.id.tv_fuc, item.getTitle());
        // The highlight is chosen at bind time, so a row only changes look when it is rebound.
        if (helper.getAdapterPosition() == mCurrentPosition) {
            helper.setTextColor(R.id.tv_fuc, ContextCompat.getColor(mContext, R.color.subtopic));
            helper.setImageResource(R.id.iv_fuc, item.getSelectDrawable());
        } else {
            helper.setTextColor(R.id.tv_fuc, ContextCompat.getColor(mContext, R.color.colorWhite));
            helper.setImageResource(R.id.iv_fuc, item.getUnSelectDrawable());
        }
    }

    /**
     * Moving from 0 to 2 rebinds rows 0 and 2 only. Passing the current position rebinds that one
     * row twice with no visible change.
     */
    public void setCurrentPosition(int currentPosition) {
        int lastPosition = mCurrentPosition;
        mCurrentPosition = currentPosition;
        notifyItemChanged(lastPosition);
        notifyItemChanged(mCurrentPosition);
    }
}
