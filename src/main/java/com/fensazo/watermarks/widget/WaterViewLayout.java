package com.fensazo.watermarks.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * The overlay above the video that holds the selection boxes (WaterView). The list follows the
 * children: adding a box puts it in, removing views takes it out.
 */
public class WaterViewLayout extends RelativeLayout {
    private final List<WaterView> mWaterViewList = new ArrayList<>();

    public WaterViewLayout(Context context) {
        super(context);
    }

    public WaterViewLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public List<WaterView> getWaterViewList() {
        return mWaterViewList;
    }

    public void removeAllViewList() {
        mWaterViewList.clear();
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        if (child instanceof WaterView) {
            mWaterViewList.add((WaterView) child);
        }
    }

    @Override
    public void onViewRemoved(View child) {
        super.onViewRemoved(child);
        mWaterViewList.remove(child);
    }
}
