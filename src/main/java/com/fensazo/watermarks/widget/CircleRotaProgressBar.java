/*
 * Draws a grey full ring, an orange progress arc from the top going clockwise, and the percent
 * text in the middle. In the START state each draw also paints a 30° arc at mRotation, advances it
 * 6°, and requests another frame, so the spinner keeps animating. setState(PAUSE) ends that chain
 * at the next draw.
 */
package com.fensazo.watermarks.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ring filled to the progress (0 to 100) with the percent in the middle; while started a short
 * arc turns around the ring.
 */
public class CircleRotaProgressBar extends View {

    public enum State {
        START, PAUSE
    }

    /**
     * Kept within 0 to 100 by setProgress.
     */
    private int mProgress;
    private State mState = State.PAUSE;
    /**
     * Start angle of the spinning arc, stepping 0, 6 … 354; one full turn takes 60 frames.
     */
    private float mRotation;
    private final Paint mRingPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mProgressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();

    public CircleRotaProgressBar(Context context) {
        this(context, null);
    }

    public CircleRotaProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        mRingPaint.setStyle(Paint.Style.STROKE);
        mRingPaint.setStrokeWidth(4 * density);
        mRingPaint.setColor(Color.LTGRAY);
        mProgressPaint.setStyle(Paint.Style.STROKE);
        mProgressPaint.setStrokeWidth(4 * density);
        mProgressPaint.setStrokeCap(Paint.Cap.ROUND);
        mProgressPaint.setColor(Color.rgb(255, 87, 34));
        mTextPaint.setColor(Color.rgb(255, 87, 34));
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setTextSize(14 * context.getResources().getDisplayMetrics().scaledDensity);
    }

    public void setProgress(int progress) {
        mProgress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    public int getProgress() {
        return mProgress;
    }

    public void setState(State state) {
        mState = state;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float stroke = mRingPaint.getStrokeWidth();
        // The stroke width is taken off so that the half of the stroke outside the arc's rectangle
        // still fits. Example: a 200×150 view with an 8-pixel stroke gives size 142, left 29 and
        // top 4.
        float size = Math.min(getWidth(), getHeight()) - stroke;
        float left = (getWidth() - size) / 2f;
        float top = (getHeight() - size) / 2f;
        mRect.set(left, top, left + size, top + size);
        canvas.drawArc(mRect, 0, 360, false, mRingPaint);
        // An angle of -90 starts at twelve o'clock; progress 25 gives a 90° sweep.
        canvas.drawArc(mRect, -90, 360f * mProgress / 100, false, mProgressPaint);
        if (mState == State.START) {
            canvas.drawArc(mRect, mRotation, 30, false, mProgressPaint);
            mRotation = (mRotation + 6) % 360;
            postInvalidateOnAnimation();
        }
        Paint.FontMetrics fm = mTextPaint.getFontMetrics();
        // Ascent is negative, so subtracting half of ascent plus descent puts the middle of the
        // glyphs on the view's centre line.
        canvas.drawText(mProgress + "%", getWidth() / 2f, getHeight() / 2f - (fm.ascent + fm.descent) / 2, mTextPaint);
    }
}
