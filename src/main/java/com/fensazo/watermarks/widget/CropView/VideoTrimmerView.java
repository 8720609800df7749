/*
 * Stacks a VideoView, a RangeBar and a time label vertically and keeps the chosen cut as start and
 * end milliseconds, shared by the outer view and the inner bar. initVideoByURI asks GeneralUtils
 * for the length and selects the whole video; if that gives no length, the player's prepared
 * callback supplies it. Dragging on the bar moves the nearer handle, then redraws and rewrites the
 * label; releasing seeks playback to the start. setCutCallback is the only way the selection
 * leaves the view, and it fires immediately, so it must be called after the user has chosen.
 */
package com.fensazo.watermarks.widget.CropView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.fensazo.watermarks.utils.GeneralUtils;

/**
 * Video trimmer: the video on top, below it a bar with a start and an end handle over the whole
 * length, and the chosen times. Setting the cut callback hands over the chosen part at once:
 * source path, start and end in seconds.
 */
public class VideoTrimmerView extends LinearLayout {
    /**
     * Least length of a cut, in ms; moveTo shortens it to the video's length when the video is
     * shorter.
     */
    private static final int MIN_CUT_MS = 1000;

    public interface CutCallback {
        void onCut(String srcPath, float startTime, float endTime);
    }

    private final VideoView mVideoView;
    private final RangeBar mRangeBar;
    private final TextView mTimeText;
    private String mSrcPath;
    /**
     * A value of zero or less means the length is unknown: the bar ignores touches and draws both
     * handles at the left end.
     */
    private int mDurationMs;
    private int mStartMs;
    private int mEndMs;
    private boolean mRestoreState;

    public VideoTrimmerView(Context context) {
        this(context, null);
    }

