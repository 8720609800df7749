/*
 * Keeps one picture in contentMatrix, which maps its pixels into this view; drawing, hit tests,
 * handles and the export drawing all go through that matrix. setBitmap places the first picture
 * through placeInitially and, like every touch move, calls updateSize so viewWidth, viewHeight and
 * rotateDegree follow the matrix. onTouchEvent picks a mode on the down event, changes the matrix
 * on moves, and on the up event may call one of the hooks, which subclasses fill in.
 */
package com.fensazo.watermarks.whole.editVideo.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import java.util.ArrayList;
import java.util.List;

/**
 * An item laid over the video: a picture placed by a matrix (drag to move, the lower right
 * handle to scale and turn, the upper left handle to delete while in edit), shown between its
 * start and end time in ms. GIF items carry their frames and the index of the one shown.
 */
public class BaseImageView extends View {

    /**
     * Null until setBitmap; while null nothing is drawn and touches pass through.
     */
    protected Bitmap bitmap;
    /**
     * Starts as the identity, which puts the picture at the view's top left at its own size.
     */
    protected final Matrix contentMatrix = new Matrix();
    protected int parentWidth;
    protected int parentHeight;
    protected boolean inEdit;
    /**
     * Makes placeInitially run for the first bitmap only, so a later picture keeps the place, size
     * and angle the user gave.
     */
    private boolean placed;

    /**
     * Times in milliseconds; the video export turns them into seconds from the clip start.
     */
    private long startTime;
    private long endTime;
    private long timeStamp;
    private boolean gif;
    private int frameIndex;
    protected List<Bitmap> bitmaps = new ArrayList<>();
    /**
     * Derived by updateSize from the matrix; a value set from outside lasts only until the next
     * setBitmap or touch move.
     */
    private float rotateDegree;
    private float viewWidth;
    private float viewHeight;

    private final Paint bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint handlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint markPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * 12 dp; a touch within 1.5 times this, 18 dp, reaches a handle.
     */
    private final float handleRadius;
    private final int touchSlop;

    private static final int MODE_NONE = 0;
    private static final int MODE_DRAG = 1;
    private static final int MODE_TRANSFORM = 2;
    private static final int MODE_DELETE = 3;
    /**
     * Chosen on the down event and held until up or cancel; moves change the matrix only in drag
     * and transform.
     */
    private int mode = MODE_NONE;
    private float downX;
    private float downY;
    private float lastX;
    private float lastY;
    private boolean moved;

    public BaseImageView(Context context) {
        super(context);
        float density = getResources().getDisplayMetrics().density;
        handleRadius = 12 * density;
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        framePaint.setColor(Color.WHITE);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(1.5f * density);
        markPaint.setColor(Color.WHITE);
        markPaint.setStyle(Paint.Style.STROKE);
        markPaint.setStrokeWidth(2 * density);
    }

