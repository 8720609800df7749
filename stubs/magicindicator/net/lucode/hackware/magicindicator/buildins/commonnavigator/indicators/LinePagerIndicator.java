// Stand-in for MagicIndicator's LinePagerIndicator
// (net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators): a line along the bottom
// under the current tab that slides with the pager.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators;

import android.animation.ArgbEvaluator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class LinePagerIndicator extends View implements IPagerIndicator {

    /** The line spans the whole title. */
    public static final int MODE_MATCH_EDGE = 0;
    /** The line spans the title's text only. */
    public static final int MODE_WRAP_CONTENT = 1;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final ArgbEvaluator mEvaluator = new ArgbEvaluator();
    private final RectF mLine = new RectF();
    private final float mLineHeight;
    private int mMode = MODE_MATCH_EDGE;
    private List<Integer> mColors = new ArrayList<>();
    private List<Rect> mTitleBounds = new ArrayList<>();
    private List<Rect> mContentBounds = new ArrayList<>();
    private int mPosition;
    private float mPositionOffset;

    public LinePagerIndicator(Context context) {
        super(context);
        mLineHeight = 3 * context.getResources().getDisplayMetrics().density;
        mPaint.setStyle(Paint.Style.FILL);
    }

    public void setMode(int mode) {
        this.mMode = mode;
        invalidate();
    }

    /**
     * One colour per tab, repeated when there are fewer colours than tabs.
     */
    public void setColors(Integer... colors) {
        this.mColors = Arrays.asList(colors);
        invalidate();
    }

    @Override
    public void onPositionDataProvide(List<Rect> titleBounds, List<Rect> contentBounds) {
        this.mTitleBounds = titleBounds;
        this.mContentBounds = contentBounds;
        invalidate();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        this.mPosition = position;
        this.mPositionOffset = positionOffset;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        List<Rect> bounds = mMode == MODE_WRAP_CONTENT ? mContentBounds : mTitleBounds;
        if (bounds.isEmpty()) {
            return;
        }
        int current = Math.min(Math.max(mPosition, 0), bounds.size() - 1);
        int next = Math.min(current + 1, bounds.size() - 1);
        Rect from = bounds.get(current);
        Rect to = bounds.get(next);
        float left = from.left + (to.left - from.left) * mPositionOffset;
        float right = from.right + (to.right - from.right) * mPositionOffset;
        mLine.set(left, getHeight() - mLineHeight, right, getHeight());
        if (!mColors.isEmpty()) {
            int fromColor = mColors.get(current % mColors.size());
            int toColor = mColors.get(next % mColors.size());
            mPaint.setColor((Integer) mEvaluator.evaluate(mPositionOffset, fromColor, toColor));
        }
        // In this stub the ends are always rounded by half the line height. The library's
        // LinePagerIndicator draws square ends unless setRoundRadius is called.
        canvas.drawRoundRect(mLine, mLineHeight / 2, mLineHeight / 2, mPaint);
    }
}
