// Stand-in for MagicIndicator's ColorTransitionPagerTitleView
// (net.lucode.hackware.magicindicator.buildins.commonnavigator.titles): a tab title whose text colour
// moves from the normal to the selected colour as its page comes into view.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.titles;

import android.animation.ArgbEvaluator;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.TextView;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

public class ColorTransitionPagerTitleView extends TextView implements IPagerTitleView {

    private final ArgbEvaluator mEvaluator = new ArgbEvaluator();
    private int mNormalColor;
    private int mSelectedColor;
    private float mFraction;

    public ColorTransitionPagerTitleView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        int padding = (int) (10 * context.getResources().getDisplayMetrics().density);
        setPadding(padding, 0, padding, 0);
        setSingleLine();
        setEllipsize(TextUtils.TruncateAt.END);
    }

    public void setNormalColor(int normalColor) {
        this.mNormalColor = normalColor;
        applyColor();
    }

    public void setSelectedColor(int selectedColor) {
        this.mSelectedColor = selectedColor;
        applyColor();
    }

    @Override
    public void onSelectionFraction(float fraction) {
        mFraction = fraction;
        applyColor();
    }

    private void applyColor() {
        setTextColor((Integer) mEvaluator.evaluate(mFraction, mNormalColor, mSelectedColor));
    }

    @Override
    public int getContentLeft() {
        // This is measured from the title's own left edge, and CommonNavigator adds the view's
        // left. The library's title views add getLeft() themselves.
        return (getWidth() - (int) getPaint().measureText(getText().toString())) / 2;
    }

    @Override
    public int getContentRight() {
        return (getWidth() + (int) getPaint().measureText(getText().toString())) / 2;
    }
}
