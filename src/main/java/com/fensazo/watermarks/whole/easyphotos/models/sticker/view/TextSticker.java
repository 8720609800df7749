/*
 * Draws one line of text centred in the view; each setter stores its value and calls invalidate,
 * so the next onDraw uses it.
 */
package com.fensazo.watermarks.whole.easyphotos.models.sticker.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A text sticker drawn centred in its view, with its own colour and alpha (0 to 255). The text
 * editor echoes its changes onto it.
 */
public class TextSticker extends View {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String mText = "";
    private int mTextColor = Color.WHITE;
    private int mTextAlpha = 255;

    public TextSticker(Context context) {
        this(context, null);
    }

    public TextSticker(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 24 sp turned into pixels by scaledDensity, so the size follows the user's font scale.
        mPaint.setTextSize(24 * context.getResources().getDisplayMetrics().scaledDensity);
        mPaint.setTextAlign(Paint.Align.CENTER);
    }

    public String getText() {
        return mText;
    }

    public void resetText(String text) {
        // Null becomes the empty string, so onDraw never gets null text.
        mText = text == null ? "" : text;
        invalidate();
    }

    public int getTextColor() {
        return mTextColor;
    }

    public void setTextColor(int color) {
        mTextColor = color;
        invalidate();
    }

    public int getTextAlpha() {
        return mTextAlpha;
    }

    public void setTextAlpha(int alpha) {
        mTextAlpha = alpha;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        mPaint.setColor(mTextColor);
        // Alpha is set after the colour because setColor also replaces the alpha with the colour's
        // own.
        mPaint.setAlpha(mTextAlpha);
        Paint.FontMetrics fm = mPaint.getFontMetrics();
        // Puts the middle of the glyphs on the view's middle: with height 100, ascent -40 and
        // descent 10 the baseline is 50 - (-30)/2 = 65.
        float baseline = getHeight() / 2f - (fm.ascent + fm.descent) / 2f;
        canvas.drawText(mText, getWidth() / 2f, baseline, mPaint);
    }
}
