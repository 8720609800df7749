// Stand-in for PhotoEditor's PhotoEditor (ja.burhanrashid52.photoeditor; the served 3.0.2 clashes with the classes
// of this package in the tree and lacks onRemoveViewListener(int)): adds images over a PhotoEditorView's source,
// lets the user drag them, and saves the source image with the added images painted where they are shown.
package ja.burhanrashid52.photoeditor;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class PhotoEditor {

    public interface OnSaveListener {

        void onSuccess(@NonNull String imagePath);

        void onFailure(@NonNull Exception exception);
    }

    private final Context context;
    private final PhotoEditorView parentView;
    private final List<ImageView> addedViews = new ArrayList<>();
    private OnPhotoEditorListener mOnPhotoEditorListener;

    private PhotoEditor(Builder builder) {
        context = builder.context;
        parentView = builder.parentView;
    }

    public void setOnPhotoEditorListener(OnPhotoEditorListener onPhotoEditorListener) {
        mOnPhotoEditorListener = onPhotoEditorListener;
    }

    /** Shows the bitmap centred over the source; the user can drag it into place. */
    public void addImage(Bitmap desiredImage) {
        ImageView imageView = new ImageView(context);
        imageView.setImageBitmap(desiredImage);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        imageView.setOnTouchListener(new DragListener());
        parentView.addView(imageView, params);
        addedViews.add(imageView);
        if (mOnPhotoEditorListener != null) {
            mOnPhotoEditorListener.onAddViewListener(ViewType.IMAGE, addedViews.size());
        }
    }

    /** Removes every added view, leaving only the source image. */
    public void clearAllViews() {
        for (View view : addedViews) {
            parentView.removeView(view);
        }
        addedViews.clear();
    }

    /**
     * Writes the source image, at its own size, with the added images painted over it where they are shown,
     * as a PNG to imagePath. The file is written off the main thread; the listener is called on the main thread.
     */
    public void saveAsFile(final String imagePath, final SaveSettings saveSettings, final OnSaveListener onSaveListener) {
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        final Bitmap result;
        try {
            result = drawEdited(saveSettings.isTransparencyEnabled());
        } catch (RuntimeException e) {
            onSaveListener.onFailure(e);
            return;
        }
        new Thread(() -> {
            try (OutputStream out = new FileOutputStream(imagePath)) {
                if (!result.compress(Bitmap.CompressFormat.PNG, 100, out)) {
                    throw new IOException("Could not encode the image to " + imagePath);
                }
                mainHandler.post(() -> {
                    if (saveSettings.isClearViewsEnabled()) {
                        clearAllViews();
                    }
                    onSaveListener.onSuccess(imagePath);
                });
            } catch (IOException e) {
                mainHandler.post(() -> onSaveListener.onFailure(e));
            }
        }).start();
    }

    private Bitmap drawEdited(boolean transparencyEnabled) {
        ImageView source = parentView.getSource();
        Drawable sourceDrawable = source.getDrawable();
        Bitmap sourceBitmap = ((BitmapDrawable) sourceDrawable).getBitmap();
        Bitmap result = sourceBitmap.copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG | Paint.ANTI_ALIAS_FLAG);

        // Parent coordinates to source bitmap pixels: undo the source view's offset and its image matrix, then
        // the drawable's density scaling.
        Matrix parentToSource = new Matrix();
        source.getImageMatrix().invert(parentToSource);
        parentToSource.preTranslate(-(source.getLeft() + source.getPaddingLeft() + source.getTranslationX()),
                -(source.getTop() + source.getPaddingTop() + source.getTranslationY()));
        parentToSource.postScale(sourceBitmap.getWidth() / (float) sourceDrawable.getIntrinsicWidth(),
                sourceBitmap.getHeight() / (float) sourceDrawable.getIntrinsicHeight());

        for (ImageView view : addedViews) {
            Drawable drawable = view.getDrawable();
            if (!(drawable instanceof BitmapDrawable) || ((BitmapDrawable) drawable).getBitmap() == null) {
                continue;
            }
            Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
            // Overlay bitmap pixels to parent coordinates, as the overlay is shown.
            Matrix matrix = new Matrix();
            matrix.setScale(drawable.getIntrinsicWidth() / (float) bitmap.getWidth(),
                    drawable.getIntrinsicHeight() / (float) bitmap.getHeight());
            matrix.postConcat(view.getImageMatrix());
            matrix.postTranslate(view.getLeft() + view.getPaddingLeft() + view.getTranslationX(),
                    view.getTop() + view.getPaddingTop() + view.getTranslationY());
            matrix.postConcat(parentToSource);
            canvas.drawBitmap(bitmap, matrix, paint);
        }
        return transparencyEnabled ? BitmapUtil.trimTransparentEdges(result) : result;
    }

    /** Moves an added view with the finger, reporting the start and end of the move. */
    private class DragListener implements View.OnTouchListener {

        private float downX;
        private float downY;
        private float startTranslationX;
        private float startTranslationY;

        @SuppressLint("ClickableViewAccessibility")
        @Override
        public boolean onTouch(View view, MotionEvent event) {
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    downX = event.getRawX();
                    downY = event.getRawY();
                    startTranslationX = view.getTranslationX();
                    startTranslationY = view.getTranslationY();
                    if (mOnPhotoEditorListener != null) {
                        mOnPhotoEditorListener.onStartViewChangeListener(ViewType.IMAGE);
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    view.setTranslationX(startTranslationX + event.getRawX() - downX);
                    view.setTranslationY(startTranslationY + event.getRawY() - downY);
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    if (mOnPhotoEditorListener != null) {
                        mOnPhotoEditorListener.onStopViewChangeListener(ViewType.IMAGE);
                    }
                    break;
            }
            return true;
        }
    }

    public static class Builder {

        private final Context context;
        private final PhotoEditorView parentView;

        public Builder(Context context, PhotoEditorView photoEditorView) {
            this.context = context;
            this.parentView = photoEditorView;
        }

        /** Pinch-scaling applies to added text; this editor adds only images, so the flag has nothing to act on. */
        public Builder setPinchTextScalable(boolean isTextPinchZoomable) {
            return this;
        }

        public PhotoEditor build() {
            return new PhotoEditor(this);
        }
    }
}
