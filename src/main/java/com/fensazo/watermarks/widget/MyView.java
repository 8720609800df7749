/*
 * A plain View that either hands touch events to normal View handling or consumes them all,
 * depending on a public flag.
 */
package com.fensazo.watermarks.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class MyView extends View {
    public MyView(Context context) {
        super(context);
    }

    public MyView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Defaults to false, so a new view blocks every touch until setIsClick(true) is called.
     */
    public boolean isClick;

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Swallow all touch events unless clicking is enabled
        if (isClick) {
            return super.dispatchTouchEvent(event);
        } else {
            // Returning true reports the event as consumed without running the view's own touch
            // handling, so its click listeners never fire.
            return true;
        }

    }

    public boolean isClick() {
        return isClick;
    }

    public void setIsClick(boolean isClick) {
        this.isClick = isClick;
    }
}
