package com.fensazo.watermarks.widget.videoplay;

import android.content.Context;
import android.util.AttributeSet;

import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

/**
 * Video player view that applies rotation to the mTextureViewContainer instead of the base player's own rotation
 * handling.
 */
public class SpinVideoplayView extends StandardGSYVideoPlayer  {
    public SpinVideoplayView(Context context, Boolean fullFlag) {
        super(context,fullFlag);
    }

    public SpinVideoplayView(Context context) {
        super(context);
    }

    public SpinVideoplayView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    // Rotates the video container when automatic rotation is enabled
    public void resolveRotateUI(int mRotate) {
        if (!mRotateViewAuto) {
            return;
        }
        mTextureViewContainer.setRotation(mRotate);
        // setRotation alone only redraws; requestLayout makes the rotated view be measured and
        // laid out again.
        mTextureViewContainer.requestLayout();
    }
}
