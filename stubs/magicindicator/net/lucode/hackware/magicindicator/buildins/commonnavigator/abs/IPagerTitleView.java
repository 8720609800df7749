// Stand-in for MagicIndicator's IPagerTitleView
// (net.lucode.hackware.magicindicator.buildins.commonnavigator.abs): one tab title of a CommonNavigator.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

public interface IPagerTitleView {

    /**
     * How much this title is the selected one: 1 when its page is shown, 0 when another page is,
     * and in between while the pager scrolls towards or away from its page.
     */
    void onSelectionFraction(float fraction);

    /** Left edge of the title's content (its text), in the title's own coordinates. */
    int getContentLeft();

    /** Right edge of the title's content (its text), in the title's own coordinates. */
    int getContentRight();
}
