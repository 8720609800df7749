/*
 * Shows picked images in a list capped at size, plus an add tile identified by the image name
 * "新增". Deleting an image edits the adapter's own data list in place. It then appends an add tile
 * if the list is below size and has none, and redraws every row.
 */
package com.fensazo.watermarks.adapter;

import android.content.Context;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.fensazo.watermarks.R;
import com.fensazo.watermarks.bean.ImageComposeItem;
import com.fensazo.watermarks.utils.GlideUtils;

import java.util.List;

public class BulkPictureSelectionAdapter extends BaseQuickAdapter<ImageComposeItem, BaseViewHolder> {
    /**
     * This field hides the base class's context field of the same name, and convert uses this one.
     */
    public Context mContext;
    /**
     * The default of 9 is always replaced by the constructor argument. The add tile comes back
     * only while the list holds fewer entries than this.
     */
    public int size = 9;

    public BulkPictureSelectionAdapter(Context context, int layoutResId, @Nullable List<ImageComposeItem> data, int size) {
        super(layoutResId, data);
        this.mContext = context;
        this.size = size;
    }

    @Override
    public void convert(BaseViewHolder helper, ImageComposeItem item) {
        // The add tile shows a fixed drawable and never shows a delete button.
        if ("新增".equals(item.getImageName())) {
            GlideUtils.showResPhotoError(mContext, "", R.mipmap.albb_tjtpbs, ((ImageView) helper.getView(R.id.bpsi_iv)));
            helper.setVisible(R.id.bpsi_iv_del, false);
        } else {
            GlideUtils.showResPhotoError(mContext, item.getImagePath(), R.mipmap.ic_launcher, ((ImageView) helper.getView(R.id.bpsi_iv)));
            helper.setVisible(R.id.bpsi_iv_del, true);
            ((ImageView) helper.getView(R.id.bpsi_iv_del)).setOnClickListener(view -> {
                List<ImageComposeItem> list = getData();

                // The position is read at click time rather than at bind, so it reflects earlier
                // removals.
                list.remove(helper.getAdapterPosition());
                // Example: with size 9 and nine images, deleting one leaves 8. That is below 9
                // with no add tile, so one is appended, giving 9 entries.
                if (list.size() < size) {
                    boolean hasAddTile = false;
                    for (ImageComposeItem itemX : list) {
                        if ("新增".equals(itemX.getImageName())) {
                            hasAddTile = true;
                            break;
                        }
                    }
                    if (!hasAddTile) {
                        ImageComposeItem add = new ImageComposeItem();
                        add.setImageName("新增");
                        list.add(add);
                    }

                }
                notifyDataSetChanged();
            });
        }
    }

}
