/*
 * An AppCompatImageView that, after each image-related setter has run, hands the bitmap it now
 * shows to an optional OnImageChangeListener. Every overridden setter follows the same shape: it
 * calls the superclass and then, if a listener is set, passes it getBitmap(). Setters that only
 * change level, matrix, state or tint also notify, so the listener can receive the same bitmap
 * again.
 */
package com.fensazo.watermarks.whole.editpic.marker.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.Icon;
import android.net.Uri;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

public class PicImgView extends AppCompatImageView {

    /**
     * Null until setOnImageChangeListener is called, so images set while the superclass
     * constructor runs are not reported.
     */
    public OnImageChangeListener mOnImageChangeListener;
    public PicImgView(Context context) {
        super(context);
    }

    public PicImgView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PicImgView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Nullable
    public Bitmap getBitmap(){
        // Returns null when there is no drawable; a drawable that is not a BitmapDrawable, such as
        // a vector resource, makes the cast throw ClassCastException.
        if (getDrawable() != null){
            return ((BitmapDrawable) getDrawable()).getBitmap();
        }else {
            return null ;
        }
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);

        if (mOnImageChangeListener!=null){
            mOnImageChangeListener.onBitmapLoaded(getBitmap());
        }
    }

    @Override
    public void setImageDrawable(@Nullable Drawable drawable) {
        super.setImageDrawable(drawable);

        // Passing null here clears the image and reports a null bitmap.
        if (mOnImageChangeListener!=null){
            mOnImageChangeListener.onBitmapLoaded(getBitmap());
        }
    }

    @Override
    public void setImageIcon(@Nullable Icon icon) {
        super.setImageIcon(icon);

        if (mOnImageChangeListener!=null){
            mOnImageChangeListener.onBitmapLoaded(getBitmap());
        }
    }

    @Override
    public void setImageLevel(int level) {
        super.setImageLevel(level);

        if (mOnImageChangeListener!=null){
            mOnImageChangeListener.onBitmapLoaded(getBitmap());
        }
    }

    @Override
    public void setImageMatrix(Matrix matrix) {
        super.setImageMatrix(matrix);

        if (mOnImageChangeListener!=null){
            // A matrix change leaves the drawable in place, so the listener gets the bitmap it
            // already had.
            mOnImageChangeListener.onBitmapLoaded(getBitmap());
        }
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);

        if (mOnImageChangeListener!=null){
            mOnImageChangeListener.onBitmapLoaded(getBitmap());
        }
    }

    @Override
    public void setImageState(int[] state, boolean merge) {
        super.setImageState(state, merge);

        if (mOnImageChangeListener!=null){
            mOnImageChangeListener.onBitmapLoaded(getBitmap());
        }
    }

    @Override
    public void setImageTintList(@Nullable ColorStateList tint) {
        super.setImageTintList(tint);

        if (mOnImageChangeListener!=null){
            mOnImageChangeListener.onBitmapLoaded(getBitmap());
        }
    }

    @Override
    public void setImageTintMode(@Nullable PorterDuff.Mode tintMode) {
        super.setImageTintMode(tintMode);

        if (mOnImageChangeListener!=null){
            mOnImageChangeListener.onBitmapLoaded(getBitmap());
        }
    }

    @Override
    public void setImageURI(@Nullable Uri uri) {
        super.setImageURI(uri);

        if (mOnImageChangeListener!=null){
            mOnImageChangeListener.onBitmapLoaded(getBitmap());
        }
    }

    /**
     *  add this listener that you can get the bitmap from AppCompatImageView 'setImageSRC' Method
     * @param onImageChangeListener   listener
     */
    public void setOnImageChangeListener(OnImageChangeListener onImageChangeListener) {
        // Replaces any earlier listener; passing null stops the notifications.
        mOnImageChangeListener = onImageChangeListener;
    }

    public interface OnImageChangeListener{
        /**
         * The argument may be null when the view holds no drawable.
         */
        void onBitmapLoaded(Bitmap sourceBitmap);
    }


}
