package com.fensazo.watermarks.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Warp ("slim face") view: the picture is shown fitted and centred, and a finger stroke drags the
 * pixels under it along the stroke, strongest at the touch point and fading to nothing at the
 * brush radius. The warp is applied to the picture's own pixels, so getBitmap returns the changed
 * picture at full size.
 */
public class SmallFaceView extends View {
    private Bitmap mBitmap;
    private int[] mPixels;
    private final Matrix mDrawMatrix = new Matrix();
    private final Matrix mInverseMatrix = new Matrix();
    private final Paint mPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private float mLastX;
    private float mLastY;

    public SmallFaceView(Context context) {
        super(context);
    }

    public SmallFaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Shows a copy of the picture (null clears the view).
     */
    public void setBitmap(Bitmap bitmap) {
        if (bitmap == null) {
            mBitmap = null;
            mPixels = null;
        } else {
            mBitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
            mPixels = new int[mBitmap.getWidth() * mBitmap.getHeight()];
            mBitmap.getPixels(mPixels, 0, mBitmap.getWidth(), 0, 0, mBitmap.getWidth(), mBitmap.getHeight());
        }
        updateMatrix();
        invalidate();
    }

    /**
     * The picture with every stroke so far applied.
     */
    public Bitmap getBitmap() {
        return mBitmap;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateMatrix();
    }

    private void updateMatrix() {
        mDrawMatrix.reset();
        if (mBitmap != null && getWidth() > 0 && getHeight() > 0) {
            float scale = Math.min((float) getWidth() / mBitmap.getWidth(), (float) getHeight() / mBitmap.getHeight());
            mDrawMatrix.postScale(scale, scale);
            mDrawMatrix.postTranslate((getWidth() - mBitmap.getWidth() * scale) / 2f,
                    (getHeight() - mBitmap.getHeight() * scale) / 2f);
        }
        mDrawMatrix.invert(mInverseMatrix);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mBitmap != null) {
            canvas.drawBitmap(mBitmap, mDrawMatrix, mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mBitmap == null) {
            return super.onTouchEvent(event);
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastX = event.getX();
                mLastY = event.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                float[] pts = {mLastX, mLastY, event.getX(), event.getY()};
                mInverseMatrix.mapPoints(pts);
                warp(pts[0], pts[1], pts[2], pts[3]);
                mLastX = event.getX();
                mLastY = event.getY();
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                return true;
        }
        return super.onTouchEvent(event);
    }

    /**
     * Local translation warp in picture pixels: the point (cx, cy) moves to (mx, my), points
     * nearer the edge of the brush circle move less.
     */
    private void warp(float cx, float cy, float mx, float my) {
        int width = mBitmap.getWidth();
        int height = mBitmap.getHeight();
        float radius = Math.min(width, height) / 6f;
        float dx = mx - cx;
        float dy = my - cy;
        float move2 = dx * dx + dy * dy;
        if (move2 == 0 || radius < 1) {
            return;
        }
        float r2 = radius * radius;
        int left = Math.max(0, (int) (cx - radius));
        int right = Math.min(width - 1, (int) (cx + radius));
        int top = Math.max(0, (int) (cy - radius));
        int bottom = Math.min(height - 1, (int) (cy + radius));
        if (left > right || top > bottom) {
            return;
        }
        // The brush square before this step, so every pixel samples the unwarped picture.
        int regionWidth = right - left + 1;
        int[] src = new int[regionWidth * (bottom - top + 1)];
        for (int y = top; y <= bottom; y++) {
            System.arraycopy(mPixels, y * width + left, src, (y - top) * regionWidth, regionWidth);
        }
        for (int y = top; y <= bottom; y++) {
            for (int x = left; x <= right; x++) {
                float d2 = (x - cx) * (x - cx) + (y - cy) * (y - cy);
                if (d2 >= r2) {
                    continue;
                }
                float ratio = (r2 - d2) / (r2 - d2 + move2);
                ratio = ratio * ratio;
                int sx = Math.round(x - ratio * dx);
                int sy = Math.round(y - ratio * dy);
                sx = Math.max(0, Math.min(width - 1, sx));
                sy = Math.max(0, Math.min(height - 1, sy));
                boolean inRegion = sx >= left && sx <= right && sy >= top && sy <= bottom;
                mPixels[y * width + x] = inRegion ? src[(sy - top) * regionWidth + (sx - left)] : mPixels[sy * width + sx];
            }
        }
        mBitmap.setPixels(mPixels, 0, width, 0, 0, width, height);
    }
}
