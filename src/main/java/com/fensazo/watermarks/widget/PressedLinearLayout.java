/*
 * A LinearLayout that grows to pressedScale when pressed and returns to normal size when released.
 * Each change runs in a new five-millisecond AnimatorSet, and any set still running is cancelled
 * first. pressedFlag lets only the first release after a press run the shrink, because
 * setPressed(false) can arrive several times in a row.
 */
package com.fensazo.watermarks.widget;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

public class PressedLinearLayout extends LinearLayout {
    /**
     * Scale factor used while pressed; 1.1 makes the layout 10% larger.
     */
    public float pressedScale = 1.1f;

    /**
     * 1 after a press and at start, 2 once a release animation has begun; a repeated release then
     * returns early.
     */
    public int pressedFlag = 1;


    public void setPressedScale(float pressedScale) {
        this.pressedScale = pressedScale;
    }

    public AnimatorSet set;

    public PressedLinearLayout(Context context) {
        super(context);
    }

    public PressedLinearLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public PressedLinearLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setPressed(boolean pressed) {
        super.setPressed(pressed);
        if (isPressed()) {
            pressedFlag = 1;
            if (set == null) {
                set = new AnimatorSet();
                set.setDuration(5);
            }
            // Cancelling first keeps two sets from driving scaleX and scaleY at the same time.
            if (set.isRunning()) {
                set.cancel();
            }
            // A fresh set each time, so the animators of earlier presses do not play again.
            set = new AnimatorSet();
            set.setDuration(5);
            ObjectAnimator scaleX = ObjectAnimator.ofFloat(this, "scaleX", 1f, pressedScale);
            ObjectAnimator scaleY = ObjectAnimator.ofFloat(this, "scaleY", 1f, pressedScale);
            set.play(scaleX).with(scaleY);
            set.start();
        } else {
            // Because the flag starts at 1, a release with no earlier press still animates from
            // pressedScale down to 1.
            if (pressedFlag != 1) {
                return;
            }
            pressedFlag = 2;
            if (set == null) {
                set = new AnimatorSet();
                set.setDuration(5);
            }
            if (set.isRunning()) {
                set.cancel();
            }
            set = new AnimatorSet();
            set.setDuration(5);

            // The shrink always starts from pressedScale, so a release during the grow jumps to
            // full scale before shrinking.
            ObjectAnimator scaleX = ObjectAnimator.ofFloat(this, "scaleX", pressedScale, 1f);
            ObjectAnimator scaleY = ObjectAnimator.ofFloat(this, "scaleY", pressedScale, 1f);
            set.play(scaleX).with(scaleY);
            set.start();
        }

    }
}
