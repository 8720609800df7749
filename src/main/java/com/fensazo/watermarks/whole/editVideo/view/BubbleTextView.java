package com.fensazo.watermarks.whole.editVideo.view;

import android.content.Context;
import android.graphics.Matrix;

/**
 * A text bubble over the video: the text is drawn into a picture by the screen and set with
 * setBitmap. A tap on a bubble already in edit opens its text for editing.
 */
public class BubbleTextView extends BaseImageView {

    private final int textColor;
    private final long stickerId;
    private final int bubbleId;
    private OperationListener operationListener;

    public BubbleTextView(Context context, int textColor, long stickerId, int bubbleId) {
        super(context);
        this.textColor = textColor;
        this.stickerId = stickerId;
        this.bubbleId = bubbleId;
    }

    /**
     * A new bubble starts centred in the parent, scaled down to 80% of its width when wider.
     */
    @Override
    protected void placeInitially() {
        if (bitmap == null || parentWidth <= 0 || parentHeight <= 0) {
            return;
        }
        float scale = Math.min(1f, parentWidth * 0.8f / bitmap.getWidth());
        contentMatrix.setScale(scale, scale);
        contentMatrix.postTranslate((parentWidth - bitmap.getWidth() * scale) / 2f,
                (parentHeight - bitmap.getHeight() * scale) / 2f);
    }

    /**
     * Places the bubble by the given matrix (the one another bubble's getMatrix returned).
     */
    public void setMatrix(Matrix matrix) {
        contentMatrix.set(matrix);
        updateSize();
        invalidate();
    }

    /**
     * The matrix that places the bubble's picture, as a copy.
     */
    @Override
    public Matrix getMatrix() {
        return new Matrix(contentMatrix);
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
    protected void onContentTapped() {
        if (operationListener == null) {
            return;
        }
        if (inEdit) {
            operationListener.onClick(this);
        } else {
            operationListener.onEdit(this);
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
        void onClick(BubbleTextView bubbleTextView);

        void onDeleteClick();

        void onEdit(BubbleTextView bubbleTextView);

        /**
         * The bubble was touched and moves to the end of the drawing order.
         */
        default void onTop(BubbleTextView bubbleTextView) {
        }
    }
}
