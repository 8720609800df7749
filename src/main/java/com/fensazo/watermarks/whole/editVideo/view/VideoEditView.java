/*
 * Maps time to x linearly across a padded strip and back, and drawing, seeking and handle drags
 * all use this mapping through timeToX and xToTime. Playback is a runnable that reposts itself and
 * adds the real elapsed uptime to currentTime on each tick. On down, a touch picks one mode (start
 * handle, end handle or seek) and keeps it until up. A handle drag only reports a new span through
 * selectTimeChange, so the edited item's times change only if the listener applies them.
 */
package com.fensazo.watermarks.whole.editVideo.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The edit timeline under the video: a strip of thumbnails spanning the whole length, a cursor
 * at the current time, the time span of every overlay item and handles for the span of the item
 * being edited. It keeps the play clock: videoPlay toggles playing, and while playing it moves
 * the cursor and reports the time; touching the strip seeks, dragging a handle changes the
 * edited item's span.
 */
public class VideoEditView extends View {

    /**
     * Delay between play ticks, about 25 updates a second; MIN_SPAN_MS is the shortest span a
     * handle drag can leave.
     */
    private static final long TICK_MS = 40;
    private static final long MIN_SPAN_MS = 500;

    /**
     * Timeline length in ms; at zero or less, every time maps to the strip's left edge and every
     * touch to time 0.
     */
    private int totalTime;
    private long currentTime;
    private boolean playing;
    /**
     * Uptime of the previous tick; the next tick adds the difference to currentTime.
     */
    private long lastTick;
    private final List<Bitmap> thumbs = new ArrayList<>();
    /**
     * Replaced by reference in recoverView and videoPlay, so the caller's list is the one that
     * gets drawn.
     */
    private List<BaseImageView> items = new ArrayList<>();
    /**
     * Item whose span is tinted and has handles; null means no handles are drawn and every down
     * seeks.
     */
    private BaseImageView selected;
    private OnSelectTimeChangeListener listener;

