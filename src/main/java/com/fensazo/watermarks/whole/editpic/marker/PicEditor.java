/*
 * Lets the user place text and image stickers over a PicEditView and passes brush settings on to
 * that view's BrushView. getLayout inflates each sticker, and the add methods attach a
 * MultiTouchListener to it. addViewToParent then centres it, applies any saved MoveInfo placement
 * and records it in mAddedViews, whose size goes to OnPicEditListener on each add or remove.
 * clearEditBox hides every sticker's border and buttons, and onUse calls it before showing them on
 * one sticker, so at most one sticker looks selected after onUse. Set the listener before adding
 * stickers, because each MultiTouchListener receives the listener and delete view as they are at
 * creation.
 */
package com.fensazo.watermarks.whole.editpic.marker;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.UiThread;

import com.gtdev5.geetolsdk.mylibrary.util.Utils;
import com.fensazo.watermarks.R;
import com.fensazo.watermarks.whole.editpic.marker.models.MoveInfo;
import com.fensazo.watermarks.whole.editpic.marker.models.ViewType;
import com.fensazo.watermarks.whole.editpic.marker.widget.BrushView;
import com.fensazo.watermarks.whole.editpic.marker.widget.PicEditView;
import com.fensazo.watermarks.whole.editpic.marker.widget.PicImgView;

import java.util.ArrayList;
import java.util.List;

/**
 * 实现图片编辑逻辑类<br/>
 * 画笔操作监听
 */

public class PicEditor implements BVChangeListener {

    /**
     * Shared context, used here only to get the layout inflater in the constructor.
     */
    public Context mContext;
    /**
     * Container that holds the base image, the brush layer and every added sticker as children.
     */
    public PicEditView mParentView;
    /**
     * Drawing layer taken from the container; most brush setters and getters below check it for
     * null.
     */
    public BrushView mBrushView;
    /**
     * Set to true in the constructor and passed to every new MultiTouchListener.
     */
    public boolean isTextPinchZoomable;

    public LayoutInflater mLayoutInflater;

    /**
     * Stickers in the order they were added; its size is the count sent to the listener and the
     * index given to each new MultiTouchListener.
     */
    public List<View> mAddedViews;

    //监听器
    public OnPicEditListener mOnPicEditListener;

    //文本或图片删除按钮
    public View mDeleteView;

    /**
     * Registers this editor as the brush view's change listener, so the start and end of each
     * stroke reach onStartDrawing and onStopDrawing.
     */
    public PicEditor(Context context, PicEditView picEditView) {
        this.mContext = context;
        this.mParentView = picEditView;
        this.mBrushView = picEditView.getBrushView();

        isTextPinchZoomable = true;
        mLayoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.mBrushView.setBVChangeListener(this);

        mAddedViews = new ArrayList<>();
    }

    /**
     * 添加View到父容器中去
     */
    private void addViewToParent(View view, ViewType viewType, final MoveInfo moveInfo, final int fitHeight) {
        // Wrap-content size, so a sticker's size follows its text or bitmap.
        final RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Every sticker starts centred, and the translations below are offsets from that centre.
        params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        mParentView.addView(view, params);
        // Saved placement is applied only when a MoveInfo is given and the fit height is above 0,
        // so a fit height of 0 stays centred. X, scale and rotation are copied as they are. Y is Hp
        // times the fit height, so Hp 0.4 at fit height 300 shifts the view 120 down from centre.
        if (moveInfo != null && fitHeight > 0) {
            view.setTranslationX(moveInfo.getTranslateX());
            view.setTranslationY(moveInfo.getHp() * fitHeight);
            view.setScaleX(moveInfo.getScaleX());
            view.setScaleY(moveInfo.getScaleY());
            view.setRotation(moveInfo.getRotation());
        }

        // The view is tracked before the listener hears the new count, so the count it receives
        // includes this sticker.
        mAddedViews.add(view);
        if (mOnPicEditListener != null)
            mOnPicEditListener.onAddViewListener(mAddedViews.size());

        // Tapping empty container space deselects every sticker.
        mParentView.setOnClickListener(v -> clearEditBox());
        if (view == null) {
            return;
        }

        //set item identifier tag
        view.setTag(viewType);

        TextView tvPicEditText = view.findViewById(R.id.tv_picEditText);
        ImageView ivPicEditImage = view.findViewById(R.id.iv_picEditImage);
        ImageView ivPicEditClose = view.findViewById(R.id.iv_picEditClose);
        final ImageView ivPicEdit = view.findViewById(R.id.iv_picEdit);

        // The close button removes this sticker through the same path as an undo of a view.
        if (ivPicEditClose != null)
            ivPicEditClose.setOnClickListener(v -> viewUndo(view));

        // The edit button works only for layouts with a text view: image stickers hide it, while
        // text stickers send their current text and colour to the listener for editing.
        if (ivPicEdit != null) {
            if (tvPicEditText == null) {
                ivPicEdit.setVisibility(View.GONE);
            } else {
                ivPicEdit.setOnClickListener(v -> {
                    String text = tvPicEditText.getText().toString();
                    int color = tvPicEditText.getCurrentTextColor();
                    mOnPicEditListener.onEditChangeListener(view, mAddedViews, viewType, text, color, null);
                });
            }
        }
    }

