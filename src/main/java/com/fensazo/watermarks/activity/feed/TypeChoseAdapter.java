/*
 * Binds a list of type names, one row each, and marks exactly one position as selected with a
 * different circle background. Empty names keep their row but hide the icon and text.
 * setCurrentPosition moves the selection and redraws only the two affected rows. getCurentType
 * returns the selected name, or "其他" when the position lies outside the data.
 */
package com.fensazo.watermarks.activity.feed;

import android.annotation.SuppressLint;
import android.content.Context;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.gtdev5.geetolsdk.mylibrary.util.Utils;
import com.fensazo.watermarks.R;

import java.util.List;

public class TypeChoseAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    public TypeChoseAdapter(@Nullable List<String> data, Context context) {
        super(R.layout.su_item_typelayout, data);
        this.mcontext = context;
    }

    /**
     * Starts at 0, so the first row is selected before any tap. It is not checked against the list
     * size when it is set.
     */
    public int currentPosition = 0;
    public Context mcontext;

    @SuppressLint("ResourceAsColor")
    @Override
    public void convert(BaseViewHolder helper, String item) {
        helper.setText(R.id.tv_type, item);
        if (helper.getAdapterPosition() == currentPosition) {
            helper.setBackgroundRes(R.id.iv_icon, R.drawable.bg_dialog_circle_zi);
        } else {
            helper.setBackgroundRes(R.id.iv_icon, R.drawable.bg_dialog_circle_hui);
        }
        // An empty name hides both the icon and the text, but its row still takes up space in the
        // list.
        if (Utils.isEmpty(item)) {
            helper.setVisible(R.id.iv_icon, false);
            helper.setVisible(R.id.tv_type, false);
        } else {
            helper.setVisible(R.id.iv_icon, true);
            helper.setVisible(R.id.tv_type, true);

        }
    }

    /**
     * Notifying both the old and the new position rebinds just those rows. For example, moving
     * from 0 to 2 redraws rows 0 and 2 so that only row 2 looks selected.
     */
    public void setCurrentPosition(int i) {
        int previousPosition = currentPosition;
        currentPosition = i;
        notifyItemChanged(previousPosition);
        notifyItemChanged(i);
    }

    /**
     * Falls back to "其他" when the data is null or too short. For example, with two items and
     * currentPosition 2, the check 2 > 2 fails and the fallback is returned.
     */
    public String getCurentType() {
        if (this.mData != null && this.mData.size() > currentPosition) {
            return this.mData.get(currentPosition);
        }
        return "其他";

    }
}
