/*
 * Album picker list. Each row shows a VideoSpliceDir cover through GlideEngine, its name, its
 * video count (0 when the list is null) and a selected mark on the row matching mCurrentPosition.
 * setCurrentPosition notifies the old and new rows, so only those two re-bind.
 */
package com.fensazo.watermarks.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.fensazo.watermarks.R;
import com.fensazo.watermarks.bean.VideoSpliceDir;
import com.fensazo.watermarks.utils.GlideEngine;

import java.util.List;

public class VideoAlbumAdapter extends BaseQuickAdapter {

    /**
     * Row 0 is marked as selected until setCurrentPosition is called.
     */
    public int mCurrentPosition = 0;

    public VideoAlbumAdapter(List data) {
        super(R.layout.item_video_album, data);
    }

    @Override
    public void convert(BaseViewHolder helper, Object item) {
        final VideoSpliceDir dir = (VideoSpliceDir) item;
        GlideEngine.getInstance().loadPhoto(mContext, dir.getCoverPath(), (ImageView) helper.getView(R.id.iv_album_cover));
        helper.setText(R.id.tv_album_name, dir.getName());
        if (dir.getVideos() != null) {
            helper.setText(R.id.tv_album_photos_count, dir.getVideos().size() + "");
        } else {
            helper.setText(R.id.tv_album_photos_count, "0");
        }

        helper.setVisible(R.id.iv_selected, helper.getAdapterPosition() == mCurrentPosition);
    }

    public void setCurrentPosition(int currentPosition) {
        int beforePosition = mCurrentPosition;
        mCurrentPosition = currentPosition;
        notifyItemChanged(beforePosition);
        notifyItemChanged(mCurrentPosition);
    }
}