    private void clearBrushAllViews() {
        if (mBrushView != null) {
            mBrushView.clearAll();
        }
    }

    /**
     * Inflates without a parent because addViewToParent supplies the layout params when it adds
     * the view.
     */
    @SuppressLint("InflateParams")
    private View getLayout(final ViewType viewType) {
        View rootView = null;
        //加载到内存
        switch (viewType) {
            case TEXT:
                rootView = mLayoutInflater.inflate(R.layout.pic_edit_text, null);
                //将TextView中心居中
                TextView tvPicEditText = rootView.findViewById(R.id.tv_picEditText);
                if (tvPicEditText != null)
                    tvPicEditText.setGravity(Gravity.CENTER);
                break;
            case IMAGE:
                rootView = mLayoutInflater.inflate(R.layout.pic_edit_image, null);
                break;
        }

        // For a ViewType other than TEXT or IMAGE, no layout is inflated and null is returned.
        return rootView;
    }

    /**
     * 添加图片View到UI
     */
    public void addImageSticker(final Bitmap image, final MoveInfo info, final int fitHeight) {
        // Builds the image sticker, gives it pinch and drag handling, adds it, and leaves every
        // sticker deselected.
        final View imageRootView = getLayout(ViewType.IMAGE);
        ImageView imageView = imageRootView.findViewById(R.id.iv_picEditImage);
        imageView.setImageBitmap(image);
        //通过触摸调节图片的放大和平移
        final MultiTouchListener multiTouchListener = getMultiTouchListener();
        imageRootView.setOnTouchListener(multiTouchListener);
        addViewToParent(imageRootView, ViewType.IMAGE, info, fitHeight);
        clearEditBox();
    }

    /**
     * Each call builds a new listener with the current sticker count, delete view, zoom flag and
     * edit listener.
     */
    @NonNull
    private MultiTouchListener getMultiTouchListener() {
        return new MultiTouchListener(
                mAddedViews.size(),
                mDeleteView,
                isTextPinchZoomable,
                mOnPicEditListener);
    }

    /**
     * 添加文本View到UI
     *
     * @param textDirection 0-横向显示（最多30字宽）  其它-每行一个字
     * @param alpha         透明度，0 时不设置
     */
    @SuppressLint("ClickableViewAccessibility")
    public void addTextSticker(String text, int textColor, int textDirection, float alpha, final MoveInfo info, int fitHeight) {
        // Brush drawing is switched off first, so touches go to the new text sticker rather than
        // drawing strokes.
        mBrushView.setPaintDrawMode(false);
        View textRootView = getLayout(ViewType.TEXT);
        TextView textInput = textRootView.findViewById(R.id.tv_picEditText);
        textInput.setText(text);
        textInput.setTextColor(textColor);
        // Direction 0 allows lines up to 30 ems wide; any other value limits the width to 1 em, so
        // the text wraps about one character per line.
        if (textDirection == 0) {
            textInput.setMaxEms(30);
        } else {
            textInput.setMaxEms(1);
        }
        // An alpha of exactly 0 leaves the text at its default opacity rather than making it
        // invisible.
        if (alpha != 0.0f) {
            textInput.setAlpha(alpha);
        }
        final MultiTouchListener multiTouchListener = getMultiTouchListener();
        textRootView.setOnTouchListener(multiTouchListener);
        addViewToParent(textRootView, ViewType.TEXT, info, fitHeight);
        clearEditBox();
    }

