package com.fensazo.watermarks.whole.editVideo.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

import java.util.List;

/**
 * A picture item over the video: a watermark image, a gallery picture or a GIF sticker. The
 * picture sits at the view's upper left corner; the screen moves the view to getPosX/getPosY
 * plus half the picture, which centres it in the parent.
 */
public class StickerView extends BaseImageView {

    private OperationListener operationListener;
    private int gifId;

    public StickerView(Context context) {
        super(context);
    }

    /**
     * Shows a drawable resource, scaled down to at most half the parent.
     */
    public void setImageResource(int resId) {
        setBitmap(fitToParent(BitmapFactory.decodeResource(getResources(), resId)));
    }

    /**
     * Shows a picture, scaled down to at most half the parent.
     */
    public void setPicBitmap(Bitmap bitmap) {
        setBitmap(fitToParent(bitmap));
    }

    private Bitmap fitToParent(Bitmap source) {
        if (source == null || parentWidth <= 0 || parentHeight <= 0) {
            return source;
        }
        float scale = Math.min(parentWidth / 2f / source.getWidth(), parentHeight / 2f / source.getHeight());
        if (scale >= 1f) {
            return source;
        }
        Matrix matrix = new Matrix();
        matrix.setScale(scale, scale);
        return Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
    }

    /**
     * The frames of a GIF sticker.
     */
    public void setBitmaps(List<Bitmap> frames) {
        bitmaps.clear();
        bitmaps.addAll(frames);
    }

    public void setGifId(int gifId) {
        this.gifId = gifId;
    }

    /**
     * Shows another frame in the same place.
     */
    public void changeBitmap(Bitmap frame) {
        this.bitmap = frame;
        invalidate();
    }

    public float getPosX() {
        return bitmap == null ? 0 : parentWidth / 2f - bitmap.getWidth();
    }

    public float getPosY() {
        return bitmap == null ? 0 : parentHeight / 2f - bitmap.getHeight();
    }

    public void setOperationListener(OperationListener operationListener) {
        this.operationListener = operationListener;
    }

    @Override
    protected void onBringToTop() {
        if (operationListener != null) {
            operationListener.onTop(this);
        }
    }

    @Override
    protected void onEdited() {
        if (operationListener != null) {
            operationListener.onEdit(this);
        }
    }

    @Override
    protected void onDeleteTapped() {
        if (operationListener != null) {
            operationListener.onDeleteClick();
        }
    }

    public interface OperationListener {
        void onDeleteClick();

        void onEdit(StickerView stickerView);

        void onTop(StickerView stickerView);
    }
}
