// Stand-in for MagicIndicator's IPagerIndicator
// (net.lucode.hackware.magicindicator.buildins.commonnavigator.abs): the mark under the current tab.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

import android.graphics.Rect;

import java.util.List;

public interface IPagerIndicator {

    /**
     * Where the titles are, in the indicator's coordinates: each title's bounds and the bounds of
     * its content (text). Given again after every layout.
     */
    void onPositionDataProvide(List<Rect> titleBounds, List<Rect> contentBounds);

    /** The pager shows page position, moved positionOffset (0..1) towards the next page. */
    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);
}
