/*
 * Lists MusicBean names, each with a play button. The row at mCurrentPosition shows video_stop and
 * every other row shows video_pause, with -1 meaning no row is current. A bean whose path is "无"
 * hides its button. replaceData resets the position so an old index does not carry over onto new
 * data.
 */
package com.fensazo.watermarks.adapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.fensazo.watermarks.R;
import com.fensazo.watermarks.bean.MusicBean;

import java.util.Collection;
import java.util.List;

public class MusicSelectAdapter extends BaseQuickAdapter<MusicBean, BaseViewHolder> {
    public int mCurrentPosition = -1;

    public MusicSelectAdapter(@Nullable List<MusicBean> data) {
        super(R.layout.item_select_music, data);
    }

    @Override
    public void convert(BaseViewHolder helper, MusicBean item) {
        helper.setText(R.id.tv_name, item.getmName());
        helper.addOnClickListener(R.id.iv_play);
        // getmPath() is dereferenced here, so every bean needs a non-null path.
        if (item.getmPath().equals("无")) {
            helper.setVisible(R.id.iv_play, false);
        } else {
            helper.setVisible(R.id.iv_play, true);
        }
        if (helper.getAdapterPosition() != mCurrentPosition) {
            helper.setImageResource(R.id.iv_play, R.mipmap.video_pause);
        } else {
            helper.setImageResource(R.id.iv_play, R.mipmap.video_stop);
        }
    }

    public int getmCurrentPosition() {
        return mCurrentPosition;
    }

    @Override
    public void replaceData(@NonNull Collection<? extends MusicBean> newData) {
        // The position is reset before super rebinds the rows, so no new row shows the current
        // icon.
        mCurrentPosition = -1;
        super.replaceData(newData);
    }

    public void setmCurrentPosition(int mCurrentPosition) {
        int pos = this.mCurrentPosition;
        this.mCurrentPosition = mCurrentPosition;


        // Example: going from 2 to -1 refreshes only row 2, because there is no new row to rebind.
        if (this.mCurrentPosition == -1) {
            notifyItemChanged(pos);
            return;
        } else {
            notifyItemChanged(pos);
            notifyItemChanged(this.mCurrentPosition);
        }
    }
}
