/*
 * Shows every picture file found under Key.SAVE_PATH as a four-column grid. onCreateView inflates
 * the layout and binds mlist. initView then attaches a PictureGridAdapter built on list, and
 * initData afterwards appends each file's path into that same list.
 */
package com.fensazo.watermarks.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fensazo.watermarks.R;
import com.fensazo.watermarks.adapter.PictureGridAdapter;
import com.fensazo.watermarks.bean.VideoDetailBean;
import com.fensazo.watermarks.constant.Key;
import com.fensazo.watermarks.utils.FileUtils;

import java.util.ArrayList;
import java.util.List;

public class PictureViewPagerFragment extends BaseFragment {
    /**
     * Set only by the one-argument constructor; it stays 0 when the no-argument constructor is
     * used.
     */
    public int type = 0;

    @BindView(R.id.picture_item_list)
    public RecyclerView mlist;

    public PictureViewPagerFragment(int type) {
        this.type = type;
    }

    /**
     * Shared with the adapter: initView passes this instance, and initData adds paths to it
     * afterwards.
     */
    public List<String> list = new ArrayList<>();
    public PictureViewPagerFragment() {
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_picture_item_layout, container, false);
        // Must run before initView, because it assigns mlist, which initView dereferences.
        ButterKnife.bind(this, view);
        initView();
        initData();
        return view;
    }

    private void initData() {
        // One path per returned bean, kept in the order readDirAllPicFile gives them.
        for (VideoDetailBean bean : FileUtils.readDirAllPicFile(Key.SAVE_PATH)) {
            list.add(bean.getPath());
        }
    }

    private void initView() {

        mlist.setLayoutManager(new GridLayoutManager(getContext(), 4));
        PictureGridAdapter adapter = new PictureGridAdapter(getContext(), list);
        mlist.setAdapter(adapter);
    }
}
