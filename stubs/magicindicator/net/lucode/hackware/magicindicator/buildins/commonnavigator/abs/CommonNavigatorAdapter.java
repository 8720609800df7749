// Stand-in for MagicIndicator's CommonNavigatorAdapter
// (net.lucode.hackware.magicindicator.buildins.commonnavigator.abs): gives CommonNavigator its tab
// count, a title view per tab, the indicator and each title's share of the width.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

import android.content.Context;

public abstract class CommonNavigatorAdapter {

    public abstract int getCount();

    public abstract IPagerTitleView getTitleView(Context context, int index);

    public abstract IPagerIndicator getIndicator(Context context);

    /**
     * Share of the width for the title at index in adjust mode; all titles get the same by default.
     */
    public float getTitleWeight(Context context, int index) {
        return 1;
    }
}