    public VideoTrimmerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        float density = context.getResources().getDisplayMetrics().density;
        mVideoView = new VideoView(context);
        // A height of 0 with weight 1 gives the video all the height left over after the bar and
        // the label.
        LayoutParams videoParams = new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f);
        videoParams.gravity = Gravity.CENTER_HORIZONTAL;
        addView(mVideoView, videoParams);
        mRangeBar = new RangeBar(context);
        addView(mRangeBar, new LayoutParams(LayoutParams.MATCH_PARENT, (int) (48 * density)));
        mTimeText = new TextView(context);
        mTimeText.setGravity(Gravity.CENTER);
        addView(mTimeText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // Runs on every preparation, and each time playback restarts from the chosen start.
        mVideoView.setOnPreparedListener(mp -> {
            // The player's length is used when the file could not be probed beforehand.
            if (mDurationMs <= 0 && mp.getDuration() > 0) {
                mDurationMs = mp.getDuration();
                mEndMs = mDurationMs;
                updateTimeText();
            }
            mVideoView.seekTo(mStartMs);
            mVideoView.start();
        });
    }

    /**
     * Loads the video and selects all of it.
     */
    public void initVideoByURI(Uri uri) {
        // File URIs and URIs with no scheme become a filesystem path, while other URIs are kept as
        // a string; this string is what the cut callback receives.
        mSrcPath = uri.getScheme() == null || "file".equals(uri.getScheme()) ? uri.getPath() : uri.toString();
        mDurationMs = GeneralUtils.getVideoSumTime(mSrcPath);
        mStartMs = 0;
        mEndMs = mDurationMs;
        mRangeBar.invalidate();
        updateTimeText();
        mVideoView.setVideoURI(uri);
    }

    public void onVideoPause() {
        if (mVideoView.isPlaying()) {
            mVideoView.pause();
        }
    }

    /**
     * When true, the video goes back to the chosen start the next time the view is shown.
     */
    public void setRestoreState(boolean restoreState) {
        this.mRestoreState = restoreState;
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        // The flag is consumed, so only the first showing after setRestoreState(true) seeks.
        if (visibility == VISIBLE && mRestoreState) {
            mRestoreState = false;
            mVideoView.seekTo(mStartMs);
        }
    }

    /**
     * Passes the chosen part to the callback now (nothing when no video is loaded).
     */
    public void setCutCallback(CutCallback callback) {
        // Requiring end greater than start also excludes a video with no known length, where both
        // are 0.
        if (callback != null && mSrcPath != null && mEndMs > mStartMs) {
            onVideoPause();
            // Milliseconds become seconds; for example, 1500 becomes 1.5.
            callback.onCut(mSrcPath, mStartMs / 1000f, mEndMs / 1000f);
        }
    }

    private void updateTimeText() {
        mTimeText.setText(GeneralUtils.millisecondToStr(mStartMs) + " - " + GeneralUtils.millisecondToStr(mEndMs)
                + "  (" + GeneralUtils.millisecondToStr(mEndMs - mStartMs) + ")");
    }

    /**
     * The bar under the video: the whole length, the chosen part highlighted between two handles.
     */
    private class RangeBar extends View {
        private final Paint mTrackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Paint mRangePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Paint mThumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        /**
         * The track is inset by this radius on both sides so the handle circles fit at its ends.
         */
        private final float mThumbRadius;
        private boolean mDraggingStart;

        RangeBar(Context context) {
            super(context);
            mThumbRadius = 10 * context.getResources().getDisplayMetrics().density;
            mTrackPaint.setColor(Color.LTGRAY);
            mRangePaint.setColor(Color.rgb(255, 87, 34));
            mThumbPaint.setColor(Color.WHITE);
        }

        private float left() {
            return mThumbRadius;
        }

        private float length() {
            return getWidth() - 2 * mThumbRadius;
        }

        private float xOf(int ms) {
            // Example: width 320 and radius 20 give length 280; with a duration of 10000, 2500 ms
            // maps to x = 20 + 70 = 90.
            return mDurationMs > 0 ? left() + length() * ms / mDurationMs : left();
        }

        @Override
        protected void onDraw(Canvas canvas) {
            float cy = getHeight() / 2f;
            float h = mThumbRadius / 2;
            canvas.drawRect(left(), cy - h, left() + length(), cy + h, mTrackPaint);
            float startX = xOf(mStartMs);
            float endX = xOf(mEndMs);
            canvas.drawRect(startX, cy - h, endX, cy + h, mRangePaint);
            canvas.drawCircle(startX, cy, mThumbRadius, mThumbPaint);
            canvas.drawCircle(endX, cy, mThumbRadius, mThumbPaint);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            // Touches are not taken when the length is unknown or the bar is narrower than two
            // radii.
            if (mDurationMs <= 0 || length() <= 0) {
                return false;
            }
            // Inverse of xOf, clamped to 0..duration; in the example above, x 90 gives 2500.
            int ms = (int) ((event.getX() - left()) / length() * mDurationMs);
            ms = Math.max(0, Math.min(mDurationMs, ms));
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // The handle nearer the finger is picked; a tie, including both handles at one
                    // spot, picks the start.
                    mDraggingStart = Math.abs(event.getX() - xOf(mStartMs)) <= Math.abs(event.getX() - xOf(mEndMs));
                    // Keeps a parent from taking over the drag once it has begun.
                    getParent().requestDisallowInterceptTouchEvent(true);
                    moveTo(ms);
                    return true;
                case MotionEvent.ACTION_MOVE:
                    moveTo(ms);
                    return true;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    // On release, playback goes back to the chosen start, so the preview begins at
                    // the new cut.
                    mVideoView.seekTo(mStartMs);
                    return true;
            }
            return super.onTouchEvent(event);
        }

        /**
         * Moves the handle being dragged, keeping at least a second between the two.
         */
        private void moveTo(int ms) {
            // Example: with end at 8500, dragging the start to 8000 leaves it at 7500; for a 600
            // ms video the gap is 600.
            int minGap = Math.min(MIN_CUT_MS, mDurationMs);
            if (mDraggingStart) {
                mStartMs = Math.min(ms, mEndMs - minGap);
            } else {
                // The end can never come closer to the start than the gap; its upper bound comes
                // from the clamp in onTouchEvent.
                mEndMs = Math.max(ms, mStartMs + minGap);
            }
            invalidate();
            updateTimeText();
        }
    }
}
