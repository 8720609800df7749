package com.fensazo.watermarks.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

/**
 * The selection box over the video: the box picture is drawn into a rectangle that the finger
 * moves (drag inside) and resizes (drag the handle at the bottom-right corner). The view covers
 * the whole overlay (its max width and height), so the box is kept in overlay pixels.
 * getMatrix gives the scale from the picture to the box and getCenterPoint the box centre.
 */
public class WaterView extends View {
    private final String mImgPath;
    private final Bitmap mBitmap;
    private final RectF mBox = new RectF();
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final Paint mHandlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mHandleRadius;
    private final float mMinSide;
    private int mMaxWidth;
    private int mMaxHeight;
    private boolean mPlaced;
    private boolean mResizing;
    private boolean mMoving;
    private float mLastX;
    private float mLastY;

    public WaterView(Context context, String imgPath) {
        super(context);
        this.mImgPath = imgPath;
        this.mBitmap = BitmapFactory.decodeFile(imgPath);
        float density = context.getResources().getDisplayMetrics().density;
        mHandleRadius = 12 * density;
        mMinSide = 20 * density;
        mHandlePaint.setColor(Color.WHITE);
    }

    public String getImgPath() {
        return mImgPath;
    }

    public void setMaxWidth(int maxWidth) {
        this.mMaxWidth = maxWidth;
        requestLayout();
    }

    public void setMaxHeight(int maxHeight) {
        this.mMaxHeight = maxHeight;
        requestLayout();
    }

    /**
     * Scale from the box picture to the box as shown (no translation).
     */
    @Override
    public Matrix getMatrix() {
        Matrix matrix = new Matrix();
        if (mBitmap != null) {
            matrix.setScale(mBox.width() / mBitmap.getWidth(), mBox.height() / mBitmap.getHeight());
        }
        return matrix;
    }

    /**
     * Centre of the box in the overlay's pixels: {x, y}.
     */
    public float[] getCenterPoint() {
        return new float[]{getLeft() + mBox.centerX(), getTop() + mBox.centerY()};
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = mMaxWidth > 0 ? mMaxWidth : MeasureSpec.getSize(widthMeasureSpec);
        int height = mMaxHeight > 0 ? mMaxHeight : MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (!mPlaced && mBitmap != null && w > 0 && h > 0) {
            // Starts at the picture's size (at most half the overlay), centred.
            float scale = Math.min(1f, Math.min(w / 2f / mBitmap.getWidth(), h / 2f / mBitmap.getHeight()));
            float bw = mBitmap.getWidth() * scale;
            float bh = mBitmap.getHeight() * scale;
            mBox.set((w - bw) / 2f, (h - bh) / 2f, (w + bw) / 2f, (h + bh) / 2f);
            mPlaced = true;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mBitmap == null) {
            return;
        }
        canvas.drawBitmap(mBitmap, null, mBox, mPaint);
        canvas.drawCircle(mBox.right, mBox.bottom, mHandleRadius / 2, mHandlePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mResizing = Math.hypot(x - mBox.right, y - mBox.bottom) <= mHandleRadius * 2;
                mMoving = !mResizing && mBox.contains(x, y);
                mLastX = x;
                mLastY = y;
                if (mResizing || mMoving) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                    return true;
                }
                return false;
            case MotionEvent.ACTION_MOVE:
                if (mResizing) {
                    mBox.right = Math.min(getWidth(), Math.max(mBox.left + mMinSide, x));
                    mBox.bottom = Math.min(getHeight(), Math.max(mBox.top + mMinSide, y));
                } else if (mMoving) {
                    float dx = Math.max(-mBox.left, Math.min(getWidth() - mBox.right, x - mLastX));
                    float dy = Math.max(-mBox.top, Math.min(getHeight() - mBox.bottom, y - mLastY));
                    mBox.offset(dx, dy);
                }
                mLastX = x;
                mLastY = y;
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mResizing = false;
                mMoving = false;
                return true;
        }
        return super.onTouchEvent(event);
    }
}
