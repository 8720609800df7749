/*
 * Tab title list where one row at a time is highlighted. convert compares each row's adapter
 * position with mCurrentPosition to pick the text1 or text2 colour and to show or hide the
 * iv_index marker. setCurrentPosition re-binds the old and new rows, so the highlight moves
 * without redrawing the list.
 */
package com.fensazo.watermarks.adapter;

import android.content.Context;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.fensazo.watermarks.R;
import com.fensazo.watermarks.models.TitleBean;

import java.util.List;

public class TitleAdapter extends BaseQuickAdapter {

    /**
     * Starts at 0, so the first title is highlighted before any selection.
     */
    public int mCurrentPosition = 0;

    public Context mContext;

    public TitleAdapter(Context context, List<TitleBean> data) {
        super(R.layout.item_title, data);
        this.mContext = context;
    }

    @Override
    public void convert(BaseViewHolder helper, final Object item) {
        final TitleBean titleBean = (TitleBean) item;

        helper.setText(R.id.tv_title, titleBean.getName());
        if (helper.getAdapterPosition() == mCurrentPosition) {
            helper.setTextColor(R.id.tv_title, ContextCompat.getColor(mContext, R.color.text1));
            helper.getView(R.id.iv_index).setVisibility(View.VISIBLE);
        } else {
            helper.setTextColor(R.id.tv_title, ContextCompat.getColor(mContext, R.color.text2));
            helper.getView(R.id.iv_index).setVisibility(View.GONE);
        }
    }

    /**
     * Both rows are notified; selecting the current row again just re-binds it twice.
     */
    public void setCurrentPosition(int currentPosition) {
        int beforePosition = mCurrentPosition;
        mCurrentPosition = currentPosition;
        notifyItemChanged(beforePosition);
        notifyItemChanged(mCurrentPosition);
    }
}
