/*
 * Fills the shared image strip with eight fixed bubble style pictures. A tap is forwarded as the
 * style's position in that list, from 0 for the first to 7 for the last, and the resource id is
 * dropped.
 */
package com.fensazo.watermarks.whole.editVideo.view;

import android.app.Activity;

import com.fensazo.watermarks.R;

import java.util.Arrays;

/**
 * Chooser of text bubble styles; a choice reports the style's position.
 */
public class PopBubbleView extends ImageStripPopup {

    private BubbleSelectListener bubbleSelectListener;

    public PopBubbleView(Activity activity) {
        super(activity);
        // The order of this list sets the index that bubbleSelect reports.
        setImages(Arrays.asList(R.mipmap.bubbleone, R.mipmap.bubbletwo, R.mipmap.bubblethree,
                R.mipmap.bubblefour, R.mipmap.bubblefive, R.mipmap.bubblesix, R.mipmap.bubbleseven,
                R.mipmap.bubbleeight));
    }

    public void setBubbleSelectListener(BubbleSelectListener listener) {
        this.bubbleSelectListener = listener;
    }

    @Override
    protected void onImageSelected(int index, int resId) {
        if (bubbleSelectListener != null) {
            bubbleSelectListener.bubbleSelect(index);
        }
    }

    public interface BubbleSelectListener {
        void bubbleSelect(int id);
    }
}
