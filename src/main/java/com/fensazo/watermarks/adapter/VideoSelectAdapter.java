package com.fensazo.watermarks.adapter;

import android.widget.CheckBox;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.fensazo.watermarks.R;
import com.fensazo.watermarks.bean.VideoSpliceBean;
import com.fensazo.watermarks.utils.GlideEngine;
import com.fensazo.watermarks.utils.UnitUtils;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Video list with thumbnail, duration, size and a checkbox that reports changes through listener.
 */
public class VideoSelectAdapter extends BaseQuickAdapter {

    public OnCheckedChangeListener listener;
    /**
     * Paths of the picked videos; each row's box is ticked from it when the row is bound.
     */
    public Set<String> checkedPaths = new HashSet<>();

    public VideoSelectAdapter(List data) {
        super(R.layout.item_video, data);
    }

    @Override
    public void convert(final BaseViewHolder helper, Object item) {
        VideoSpliceBean video = (VideoSpliceBean) item;

        GlideEngine.getInstance().loadPhoto(mContext, video.getPath(), (ImageView) helper.getView(R.id.iv_photo));
        helper.setText(R.id.tv_time, UnitUtils.convertDuration(video.getDuration()));
        helper.setText(R.id.tv_size, UnitUtils.convertSize(video.getSize()));
        final CheckBox checkBox = helper.getView(R.id.check_box);
        // A recycled row shows this video's own pick; the row's old listener goes first, so the
        // reset reports nothing.
        checkBox.setOnCheckedChangeListener(null);
        checkBox.setChecked(checkedPaths.contains(video.getPath()));
        // The position is read when the check changes, not at bind time, so it follows item moves.
        // Changes are dropped while no listener is set.
        checkBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (listener != null) listener.onChange(isChecked, helper.getAdapterPosition());
        });
    }

    /**
     * Passing null stops the change reports.
     */
    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        this.listener = listener;
    }

    public interface OnCheckedChangeListener {
        void onChange(boolean isChecked, int position);
    }
}
