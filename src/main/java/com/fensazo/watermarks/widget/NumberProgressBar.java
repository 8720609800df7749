/*
 * Draws a thin reached bar, the percent text just after it and an unreached bar for the rest, all
 * centred vertically inside the padding. The text's width and two gaps are taken out of the track,
 * so at full progress the text ends at the right padding. setProgress clamps to 0..mMax and
 * redraws.
 */
package com.fensazo.watermarks.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A horizontal bar with the percent written at the end of the reached part.
 */
public class NumberProgressBar extends View {
    /**
     * Has no setter, so it stays 100 and the percent equals the progress.
     */
    private int mMax = 100;
    private int mProgress;
    private final Paint mReachedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mUnreachedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mDensity;

    public NumberProgressBar(Context context) {
        this(context, null);
    }

    public NumberProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NumberProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mDensity = context.getResources().getDisplayMetrics().density;
        mReachedPaint.setColor(Color.rgb(66, 145, 241));
        mUnreachedPaint.setColor(Color.rgb(204, 204, 204));
        mTextPaint.setColor(Color.rgb(66, 145, 241));
        mTextPaint.setTextSize(10 * context.getResources().getDisplayMetrics().scaledDensity);
    }

    public int getProgress() {
        return mProgress;
    }

    public void setProgress(int progress) {
        mProgress = Math.max(0, Math.min(mMax, progress));
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The larger of the text size and the bar height, plus 4 dp and the padding; resolveSize
        // lets the parent's spec cap it. Example: density 2 and text size 20 px give 28 plus
        // padding.
        int height = (int) (Math.max(mTextPaint.getTextSize(), 2 * mDensity) + 4 * mDensity)
                + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Integer division; progress 37 out of 100 gives "37%".
        String text = mProgress * 100 / mMax + "%";
        float textWidth = mTextPaint.measureText(text);
        float gap = 3 * mDensity;
        float left = getPaddingLeft();
        float right = getWidth() - getPaddingRight();
        float centerY = getHeight() / 2f;
        float barHeight = 2 * mDensity;
        // Example: width 300 with no padding, text width 30 and gap 6 (density 2) leave a 258
        // track; progress 50 puts reachedEnd at 129.
        float reachedEnd = left + (right - left - textWidth - 2 * gap) * mProgress / mMax;
        // At zero progress no reached bar is drawn and the text starts one gap from the left.
        if (reachedEnd > left) {
            canvas.drawRect(left, centerY - barHeight / 2, reachedEnd, centerY + barHeight / 2, mReachedPaint);
        }
        float textStart = reachedEnd + gap;
        Paint.FontMetrics fm = mTextPaint.getFontMetrics();
        canvas.drawText(text, textStart, centerY - (fm.ascent + fm.descent) / 2, mTextPaint);
        float unreachedStart = textStart + textWidth + gap;
        // At full progress this start equals right, so the unreached bar is skipped.
        if (unreachedStart < right) {
            canvas.drawRect(unreachedStart, centerY - barHeight / 2, right, centerY + barHeight / 2, mUnreachedPaint);
        }
    }
}
