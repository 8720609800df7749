/*
 * A RelativeLayout that stacks a BrushView over a PicImgView. The image is full width, wraps its
 * height and is centered, and the brush layer is pinned to the image's top and bottom so strokes
 * cover exactly the image area. The image can come from the picSrc attribute or be set later
 * through getPicImgView, and drawing is controlled through getBrushView.
 */
package com.fensazo.watermarks.whole.editpic.marker.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import com.fensazo.watermarks.R;

public class PicEditView extends RelativeLayout {

    /**
     * Fixed ids so that the brush's layout rules can refer to the image view.
     */
    public static final int imgSrcId = 0x01;
    public static final int brushSrcId = 0x02;
    public BrushView mBrushView;
    public PicImgView mPicImgView;

    public PicEditView(Context context) {
        super(context);
        init(null);
    }

    public PicEditView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public PicEditView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    public PicEditView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(attrs);
    }

    public BrushView getBrushView() {
        return mBrushView;
    }

    public ImageView getPicImgView() {
        return mPicImgView;
    }

    @SuppressLint("Recycle")
    private void init(@Nullable AttributeSet attrs) {
        mPicImgView = new PicImgView(getContext());
        mPicImgView.setId(imgSrcId);
        mPicImgView.setAdjustViewBounds(true);

        LayoutParams imgParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        imgParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);


        // Views built in code pass null attrs and start with no image.
        if (attrs != null) {
            TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.PicEditView);

            Drawable imgDrawable = typedArray.getDrawable(R.styleable.PicEditView_picSrc);
            if (imgDrawable != null) {
                mPicImgView.setImageDrawable(imgDrawable);
            }
        }

        mBrushView = new BrushView(getContext());
        mBrushView.setId(brushSrcId);
        LayoutParams brushParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        brushParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        // With a 1080x1920 layout and a 720-high image, both views span y 600 to 1320, since the
        // image is centered.
        brushParams.addRule(ALIGN_TOP, imgSrcId);
        brushParams.addRule(ALIGN_BOTTOM, imgSrcId);
        addView(mPicImgView, imgParams);
        // Added second so that it draws above the image and receives touches first.
        addView(mBrushView, brushParams);

    }


}
