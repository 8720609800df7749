// Stand-in for LanSoSDK's TextureRenderView (not served by any registry): a TextureView that
// sizes itself to the video's aspect ratio.
package com.lansosdk.videoplayer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.TextureView;

public class TextureRenderView extends TextureView {
    /** Fit inside the parent keeping the video's aspect ratio. */
    private static final int AR_ASPECT_FIT_PARENT = 0;
    /** The video's own size, shrunk to fit when larger than the parent. */
    private static final int AR_ASPECT_WRAP_CONTENT = 2;

    private int displayRatio = AR_ASPECT_FIT_PARENT;
    private int videoWidth;
    private int videoHeight;

    public TextureRenderView(Context context) {
        super(context);
    }

    public TextureRenderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TextureRenderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setDispalyRatio(int ratio) {
        displayRatio = ratio;
        requestLayout();
    }

    public void setVideoSize(int width, int height) {
        videoWidth = width;
        videoHeight = height;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (videoWidth <= 0 || videoHeight <= 0) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        int maxW = MeasureSpec.getSize(widthMeasureSpec);
        int maxH = MeasureSpec.getSize(heightMeasureSpec);
        if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) maxW = videoWidth;
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED) maxH = videoHeight;
        if (displayRatio == AR_ASPECT_WRAP_CONTENT && videoWidth <= maxW && videoHeight <= maxH) {
            setMeasuredDimension(videoWidth, videoHeight);
            return;
        }
        // Scale by the tighter of the two sides so the whole frame fits.
        float scale = Math.min(maxW / (float) videoWidth, maxH / (float) videoHeight);
        setMeasuredDimension(Math.round(videoWidth * scale), Math.round(videoHeight * scale));
    }
}
