/*
 * Builds a popup anchored to the bottom of the screen that holds a horizontally scrolling row of
 * square pictures. Subclasses fill the row through setImages and get a tap through
 * onImageSelected. The constructor creates the window once, and setImages can be called again to
 * swap the row's contents. show displays whatever the row holds at that moment.
 */
package com.fensazo.watermarks.whole.editVideo.view;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import java.util.List;

/**
 * A popup at the bottom of the screen with a row of pictures; tapping one reports its position
 * and resource id and closes the popup.
 */
abstract class ImageStripPopup {

    protected final Activity activity;
    private final PopupWindow popupWindow;
    private final LinearLayout row;

    ImageStripPopup(Activity activity) {
        this.activity = activity;
        // Sizes are given in dp and multiplied by the screen density, so 8 dp at density 2.0 gives
        // 16 px of padding.
        float density = activity.getResources().getDisplayMetrics().density;
        int padding = (int) (8 * density);
        HorizontalScrollView scrollView = new HorizontalScrollView(activity);
        row = new LinearLayout(activity);
        row.setOrientation(LinearLayout.HORIZONTAL);
        row.setPadding(padding, padding, padding, padding);
        scrollView.addView(row);
        // The final true makes the popup focusable, so it takes touches and key presses while
        // open.
        popupWindow = new PopupWindow(scrollView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.argb(0xEE, 0x22, 0x22, 0x22)));
        popupWindow.setOutsideTouchable(true);
    }

    protected void setImages(List<Integer> resIds) {
        // The row is cleared first, so a repeated call replaces the pictures instead of appending
        // to them.
        row.removeAllViews();
        float density = activity.getResources().getDisplayMetrics().density;
        int size = (int) (64 * density);
        int margin = (int) (4 * density);
        for (int i = 0; i < resIds.size(); i++) {
            // The loop index and id are copied into finals so that each click lambda captures its
            // own picture's position and id.
            final int index = i;
            final int resId = resIds.get(i);
            ImageView imageView = new ImageView(activity);
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            imageView.setImageResource(resId);
            imageView.setOnClickListener(v -> {
                // The window closes before the subclass is told of the choice.
                popupWindow.dismiss();
                onImageSelected(index, resId);
            });
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
            lp.setMargins(margin, 0, margin, 0);
            row.addView(imageView, lp);
        }
    }

    protected abstract void onImageSelected(int index, int resId);

    public void show() {
        popupWindow.showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }
}
