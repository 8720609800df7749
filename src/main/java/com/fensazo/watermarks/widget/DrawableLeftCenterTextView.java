package com.fensazo.watermarks.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * A TextView that, when asked to centre horizontally, centres its left drawable and its text
 * together (the drawable stays next to the text instead of at the left edge).
 */
public class DrawableLeftCenterTextView extends TextView {
    private boolean mCenterBody;

    public DrawableLeftCenterTextView(Context context) {
        super(context);
    }

    public DrawableLeftCenterTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * A horizontal centre request is kept here and the text itself is laid out from the start,
     * so onDraw can move drawable and text as one block.
     */
    @Override
    public void setGravity(int gravity) {
        mCenterBody = (gravity & Gravity.HORIZONTAL_GRAVITY_MASK) == Gravity.CENTER_HORIZONTAL;
        if (mCenterBody) {
            gravity = (gravity & Gravity.VERTICAL_GRAVITY_MASK) | Gravity.START;
        }
        super.setGravity(gravity);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mCenterBody) {
            float bodyWidth = getPaint().measureText(getText().toString());
            Drawable drawableLeft = getCompoundDrawables()[0];
            if (drawableLeft != null) {
                bodyWidth += drawableLeft.getIntrinsicWidth() + getCompoundDrawablePadding();
            }
            float room = getWidth() - getPaddingLeft() - getPaddingRight();
            canvas.save();
            canvas.translate(Math.max(0, (room - bodyWidth) / 2), 0);
            super.onDraw(canvas);
            canvas.restore();
            return;
        }
        super.onDraw(canvas);
    }
}