    /**
     * 橡皮擦
     */
    public void brushEraser() {
        if (mBrushView != null) {
            mBrushView.setupEraser();
        }
    }

    /**
     * 清除父容器中所有的View
     */
    public void clearAllViews() {
        // Walks children from last to first so removing one does not shift the index of any child
        // not yet visited; the base image and the brush layer are kept.
        if (mParentView.getChildCount() > 0) {
            for (int i = mParentView.getChildCount() - 1; i >= 0; i--) {
                final View view = mParentView.getChildAt(i);
                //移除除了BrushView、 PicImageView的其他View
                if (view instanceof PicImgView || view instanceof BrushView) {
                    continue;
                }
                mParentView.removeView(view);
            }
        }
        mAddedViews.clear();
        mOnPicEditListener.onRemoveAllViewListener();
    }

    /**
     * 隐藏所有子View的边框和编辑、删除按钮
     */
    @UiThread
    public void clearEditBox() {
        // Clears the border background and hides the close and edit buttons on every child that
        // has them; children without those ids are left as they are.
        for (int i = 0; i < mParentView.getChildCount(); i++) {
            View childView = mParentView.getChildAt(i);
            FrameLayout border = childView.findViewById(R.id.frmBorder);
            ImageView childImageClose = childView.findViewById(R.id.iv_picEditClose);
            ImageView childImageEdit = childView.findViewById(R.id.iv_picEdit);

            if (border != null) {
                border.setBackgroundResource(0);
            }
            if (childImageClose != null) {
                childImageClose.setVisibility(View.GONE);
            }
            if (childImageEdit != null) {
                childImageEdit.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Acts only on a tracked sticker that has an image view: it decodes the bytes into a new
     * bitmap and lays the sticker out again, so its wrap-content size follows the new image.
     */
    public void editImage(View view, byte[] image) {
        //change image item
        final ImageView imageView = view.findViewById(R.id.iv_picEditImage);
        if (imageView != null && mAddedViews.contains(view)) {
            final Bitmap bitmap = BitmapFactory.decodeByteArray(image, 0, image.length);
            imageView.setImageBitmap(bitmap);
            mParentView.updateViewLayout(view, view.getLayoutParams());
            final int i = mAddedViews.indexOf(view);
            if (i > -1) {
                mAddedViews.set(i, view);
            }
        }
    }

    public void editText(View view, String txt, int colorCode, float alpha) {
        editText(view, null, txt, colorCode, alpha);
    }

    /**
     * Changes nothing when the view is not tracked, has no text view or the new text is empty; a
     * null typeface keeps the current font, and an alpha of 0 keeps the current opacity.
     */
    public void editText(View view, Typeface typeface, String newTextViewContent, int newTextViewColor, float alpha) {
        TextView textView = view.findViewById(R.id.tv_picEditText);
        if (textView != null && mAddedViews.contains(view) && !Utils.isEmpty(newTextViewContent)) {
            textView.setText(newTextViewContent);
            if (typeface != null) {
                textView.setTypeface(typeface);
            }
            textView.setTextColor(newTextViewColor);
            if (alpha != 0.0f) {
                textView.setAlpha(alpha);
            }
            // Layout runs again with the same params so the wrap-content sticker resizes to the
            // new text.
            mParentView.updateViewLayout(view, view.getLayoutParams());
            int i = mAddedViews.indexOf(view);
            if (i > -1) {
                mAddedViews.set(i, view);
            }
        }
    }

    /**
     * Returns the live list itself, so changes made by the caller also change what this editor
     * tracks.
     */
    public List<View> getAllViews() {
        return mAddedViews;
    }

    /**
     * 橡皮擦尺寸
     */
    public float getEraserSize() {
        // Brush getters return 0 or false when there is no brush view.
        return mBrushView != null ? mBrushView.getEraserSize() : 0;
    }

    public boolean getPaintDrawMode() {
        return mBrushView != null && mBrushView.getPaintDrawMode();
    }

    public int getPaintColor() {
        return mBrushView != null ? mBrushView.getPaintColor() : 0;
    }

    /**
     * 获取画笔尺寸
     */
    public float getPaintSize() {
        return mBrushView != null ? mBrushView.getPaintSize() : 0;
    }

    /**
     * 获取父容器
     */
    public PicEditView getParentView() {
        return mParentView;
    }

    /**
     * True when no stickers are tracked; brush strokes are not counted.
     */
    public boolean isCacheEmpty() {
        return mAddedViews.size() == 0;
    }

    @Override
    public void onStartDrawing() {
        // Drawing events are reported as ViewType.BRUSH; the stop event also passes the brush
        // view.
        if (mOnPicEditListener != null) {
            mOnPicEditListener.onStartViewChangeListener(ViewType.BRUSH);
        }
    }

    @Override
    public void onStopDrawing() {
        if (mOnPicEditListener != null) {
            mOnPicEditListener.onStopViewChangeListener(ViewType.BRUSH, mParentView.getBrushView());
        }
    }

    @Override
    public void onViewAdd(BrushView brushView) {

    }

    @Override
    public void onViewRemoved(BrushView brushView) {

    }

    /**
     * 使用View并且添加边框
     */
    public void onUse(View view) {
        // Deselects every sticker first, so only this view shows the border and buttons.
        clearEditBox();
        final FrameLayout border = view.findViewById(R.id.frmBorder);
        final ImageView childImageClose = view.findViewById(R.id.iv_picEditClose);
        final ImageView childImageEdit = view.findViewById(R.id.iv_picEdit);
        final TextView textView = view.findViewById(R.id.tv_picEditText);
        if (border != null) {
            border.setBackgroundResource(R.drawable.pic_edit_border);
        }
        if (childImageClose != null) {
            childImageClose.setVisibility(View.VISIBLE);
        }
        // The edit button is shown only for stickers with a text view; image stickers keep it
        // hidden.
        if (childImageEdit != null) {
            if (textView != null)

                childImageEdit.setVisibility(View.VISIBLE);
            else
                childImageEdit.setVisibility(View.GONE);
        }
    }

    /**
     * 设置橡皮颜色
     */
    public void setEraserColor(@ColorInt int color) {
        if (mBrushView != null) {
            mBrushView.setEraserColor(color);
        }
    }

    /**
     * 设置橡皮尺寸
     */
    public void setEraserSize(float size) {
        if (mBrushView != null) {
            mBrushView.setEraserSize(size);
        }
    }

    /**
     * 设置状态改变监听
     */
    public void setOnPicEditListener(@NonNull OnPicEditListener onPicEditListener) {
        mOnPicEditListener = onPicEditListener;
    }

    /**
     * 设置透明度
     */
    public void setOpacity(@IntRange(from = 0, to = 100) int opacity) {
        if (mBrushView != null) {
            // Maps a 0–100 percentage to a 0–255 alpha with truncation; for example, 50 gives
            // 127.5, which becomes 127, and 100 gives 255.
            opacity = (int) ((opacity / 100.0) * 255.0);
            mBrushView.setOpacity(opacity);
        }
    }

    /**
     * 设置画笔颜色
     */
    public void setPaintColor(@ColorInt int color) {
        if (mBrushView != null) {
            mBrushView.setPaintColor(color);
        }
    }

    /**
     * 绘图模式开关
     * @param mode true/false
     */
    public void setPaintDrawMode(boolean mode) {
        if (mBrushView != null) {
            mBrushView.setPaintDrawMode(mode);
        }
    }

    /**
     * 画笔尺寸
     */
    public void setPaintSize(float size) {
        if (mBrushView != null) {
            mBrushView.setPaintSize(size);
        }
    }

    /**
     * 撤回操作
     */
    public boolean undoBrush() {
        // Returns true only when a brush view exists and its undo() returns false.
        return mBrushView != null && !mBrushView.undo();
    }

    /**
     * 撤回View
     */
    public void viewUndo(View removedView) {
        // Only a tracked view is removed from both the container and the list, and then the
        // listener receives the remaining count; an untracked view is ignored.
        if (mAddedViews.size() > 0) {
            if (mAddedViews.contains(removedView)) {
                mParentView.removeView(removedView);
                mAddedViews.remove(removedView);
                if (mOnPicEditListener != null) {
                    mOnPicEditListener.onRemoveViewListener(mAddedViews.size());
                }
            }
        }
    }
}
