/*
 * A transparent drawing layer. While paint mode is on, each touch gesture builds a smoothed Path.
 * On finger lift the stroke is drawn into an offscreen bitmap canvas and pushed onto mDrawPaths
 * with a copy of the current Paint, and onDraw repaints every stored stroke plus the one in
 * progress. undo and redo move whole strokes between mDrawPaths and mRedoPaths, and starting a
 * stroke empties the redo stack. The color, size and opacity setters turn paint mode on and
 * rebuild the normal brush through refreshBrush, while setupEraser switches the paint to a CLEAR
 * transfer mode; an optional BVChangeListener hears stroke starts, stops, additions and removals.
 */
package com.fensazo.watermarks.whole.editpic.marker.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.ColorInt;
import androidx.annotation.IntRange;

import com.fensazo.watermarks.whole.editpic.marker.BVChangeListener;

import java.util.Stack;

public class BrushView extends View {

    /**
     * Moves shorter than 4 pixels on both axes are dropped by touchMove.
     */
    public static final float TOUCH_TOLERANCE = 4;
    public float mTouchX, mTouchY;
    public Canvas mDrawCanvas;
    public Paint mDrawPaint;
    public Path mPath;
    public float mPaintSize = 25, mEraserSize = 50;
    public int mOpacity = 255;
    /**
     * False after construction, so the view ignores touches until a setter or
     * setPaintDrawMode(true) turns it on.
     */
    public boolean mPaintDrawMode;
    public BVChangeListener mChangeListener;

    public Stack<LinePath> mDrawPaths = new Stack<LinePath>();
    public Stack<LinePath> mRedoPaths = new Stack<LinePath>();

    public BrushView(Context context) {
        this(context, null);
    }

