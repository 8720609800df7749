/*
 * Turns touches on one sticker view into movement, or with two fingers into scale and rotation,
 * writing straight into the view's translation, scale and rotation properties. A down resets the
 * last raw position and reports the view as the one in use. When a second finger lands, pinch mode
 * starts from the current finger span and angle. Each move then applies only the change since the
 * previous event. Up or cancel hides the delete view and reports the final placement as a
 * MoveInfo. The mLast fields carry state between events of one gesture, so events must arrive in
 * the order down, moves, up.
 */
package com.fensazo.watermarks.whole.editpic.marker;

import android.view.MotionEvent;
import android.view.View;

import com.fensazo.watermarks.whole.editpic.marker.models.MoveInfo;

/**
 * Moves a sticker with one finger and, when pinch zoom is on, scales and rotates it with two.
 * Touching selects the sticker; letting go reports where it was left.
 */
public class MultiTouchListener implements View.OnTouchListener {
    /**
     * Bounds applied to every pinch step through clamp, so a sticker stays between 0.3 and 10
     * times its size; for example, a computed 12 becomes 10.
     */
    private static final float MIN_SCALE = 0.3f;
    private static final float MAX_SCALE = 10f;

    /**
     * Passed back unchanged in onViewMoveListener so the receiver can tell which sticker moved.
     */
    private final int mIndex;
    /**
     * Shown while a one-finger drag is under way and hidden on release; may be null.
     */
    private final View mDeleteView;
    private final boolean mIsPinchZoomable;
    private final OnPicEditListener mOnPicEditListener;

    private float mLastRawX;
    private float mLastRawY;
    /**
     * Finger span and angle at the previous pinch event; each move applies only the change since
     * then.
     */
    private float mLastSpan;
    private float mLastAngle;
    private boolean mIsPinching;

    public MultiTouchListener(int index, View deleteView, boolean isPinchZoomable, OnPicEditListener onPicEditListener) {
        this.mIndex = index;
        this.mDeleteView = deleteView;
        this.mIsPinchZoomable = isPinchZoomable;
        this.mOnPicEditListener = onPicEditListener;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // The masked action lets a second finger's down and up arrive as ACTION_POINTER_DOWN and
        // ACTION_POINTER_UP instead of carrying the pointer index.
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastRawX = event.getRawX();
                mLastRawY = event.getRawY();
                mIsPinching = false;
                if (mOnPicEditListener != null) {
                    mOnPicEditListener.onUseViewListener(view);
                }
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // A pinch starts only when the count reaches exactly two, so a third finger does
                // not reset the reference span and angle.
                if (mIsPinchZoomable && event.getPointerCount() == 2) {
                    mIsPinching = true;
                    mLastSpan = span(view, event);
                    mLastAngle = angle(view, event);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (mIsPinching && event.getPointerCount() >= 2) {
                    float span = span(view, event);
                    // A zero span, with both fingers on one spot, would divide by zero, so scale
                    // is left as it is while rotation is still updated. Example: scale 1.0 with
                    // the span growing from 200 to 300 gives 1.5.
                    if (mLastSpan > 0) {
                        float scale = clamp(view.getScaleX() * span / mLastSpan);
                        view.setScaleX(scale);
                        view.setScaleY(scale);
                    }
                    float angle = angle(view, event);
                    // Adds the angle change since the last event; for example, a last angle of 10°
                    // and a current one of 25° turn the view 15° more.
                    view.setRotation(view.getRotation() + angle - mLastAngle);
                    mLastSpan = span;
                    mLastAngle = angle;
                } else if (!mIsPinching) {
                    // Raw screen coordinates are used because they do not shift as the view moves
                    // under the finger, so each delta is the finger's own travel.
                    view.setTranslationX(view.getTranslationX() + event.getRawX() - mLastRawX);
                    view.setTranslationY(view.getTranslationY() + event.getRawY() - mLastRawY);
                    mLastRawX = event.getRawX();
                    mLastRawY = event.getRawY();
                    if (mDeleteView != null) {
                        mDeleteView.setVisibility(View.VISIBLE);
                    }
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                mIsPinching = false;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mIsPinching = false;
                if (mDeleteView != null) {
                    mDeleteView.setVisibility(View.GONE);
                }
                if (mOnPicEditListener != null) {
                    View parent = (View) view.getParent();
                    // The vertical offset is stored relative to the parent's height. For example,
                    // translationY 150 in a 600-pixel parent gives hp 0.25; with no parent, or
                    // height 0, hp is 0.
                    int parentHeight = parent != null ? parent.getHeight() : 0;
                    float hp = parentHeight > 0 ? view.getTranslationY() / parentHeight : 0;
                    mOnPicEditListener.onViewMoveListener(mIndex, view, new MoveInfo(view.getTranslationX(), hp,
                            view.getScaleX(), view.getScaleY(), view.getRotation()));
                }
                break;
        }
        // Every event is consumed so the view keeps receiving the rest of the gesture.
        return true;
    }

    private static float clamp(float scale) {
        return Math.max(MIN_SCALE, Math.min(MAX_SCALE, scale));
    }

    /**
     * The first two pointers in the parent's coordinates, so the view's own scale and rotation
     * do not distort the measure.
     */
    private static float[] points(View view, MotionEvent event) {
        float[] pts = {event.getX(0), event.getY(0), event.getX(1), event.getY(1)};
        // getX and getY are in the view's untransformed frame; the view matrix maps them through
        // its scale, rotation and translation. Callers pass only events with at least two
        // pointers.
        view.getMatrix().mapPoints(pts);
        return pts;
    }

    /**
     * Straight-line distance between the first two pointers; for example, dx 30 and dy 40 give 50.
     */
    private static float span(View view, MotionEvent event) {
        float[] pts = points(view, event);
        float dx = pts[2] - pts[0];
        float dy = pts[3] - pts[1];
        return (float) Math.sqrt(dx * dx + dy * dy);
    }

    /**
     * Angle of the line from pointer 0 to pointer 1, in degrees from -180 to 180; positive turns
     * clockwise on screen because y grows downward.
     */
    private static float angle(View view, MotionEvent event) {
        float[] pts = points(view, event);
        return (float) Math.toDegrees(Math.atan2(pts[3] - pts[1], pts[2] - pts[0]));
    }
}
