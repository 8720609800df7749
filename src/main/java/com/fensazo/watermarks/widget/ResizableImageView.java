/*
 * An image view whose measured height follows the drawable's aspect ratio at the given width, and
 * which shrinks slightly while pressed.
 */
package com.fensazo.watermarks.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

public class ResizableImageView extends AppCompatImageView {
    /**
     * Scale used while pressed; 0.97 draws the view at 97% size around its pivot without changing
     * its layout size.
     */
    public float scaleSize = 0.97f;

    public ResizableImageView(Context context) {
        super(context);
    }

    public ResizableImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ResizableImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 强制控件的宽高比例和图片一致
        Drawable drawable = getDrawable();
        if (drawable != null) {
            // The height spec is ignored. The width is the spec's size even when its mode is
            // UNSPECIFIED.
            int width = View.MeasureSpec.getSize(widthMeasureSpec);
            // Height is width × intrinsicHeight / intrinsicWidth, rounded up; width 1000 with a
            // 300×200 drawable gives ceil(666.67) = 667.
            int height = (int) Math.ceil((float) width * (float) drawable.getIntrinsicHeight() / (float) drawable
                    .getIntrinsicWidth());
            setMeasuredDimension(width, height);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }

    }


    @Override
    public void setPressed(boolean pressed) {
        super.setPressed(pressed);
        if (isPressed()) {
            // 按下
            setScaleX(scaleSize);
            setScaleY(scaleSize);

        } else {
            // 非按下
            setScaleX(1f);
            setScaleY(1f);
        }

    }
}
