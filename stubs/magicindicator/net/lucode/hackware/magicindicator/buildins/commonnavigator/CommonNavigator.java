// Stand-in for MagicIndicator's CommonNavigator
// (net.lucode.hackware.magicindicator.buildins.commonnavigator): the row of tab titles from a
// CommonNavigatorAdapter, with the adapter's indicator drawn under them, following the pager.
package net.lucode.hackware.magicindicator.buildins.commonnavigator;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

import java.util.ArrayList;
import java.util.List;

public class CommonNavigator extends FrameLayout {

    private CommonNavigatorAdapter mAdapter;
    private boolean mAdjustMode;
    private HorizontalScrollView mScrollView;
    private LinearLayout mTitleContainer;
    private IPagerIndicator mIndicator;
    private final List<IPagerTitleView> mTitles = new ArrayList<>();
    private int mPosition;
    private float mPositionOffset;

    public CommonNavigator(Context context) {
        super(context);
    }

    /**
     * true: the titles share the full width (by their weights) and do not scroll; false: each
     * title takes its own width and the row scrolls.
     */
    public void setAdjustMode(boolean adjustMode) {
        this.mAdjustMode = adjustMode;
    }

    public void setAdapter(CommonNavigatorAdapter adapter) {
        // This stub only stores the adapter. Titles and indicator are built in
        // onAttachToMagicIndicator, so an adapter set after attaching shows nothing until the
        // navigator is attached again. The library's CommonNavigator rebuilds its titles when the
        // adapter is set.
        this.mAdapter = adapter;
    }

    /**
     * Builds the titles and the indicator; called when the navigator is put into a MagicIndicator.
     */
    public void onAttachToMagicIndicator() {
        removeAllViews();
        mTitles.clear();
        mScrollView = null;
        Context context = getContext();

        FrameLayout content = new FrameLayout(context);
        mTitleContainer = new LinearLayout(context);
        mTitleContainer.setOrientation(LinearLayout.HORIZONTAL);
        // This stub needs setAdapter before attaching and throws NullPointerException here without
        // it. The library's navigator skips building titles and indicator when no adapter is set.
        int count = mAdapter.getCount();
        for (int i = 0; i < count; i++) {
            IPagerTitleView title = mAdapter.getTitleView(context, i);
            LinearLayout.LayoutParams params;
            if (mAdjustMode) {
                params = new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, mAdapter.getTitleWeight(context, i));
            } else {
                params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
            }
            mTitleContainer.addView((View) title, params);
            mTitles.add(title);
        }
        mIndicator = mAdapter.getIndicator(context);
        if (mIndicator != null) {
            content.addView((View) mIndicator, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }

        if (mAdjustMode) {
            content.addView(mTitleContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        } else {
            content.addView(mTitleContainer, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
            mScrollView = new HorizontalScrollView(context);
            mScrollView.setHorizontalScrollBarEnabled(false);
            mScrollView.setFillViewport(true);
            mScrollView.addView(content, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
            addView(mScrollView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        applyScroll();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (mIndicator == null) {
            return;
        }
        List<Rect> titleBounds = new ArrayList<>();
        List<Rect> contentBounds = new ArrayList<>();
        for (IPagerTitleView title : mTitles) {
            View view = (View) title;
            titleBounds.add(new Rect(view.getLeft(), view.getTop(), view.getRight(), view.getBottom()));
            contentBounds.add(new Rect(view.getLeft() + title.getContentLeft(), view.getTop(),
                    view.getLeft() + title.getContentRight(), view.getBottom()));
        }
        mIndicator.onPositionDataProvide(titleBounds, contentBounds);
    }

    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        mPosition = position;
        mPositionOffset = positionOffset;
        applyScroll();
        if (mIndicator != null) {
            mIndicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    public void onPageSelected(int position) {
        onPageScrolled(position, 0, 0);
        if (mScrollView != null && position >= 0 && position < mTitles.size()) {
            View view = (View) mTitles.get(position);
            mScrollView.smoothScrollTo(view.getLeft() + view.getWidth() / 2 - mScrollView.getWidth() / 2, 0);
        }
    }

    private void applyScroll() {
        for (int i = 0; i < mTitles.size(); i++) {
            float fraction = 0;
            if (i == mPosition) {
                fraction = 1 - mPositionOffset;
            } else if (i == mPosition + 1) {
                fraction = mPositionOffset;
            }
            mTitles.get(i).onSelectionFraction(fraction);
        }
    }
}