    public BrushView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupBrush();
    }

    public BrushView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setupBrush();
    }

    /**
     * Clears all strokes and the redo history.
     */
    public void clearAll() {
        // Clear all paths
        mDrawPaths.clear();
        mRedoPaths.clear();
        if (mDrawCanvas != null)
            mDrawCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        invalidate(); // Refresh display
    }

    public float getEraserSize() {
        return mEraserSize;
    }

    /**
     * Returns the color of the current pen
     *
     * @return pen color
     */
    public int getPaintColor() {
        return mDrawPaint.getColor();
    }

    /**
     * Judging whether the current drawing mode is the drawing mode
     *
     * @return the drawing mode or not
     */
    public boolean getPaintDrawMode() {
        return mPaintDrawMode;
    }

    public float getPaintSize() {
        return mPaintSize;
    }

    @Override
    public void onDraw(Canvas canvas) {
        for (LinePath linePath : mDrawPaths) {
            canvas.drawPath(linePath.mDrawPath, linePath.mDrawPaint);
        }
        // mPath is the stroke still under the finger, drawn with the live paint; after touchUp it
        // is a fresh empty path.
        canvas.drawPath(mPath, mDrawPaint);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        Bitmap drawBitmap = null;
        // Bitmap.createBitmap rejects a zero width or height, so a zero size falls back to the
        // parent's size; if that is also zero the call still throws.
        if (w != 0 && h != 0) {
            drawBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        } else {
            View parent = (View) getParent();
            drawBitmap = Bitmap.createBitmap(parent.getWidth(), parent.getHeight(), Bitmap.Config.ARGB_8888);
        }
        mDrawCanvas = new Canvas(drawBitmap);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Outside paint mode the event is not consumed, so touches pass to the views beneath.
        if (mPaintDrawMode) {
            float touchX = event.getX();
            float touchY = event.getY();

            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    touchStart(touchX, touchY);
                    break;
                case MotionEvent.ACTION_MOVE:
                    touchMove(touchX, touchY);
                    // Keeps a scrolling parent from taking over the gesture mid-stroke; this is
                    // released again on lift.
                    getParent().requestDisallowInterceptTouchEvent(true);
                    break;
                case MotionEvent.ACTION_UP:
                    touchUp();
                    getParent().requestDisallowInterceptTouchEvent(false);
                    break;
            }
            invalidate();
            return true;
        }
        return false;
    }

    /**
     * Redo operation (restore the last undone stroke)
     *
     * @return whether more strokes can be redone
     */
    public boolean redo() {
        if (!mRedoPaths.empty()) {
            mDrawPaths.push(mRedoPaths.pop());
            invalidate(); // Refresh display
        }
        // The listener is called even when there was nothing to redo.
        if (mChangeListener != null) {
            mChangeListener.onViewAdd(this);
        }
        return !mRedoPaths.empty();
    }

    public void setBVChangeListener(BVChangeListener listener) {
        this.mChangeListener = listener;
    }

    public void setEraserColor(@ColorInt int color) {
        // Sets the same paint color as setPaintColor; the following refreshBrush restores the
        // SRC_OVER mode, so this alone does not erase.
        mDrawPaint.setColor(color);
        setPaintDrawMode(true);
    }

    public void setEraserSize(float size) {
        mEraserSize = size;
        // setPaintDrawMode(true) restores the normal brush width and mode, so the new size takes
        // effect only on the next setupEraser call.
        setPaintDrawMode(true);
    }

    /**
     * BrushView opacity 0 ~ 255
     *
     * @param opacity BrushView opacity 0 ~ 255
     */
    public void setOpacity(@IntRange(from = 0, to = 255) int opacity) {
        mOpacity = opacity;
        setPaintDrawMode(true);
    }

    public void setPaintColor(@ColorInt int color) {
        // refreshBrush then overwrites this color's alpha with mOpacity, so a half-transparent
        // color at the default 255 draws fully opaque.
        mDrawPaint.setColor(color);
        setPaintDrawMode(true);
    }

    /**
     * Whether to open the painting mode
     *
     * @param paintDrawMode open or not
     */
    public void setPaintDrawMode(boolean paintDrawMode) {
        this.mPaintDrawMode = paintDrawMode;
        if (paintDrawMode) {
            refreshBrush();
        }
    }

    public void setPaintSize(float size) {
        mPaintSize = size;
        setPaintDrawMode(true);
    }

    /**
     * Eraser mode: the paint clears pixels with the eraser size.
     */
    public void setupEraser() {
        mPaintDrawMode = true;
        mDrawPaint.setStrokeWidth(getEraserSize());
        // CLEAR makes stroked pixels transparent in this view's layer; any later setter calls
        // refreshBrush and returns to SRC_OVER.
        mDrawPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
    }

    /**
     * Undo action (the last stroke to cancel)
     *
     * @return whether more strokes can be undone
     */
    public boolean undo() {
        if (!mDrawPaths.empty()) {
            // The popped stroke stays on the redo stack until redo restores it or a new stroke
            // starts.
            mRedoPaths.push(mDrawPaths.pop());
            invalidate();
        }
        if (mChangeListener != null) {
            mChangeListener.onViewRemoved(this);
        }
        return !mDrawPaths.empty();
    }

    /**
     * Reapplies the brush properties to the paint
     */
    private void refreshBrush() {
        mPaintDrawMode = true;
        mDrawPaint.setAntiAlias(true);
        mDrawPaint.setDither(true);
        mDrawPaint.setStyle(Paint.Style.STROKE);
        mDrawPaint.setStrokeJoin(Paint.Join.ROUND);
        mDrawPaint.setStrokeCap(Paint.Cap.ROUND);
        mDrawPaint.setStrokeWidth(mPaintSize);
        mDrawPaint.setAlpha(mOpacity);
        mDrawPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER));
    }

    private void setupBrush() {
        // A hardware layer gives this view its own offscreen buffer, so CLEAR strokes erase only
        // this view's earlier strokes instead of punching through to whatever is drawn below.
        setLayerType(View.LAYER_TYPE_HARDWARE, null);
        mDrawPaint = new Paint();
        mPath = new Path();
        mDrawPaint.setAntiAlias(true);
        mDrawPaint.setDither(true);
        mDrawPaint.setColor(Color.BLACK);
        mDrawPaint.setStyle(Paint.Style.STROKE);
        mDrawPaint.setStrokeJoin(Paint.Join.ROUND);
        mDrawPaint.setStrokeCap(Paint.Cap.ROUND);
        mDrawPaint.setStrokeWidth(mPaintSize);
        mDrawPaint.setAlpha(mOpacity);
        mDrawPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER));
    }

    private void touchMove(float x, float y) {
        float dx = Math.abs(x - mTouchX);
        float dy = Math.abs(y - mTouchY);
        if (dx >= TOUCH_TOLERANCE || dy >= TOUCH_TOLERANCE) {
            // Each segment curves toward the midpoint, with the previous point as control: from
            // (10,10), a touch at (20,14) adds a curve ending at (15,12).
            mPath.quadTo(mTouchX, mTouchY, (x + mTouchX) / 2, (y + mTouchY) / 2);
            mTouchX = x;
            mTouchY = y;
        }
    }

    private void touchStart(float x, float y) {
        // A new stroke discards the redo history, so redo cannot restore strokes that were undone
        // before it.
        mRedoPaths.clear();
        mPath.reset();
        mPath.moveTo(x, y);
        mTouchX = x;
        mTouchY = y;
        if (mChangeListener != null) {
            mChangeListener.onStartDrawing();
        }
    }

    private void touchUp() {
        // Closes the gap from the last midpoint to the last accepted touch point.
        mPath.lineTo(mTouchX, mTouchY);
        mDrawCanvas.drawPath(mPath, mDrawPaint); // Store
        mDrawPaths.push(new LinePath(mPath, mDrawPaint)); // Record
        mPath = new Path();
        if (mChangeListener != null) {
            mChangeListener.onStopDrawing();
            mChangeListener.onViewAdd(this);
        }
    }

    public class LinePath {
        public Path mDrawPath;
        public Paint mDrawPaint;

        public LinePath(Path path, Paint paint) {
            // Copies both objects so that later changes to the live path and paint, such as a new
            // color or a new path, do not alter the recorded stroke.
            mDrawPaint = new Paint(paint);
            mDrawPath = new Path(path);
        }
    }

}