    private final float density;
    private final float sidePadding;
    /**
     * Height reserved above the strip for the time text; thumbnails, span tint and cursor start
     * below it.
     */
    private final float textArea;
    private final Paint thumbPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Paint spanPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint handlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint cursorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * The part of the timeline the current gesture grabbed, chosen on ACTION_DOWN.
     */
    private static final int TOUCH_NONE = 0;
    private static final int TOUCH_SEEK = 1;
    private static final int TOUCH_START = 2;
    private static final int TOUCH_END = 3;
    private int touchMode = TOUCH_NONE;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (!playing) {
                return;
            }
            long now = SystemClock.uptimeMillis();
            // The measured elapsed time is added instead of TICK_MS, so a late tick still advances
            // the clock correctly; a tick that runs 55 ms after the last adds 55.
            currentTime += now - lastTick;
            lastTick = now;
            // At or past the end, the time is clamped to totalTime and reported once more, and
            // playback stops instead of reposting.
            boolean ended = currentTime >= totalTime;
            if (ended) {
                currentTime = totalTime;
            }
            if (listener != null) {
                // true marks an update from playback; seek passes false.
                listener.videoProgressUpdate(currentTime, true);
            }
            invalidate();
            if (ended) {
                setPlaying(false);
            } else {
                postDelayed(this, TICK_MS);
            }
        }
    };

    public VideoEditView(Context context) {
        this(context, null);
    }

    public VideoEditView(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = getResources().getDisplayMetrics().density;
        sidePadding = 16 * density;
        textArea = 18 * density;
        spanPaint.setColor(Color.argb(0x66, 0xFF, 0xC1, 0x07));
        handlePaint.setColor(Color.rgb(0xFF, 0xC1, 0x07));
        cursorPaint.setColor(Color.WHITE);
        cursorPaint.setStrokeWidth(2 * density);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextSize(12 * density);
    }

    public void setOnSelectTimeChangeListener(OnSelectTimeChangeListener listener) {
        this.listener = listener;
    }

    /**
     * Length of the timeline in ms.
     */
    public void setTotalTime(int totalTime) {
        this.totalTime = totalTime;
        invalidate();
    }

    /**
     * Thumbnails of the video, in time order, drawn side by side across the strip.
     */
    public void addImageView(List<Bitmap> bitmaps) {
        thumbs.clear();
        thumbs.addAll(bitmaps);
        invalidate();
    }

    /**
     * Leaves span editing: no item's handles are shown.
     */
    public void recoverView() {
        selected = null;
        invalidate();
    }

    /**
     * Shows the spans of the items and the handles of the one being edited.
     */
    public void recoverView(ArrayList<BaseImageView> items, BaseImageView current, boolean isEdit) {
        this.items = items;
        this.selected = current;
        invalidate();
    }

    /**
     * Starts playing from the cursor, or pauses when playing.
     */
    public void videoPlay(ArrayList<BaseImageView> items) {
        this.items = items;
        setPlaying(!playing);
    }

    private void setPlaying(boolean play) {
        // Any pending tick is removed first, so toggling twice never leaves two tick chains
        // running.
        removeCallbacks(tick);
        playing = play;
        if (play) {
            // Resetting the reference time keeps the time spent paused out of the next tick.
            lastTick = SystemClock.uptimeMillis();
            postDelayed(tick, TICK_MS);
        }
        if (listener != null) {
            listener.playChange(play);
        }
        invalidate();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the tick chain so it does not keep posting after the view leaves the window.
        removeCallbacks(tick);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Takes an exact height when one is given and 72 dp otherwise.
        int height = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY
                ? MeasureSpec.getSize(heightMeasureSpec) : (int) (72 * density);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), height);
    }

    private float stripLeft() {
        return sidePadding;
    }

    private float stripWidth() {
        // At least 1 px, so xToTime never divides by zero when the view is narrower than its
        // padding.
        return Math.max(1f, getWidth() - 2 * sidePadding);
    }

    private float timeToX(long time) {
        // With width 1000 px at density 2, the strip runs from 32 px and is 936 px wide; at
        // totalTime 10000, time 5000 maps to 32 + 468 = 500.
        return totalTime <= 0 ? stripLeft() : stripLeft() + stripWidth() * time / totalTime;
    }

    private long xToTime(float x) {
        if (totalTime <= 0) {
            return 0;
        }
        // Inverse of timeToX clamped to 0..totalTime, so touches in the side padding land on the
        // ends; x 500 in the example above gives 5000.
        long time = (long) ((x - stripLeft()) / stripWidth() * totalTime);
        return Math.max(0, Math.min(totalTime, time));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float top = textArea;
        float bottom = getHeight();
        canvas.drawColor(Color.rgb(0x1E, 0x1E, 0x1E));
        if (!thumbs.isEmpty()) {
            // Each thumbnail gets an equal slot and is stretched to the full strip height below
            // the text area, whatever its own aspect ratio.
            float slot = stripWidth() / thumbs.size();
            for (int i = 0; i < thumbs.size(); i++) {
                Bitmap thumb = thumbs.get(i);
                // Null or recycled bitmaps are skipped, because drawing a recycled bitmap throws.
                if (thumb == null || thumb.isRecycled()) {
                    continue;
                }
                RectF dst = new RectF(stripLeft() + slot * i, top, stripLeft() + slot * (i + 1), bottom);
                canvas.drawBitmap(thumb, null, dst, thumbPaint);
            }
        }
        float barHeight = 3 * density;
        for (int i = 0; i < items.size(); i++) {
            BaseImageView item = items.get(i);
            // Bars stack upward from the bottom in four rows, with item i in row i mod 4, so items
            // 0 and 4 share a row.
            float y = bottom - barHeight * (i % 4 + 1);
            canvas.drawRect(timeToX(item.getStartTime()), y, timeToX(item.getEndTime()), y + barHeight * 0.8f, handlePaint);
        }
        if (selected != null) {
            float startX = timeToX(selected.getStartTime());
            float endX = timeToX(selected.getEndTime());
            canvas.drawRect(startX, top, endX, bottom, spanPaint);
            float handle = 6 * density;
            // Handles sit just outside the span's ends and are 6 dp wide, so they stay visible
            // even on a zero-width span.
            canvas.drawRect(startX - handle, top, startX, bottom, handlePaint);
            canvas.drawRect(endX, top, endX + handle, bottom, handlePaint);
        }
        float cursorX = timeToX(currentTime);
        canvas.drawLine(cursorX, top, cursorX, bottom, cursorPaint);
        String text = format(currentTime) + " / " + format(totalTime);
        Rect bounds = new Rect();
        textPaint.getTextBounds(text, 0, text.length(), bounds);
        // Centres the text vertically in the text area by its measured height.
        canvas.drawText(text, stripLeft(), (textArea + bounds.height()) / 2f, textPaint);
    }

    private static String format(long ms) {
        // Truncates to whole seconds and never wraps minutes at an hour, so 3725000 ms shows
        // 62:05.
        long seconds = ms / 1000;
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A down within 16 dp of a handle grabs it; the start handle is checked first, so
                // on a span too short to tell them apart the start wins.
                float reach = 16 * density;
                if (selected != null && Math.abs(x - timeToX(selected.getStartTime())) <= reach) {
                    touchMode = TOUCH_START;
                } else if (selected != null && Math.abs(x - timeToX(selected.getEndTime())) <= reach) {
                    touchMode = TOUCH_END;
                } else {
                    touchMode = TOUCH_SEEK;
                    // Seeking pauses playback so the next tick cannot overwrite the chosen time.
                    if (playing) {
                        setPlaying(false);
                    }
                    seek(x);
                }
                // Stops parent views from taking the gesture over partway through a drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (touchMode == TOUCH_SEEK) {
                    seek(x);
                } else if (touchMode == TOUCH_START || touchMode == TOUCH_END) {
                    moveHandle(x);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                touchMode = TOUCH_NONE;
                return true;
            default:
                return true;
        }
    }

    private void seek(float x) {
        currentTime = xToTime(x);
        if (listener != null) {
            listener.videoProgressUpdate(currentTime, false);
        }
        invalidate();
    }

    private void moveHandle(float x) {
        long time = xToTime(x);
        long start = selected.getStartTime();
        long end = selected.getEndTime();
        if (touchMode == TOUCH_START) {
            // Keeps the start at or after 0 and at least MIN_SPAN_MS before the end; with end
            // 3000, a drag to 2800 gives a start of 2500.
            start = Math.max(0, Math.min(time, end - MIN_SPAN_MS));
        } else {
            // Keeps the end at least MIN_SPAN_MS after the start, but never past totalTime, even
            // when that leaves a shorter span.
            end = Math.min(totalTime, Math.max(time, start + MIN_SPAN_MS));
        }
        if (listener != null) {
            // Only the new values are reported; selected keeps its old times until the listener
            // sets them, and the next move reads them again.
            listener.selectTimeChange(start, end);
        }
        invalidate();
    }

    public interface OnSelectTimeChangeListener {
        void playChange(boolean isPlaying);

        void selectTimeChange(long startTime, long endTime);

        void videoProgressUpdate(long currentTime, boolean isStick);
    }
}