    public void setParentSize(int width, int height) {
        this.parentWidth = width;
        this.parentHeight = height;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        // placeInitially runs before updateSize so the derived size and angle reflect the starting
        // matrix.
        if (!placed) {
            placeInitially();
            placed = true;
        }
        updateSize();
        invalidate();
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    /**
     * Puts a new picture where the matrix starts. This view leaves it at its own top left corner.
     */
    protected void placeInitially() {
    }

    public void setInEdit(boolean inEdit) {
        this.inEdit = inEdit;
        invalidate();
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public long getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }

    public boolean isGif() {
        return gif;
    }

    public void setGif(boolean gif) {
        this.gif = gif;
    }

    public int getFrameIndex() {
        return frameIndex;
    }

    /**
     * Wraps around the frame count, so stepping past the last frame starts the GIF again.
     */
    public void setFrameIndex(int frameIndex) {
        // With 4 frames, 5 becomes 1; with no frames the index is 0.
        this.frameIndex = bitmaps.isEmpty() ? 0 : frameIndex % bitmaps.size();
    }

    public List<Bitmap> getBitmaps() {
        return bitmaps;
    }

    public float getRotateDegree() {
        return rotateDegree;
    }

    public void setRotateDegree(float rotateDegree) {
        this.rotateDegree = rotateDegree;
    }

    public float getViewWidth() {
        return viewWidth;
    }

    public void setViewWidth(float viewWidth) {
        this.viewWidth = viewWidth;
    }

    public float getViewHeight() {
        return viewHeight;
    }

    public void setViewHeight(float viewHeight) {
        this.viewHeight = viewHeight;
    }

    /**
     * Draws the picture alone (no edit frame) in this view's coordinates; the video export burns
     * this into the frames.
     */
    public void drawContent(Canvas canvas) {
        if (bitmap != null && !bitmap.isRecycled()) {
            canvas.drawBitmap(bitmap, contentMatrix, bitmapPaint);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawContent(canvas);
        // The frame and handles are drawn only here, not in drawContent, so they never reach the
        // exported video.
        if (inEdit && bitmap != null) {
            // Indices 0 and 1 are the upper left corner, 4 and 5 the lower right, the two handle
            // spots.
            float[] corners = corners();
            Path frame = new Path();
            frame.moveTo(corners[0], corners[1]);
            frame.lineTo(corners[2], corners[3]);
            frame.lineTo(corners[4], corners[5]);
            frame.lineTo(corners[6], corners[7]);
            frame.close();
            canvas.drawPath(frame, framePaint);
            float r = handleRadius;
            // Delete handle: a red disc with a cross, on the upper left corner.
            handlePaint.setColor(Color.RED);
            canvas.drawCircle(corners[0], corners[1], r, handlePaint);
            // Cross arms reach 0.45 of the radius: at density 2, r is 24 px and d is 10.8 px.
            float d = r * 0.45f;
            canvas.drawLine(corners[0] - d, corners[1] - d, corners[0] + d, corners[1] + d, markPaint);
            canvas.drawLine(corners[0] - d, corners[1] + d, corners[0] + d, corners[1] - d, markPaint);
            // Scale and turn handle: a blue disc with a ring, on the lower right corner.
            handlePaint.setColor(Color.rgb(0x2F, 0x80, 0xED));
            canvas.drawCircle(corners[4], corners[5], r, handlePaint);
            canvas.drawCircle(corners[4], corners[5], r * 0.45f, markPaint);
        }
    }

    /**
     * The picture's corners in view coordinates: upper left, upper right, lower right, lower left.
     */
    private float[] corners() {
        float w = bitmap.getWidth();
        float h = bitmap.getHeight();
        float[] points = {0, 0, w, 0, w, h, 0, h};
        // Mapping the corners through the matrix makes the frame follow a turned or scaled
        // picture.
        contentMatrix.mapPoints(points);
        return points;
    }

    private boolean containsContent(float x, float y) {
        if (bitmap == null) {
            return false;
        }
        // The touch is mapped back into bitmap pixels, so the hit test is a plain rectangle there
        // even when the picture is shown turned. A matrix that cannot be inverted, such as one
        // scaled to zero, hits nothing.
        Matrix inverse = new Matrix();
        if (!contentMatrix.invert(inverse)) {
            return false;
        }
        float[] point = {x, y};
        inverse.mapPoints(point);
        return point[0] >= 0 && point[1] >= 0 && point[0] <= bitmap.getWidth() && point[1] <= bitmap.getHeight();
    }

    private boolean near(float x, float y, float px, float py) {
        float dx = x - px;
        float dy = y - py;
        float reach = handleRadius * 1.5f;
        return dx * dx + dy * dy <= reach * reach;
    }

    private float[] center() {
        // The bitmap's middle in view coordinates; the transform handle scales and turns about
        // this point, so it stays put.
        float[] c = {bitmap.getWidth() / 2f, bitmap.getHeight() / 2f};
        contentMatrix.mapPoints(c);
        return c;
    }

    /**
     * Keeps the shown size and angle of the picture in viewWidth, viewHeight and rotateDegree.
     */
    protected void updateSize() {
        if (bitmap == null) {
            return;
        }
        float[] values = new float[9];
        contentMatrix.getValues(values);
        // The length of each matrix column is its scale whatever the angle: scale 2 turned 90
        // degrees gives MSCALE_X 0 and MSKEW_Y 2, so scaleX is 2 and rotateDegree is 90.
        float scaleX = (float) Math.hypot(values[Matrix.MSCALE_X], values[Matrix.MSKEW_Y]);
        float scaleY = (float) Math.hypot(values[Matrix.MSKEW_X], values[Matrix.MSCALE_Y]);
        viewWidth = bitmap.getWidth() * scaleX;
        viewHeight = bitmap.getHeight() * scaleY;
        rotateDegree = (float) Math.toDegrees(Math.atan2(values[Matrix.MSKEW_Y], values[Matrix.MSCALE_X]));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (bitmap == null) {
                    return false;
                }
                float[] corners = corners();
                // Handles are tested before the picture and only in edit; the delete handle wins
                // where both reach. A miss returns false so the touch goes to views below.
                if (inEdit && near(x, y, corners[0], corners[1])) {
                    mode = MODE_DELETE;
                } else if (inEdit && near(x, y, corners[4], corners[5])) {
                    mode = MODE_TRANSFORM;
                } else if (containsContent(x, y)) {
                    mode = MODE_DRAG;
                    onBringToTop();
                } else {
                    mode = MODE_NONE;
                    return false;
                }
                downX = lastX = x;
                downY = lastY = y;
                moved = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                // Once past the slop, moved stays true until the next down, even if the finger
                // comes back.
                if (Math.abs(x - downX) > touchSlop || Math.abs(y - downY) > touchSlop) {
                    moved = true;
                }
                if (mode == MODE_DRAG) {
                    contentMatrix.postTranslate(x - lastX, y - lastY);
                } else if (mode == MODE_TRANSFORM) {
                    // Scale is the ratio of the finger's distances from the centre and the turn is
                    // the change in its angle: from 100 px at 0 degrees to 150 px at 30 degrees
                    // gives scale 1.5 and a 30 degree turn. A zero distance is skipped to avoid
                    // dividing by it.
                    float[] c = center();
                    double lastDistance = Math.hypot(lastX - c[0], lastY - c[1]);
                    double distance = Math.hypot(x - c[0], y - c[1]);
                    if (lastDistance > 0 && distance > 0) {
                        float scale = (float) (distance / lastDistance);
                        float lastAngle = (float) Math.toDegrees(Math.atan2(lastY - c[1], lastX - c[0]));
                        float angle = (float) Math.toDegrees(Math.atan2(y - c[1], x - c[0]));
                        // Both steps pivot on the centre and the scale is uniform, so their order
                        // does not change the result.
                        contentMatrix.postScale(scale, scale, c[0], c[1]);
                        contentMatrix.postRotate(angle - lastAngle, c[0], c[1]);
                    }
                }
                lastX = x;
                lastY = y;
                // Runs on every move in any mode, so the derived size and angle are current when a
                // hook reads them.
                updateSize();
                invalidate();
                return mode != MODE_NONE;
            case MotionEvent.ACTION_UP:
                int finished = mode;
                mode = MODE_NONE;
                if (finished == MODE_DELETE) {
                    float[] c = corners();
                    // Deletion needs the finger lifted still within reach of the delete handle;
                    // sliding off calls no hook.
                    if (near(x, y, c[0], c[1])) {
                        onDeleteTapped();
                    }
                } else if (finished == MODE_DRAG && !moved) {
                    onContentTapped();
                } else if (finished != MODE_NONE) {
                    onEdited();
                }
                return finished != MODE_NONE;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled gesture calls no hook, so a half-done move stays applied without
                // onEdited.
                mode = MODE_NONE;
                return true;
            default:
                return mode != MODE_NONE;
        }
    }

    /**
     * A touch landed on the picture: it goes to the end of the drawing order.
     */
    protected void onBringToTop() {
    }

    /**
     * The picture was tapped without moving it.
     */
    protected void onContentTapped() {
        onEdited();
    }

    /**
     * The picture was moved, scaled or turned.
     */
    protected void onEdited() {
    }

    protected void onDeleteTapped() {
    }
}
