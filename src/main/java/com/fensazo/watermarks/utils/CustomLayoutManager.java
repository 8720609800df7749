package com.fensazo.watermarks.utils;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

/**
 * LinearLayoutManager whose horizontal scrolling can be switched off, e.g. while drawing on a
 * page of the pager.
 */
public class CustomLayoutManager extends LinearLayoutManager {
    private boolean isHorizontalScrollEnabled = true;

    public CustomLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    public void setHorizontalScrollEnabled(boolean flag) {
        this.isHorizontalScrollEnabled = flag;
    }

    @Override
    public boolean canScrollHorizontally() {
        return isHorizontalScrollEnabled && super.canScrollHorizontally();
    }
}
