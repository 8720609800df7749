// Stand-in for the Doodle library's DoodleView (cn.hzw.doodle, not served by any registry): shows a bitmap fitted
// into the view, takes strokes by touch in the current pen, colour, size and shape, and paints them into a copy
// of the bitmap on save().
package cn.hzw.doodle;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import cn.hzw.doodle.core.IDoodle;
import cn.hzw.doodle.core.IDoodlePen;

public class DoodleView extends View implements IDoodle {

    private final Bitmap mBitmap;
    private final IDoodleListener mListener;
    // save() and clear() may run off the main thread while onDraw reads the list.
    private final List<DoodlePath> mItems = new CopyOnWriteArrayList<>();
    private volatile Bitmap mDoodleBitmap;
    private DoodleTouchDetector mTouchDetector;
    private IDoodlePen mPen;
    private DoodleShape mShape = DoodleShape.HAND_WRITE;
    private DoodleColor mColor;
    private float mSize;
    private float mCenterScale = 1;
    private float mCenterTranslateX;
    private float mCenterTranslateY;
    private boolean mReady;

    public DoodleView(Context context, Bitmap bitmap, IDoodleListener listener) {
        super(context);
        mBitmap = bitmap;
        mListener = listener;
        mDoodleBitmap = bitmap;
    }

    public Bitmap getBitmap() {
        return mBitmap;
    }

    /** The image with the strokes painted in by the last save(); the plain image before any. */
    public Bitmap getDoodleBitmap() {
        return mDoodleBitmap;
    }

    public void setDefaultTouchDetector(DoodleTouchDetector touchDetector) {
        mTouchDetector = touchDetector;
    }

    public void setPen(IDoodlePen pen) {
        mPen = pen;
    }

    public void setShape(DoodleShape shape) {
        mShape = shape;
    }

    public void setColor(DoodleColor color) {
        mColor = color;
    }

    @Override
    public void setSize(float size) {
        mSize = size;
    }

    @Override
    public float getUnitSize() {
        return getResources().getDisplayMetrics().density / mCenterScale;
    }

    /** Paints every stroke into a copy of the image and hands it to the listener's onSaved. */
    public void save() {
        Bitmap result = mBitmap.copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(result);
        for (DoodlePath item : mItems) {
            item.draw(canvas);
        }
        mDoodleBitmap = result;
        mListener.onSaved(this, result, this::postInvalidate);
    }

    /** Removes every stroke from the board; a bitmap already saved keeps them. */
    public void clear() {
        mItems.clear();
        postInvalidate();
    }

    DoodlePath startPath(float x, float y) {
        DoodlePath path = new DoodlePath(mPen == null ? null : mPen.copy(), mColor, mSize, mShape, x, y);
        mItems.add(path);
        return path;
    }

    void refresh() {
        invalidate();
    }

    /** View x to image x. */
    float toX(float touchX) {
        return (touchX - mCenterTranslateX) / mCenterScale;
    }

    /** View y to image y. */
    float toY(float touchY) {
        return (touchY - mCenterTranslateY) / mCenterScale;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (w == 0 || h == 0) {
            return;
        }
        mCenterScale = Math.min(w / (float) mBitmap.getWidth(), h / (float) mBitmap.getHeight());
        mCenterTranslateX = (w - mBitmap.getWidth() * mCenterScale) / 2;
        mCenterTranslateY = (h - mBitmap.getHeight() * mCenterScale) / 2;
        if (!mReady) {
            mReady = true;
            mListener.onReady(this);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.save();
        canvas.translate(mCenterTranslateX, mCenterTranslateY);
        canvas.scale(mCenterScale, mCenterScale);
        canvas.drawBitmap(mBitmap, 0, 0, null);
        for (DoodlePath item : mItems) {
            item.draw(canvas);
        }
        if (mPen != null) {
            mPen.drawHelpers(canvas, this);
        }
        canvas.restore();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mTouchDetector != null) {
            return mTouchDetector.onTouchEvent(event);
        }
        return super.onTouchEvent(event);
    }
}
