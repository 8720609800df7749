/*
 * A horizontal drag control that turns finger movement into a clamped value and draws a tick scale
 * shifted by that value around the view's centre. onTouchEvent changes mValue and notifies the
 * listener, and onDraw reads the same mValue and mUnitSpace to place the ticks, so a redraw is
 * requested after each change. Values stay fractional while dragging and are snapped to whole
 * numbers only when the touch ends.
 */
package com.fensazo.watermarks.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.Locale;

/**
 * Speed ruler: the scale slides under a fixed centre mark. Values are the speed times 100, from
 * 50 (0.5x) to 200 (2x), starting at 100; a short tick is 0.01x, a long tick 0.1x. The value under
 * the mark is reported while dragging and when the finger lifts, as whole-number text (e.g.
 * "147" for 1.47x).
 */
public class RulerView extends View {
    private static final int MIN_VALUE = 50;
    private static final int MAX_VALUE = 200;

    /**
     * onScrollResult fires on every move event; onEndResult fires once on up or cancel, after the
     * value has been rounded.
     */
    public interface OnChooseResulterListener {
        void onScrollResult(String result);

        void onEndResult(String result);
    }

    private OnChooseResulterListener mListener;
    private float mValue = 100;
    private float mLastX;
    /**
     * Pixels per value unit; dragging the finger by this distance changes the value by exactly 1.
     */
    private final float mUnitSpace;
    private final Paint mTickPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mMarkPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public RulerView(Context context) {
        this(context, null);
    }

    public RulerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        // At density 3 a unit is 12 px, so the whole 50 to 200 range spans 150 × 12 = 1800 px of
        // drag.
        mUnitSpace = 4 * density;
        mTickPaint.setColor(Color.GRAY);
        mTickPaint.setStrokeWidth(density);
        mMarkPaint.setColor(Color.rgb(255, 87, 34));
        mMarkPaint.setStrokeWidth(2 * density);
        mTextPaint.setColor(Color.DKGRAY);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setTextSize(12 * context.getResources().getDisplayMetrics().scaledDensity);
    }

    public void setOnChooseResulterListener(OnChooseResulterListener listener) {
        this.mListener = listener;
    }

    /**
     * Math.round on the float, so 147.6 is reported as "148" and 147.4 as "147".
     */
    private String result() {
        return String.valueOf(Math.round(mValue));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastX = event.getX();
                // Keeps a scrolling parent from taking over the horizontal drag once it has
                // started here.
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                // The scale follows the finger, so the delta is subtracted: dragging right by 24
                // px at 12 px per unit lowers the value by 2, bringing lower values under the
                // mark.
                float value = mValue - (event.getX() - mLastX) / mUnitSpace;
                mValue = Math.max(MIN_VALUE, Math.min(MAX_VALUE, value));
                // Only the distance since the previous event is applied, so the stored X must move
                // on with every event.
                mLastX = event.getX();
                invalidate();
                if (mListener != null) {
                    mListener.onScrollResult(result());
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Snapping makes the stored value match the reported text, and the next drag
                // starts from a whole number.
                mValue = Math.round(mValue);
                invalidate();
                if (mListener != null) {
                    mListener.onEndResult(result());
                }
                return true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float centerX = getWidth() / 2f;
        float height = getHeight();
        float shortTick = height / 5;
        float longTick = height / 3;
        for (int v = MIN_VALUE; v <= MAX_VALUE; v++) {
            // A value sits under the mark when it equals mValue; with mValue 100 and 12 px per
            // unit, value 110 is drawn 120 px right of centre.
            float x = centerX + (v - mValue) * mUnitSpace;
            // Ticks that would fall outside the view are skipped, not drawn.
            if (x < 0 || x > getWidth()) {
                continue;
            }
            boolean isLong = v % 10 == 0;
            canvas.drawLine(x, 0, x, isLong ? longTick : shortTick, mTickPaint);
            // Only 50, 100, 150 and 200 get labels, shown as 0.5x, 1.0x, 1.5x and 2.0x.
            if (v % 50 == 0) {
                // Locale.US keeps the decimal point a dot in every locale; the baseline sits 1.2
                // text heights below the long ticks.
                canvas.drawText(String.format(Locale.US, "%.1fx", v / 100f), x, longTick + mTextPaint.getTextSize() * 1.2f, mTextPaint);
            }
        }
        // Drawn after the ticks so the mark stays on top of them.
        canvas.drawLine(centerX, 0, centerX, height / 2, mMarkPaint);
    }
}
