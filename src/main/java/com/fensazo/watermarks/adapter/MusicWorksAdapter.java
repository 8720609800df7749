/*
 * Lists File entries by name using music_item_layout, and sends taps on each row's delete icon to
 * the adapter's child-click listener.
 */
package com.fensazo.watermarks.adapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.fensazo.watermarks.R;

import java.io.File;
import java.util.List;

public class MusicWorksAdapter extends BaseQuickAdapter<File, BaseViewHolder> {
    public MusicWorksAdapter(@Nullable List<File> data) {
        super(R.layout.music_item_layout, data);
    }

    @Override
    public void convert(BaseViewHolder helper, File item) {
        helper.setText(R.id.item_music_name, item.getName());
        helper.addOnClickListener(R.id.item_music_delete);
    }
}
