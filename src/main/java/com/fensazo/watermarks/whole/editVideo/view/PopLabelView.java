package com.fensazo.watermarks.whole.editVideo.view;

import android.app.Activity;

import java.util.List;

/**
 * Chooser of watermark pictures; a choice reports the picture's resource id.
 */
public class PopLabelView extends ImageStripPopup {

    private PasterSelectListener pasterSelectListener;

    public PopLabelView(Activity activity) {
        super(activity);
    }

    public void setPasterSelectListener(PasterSelectListener listener) {
        this.pasterSelectListener = listener;
    }

    /**
     * Shows these pictures (resource ids) in place of the earlier ones.
     */
    public void replaceData(List<Integer> resIds) {
        setImages(resIds);
    }

    @Override
    protected void onImageSelected(int index, int resId) {
        if (pasterSelectListener != null) {
            pasterSelectListener.pasterSelect(resId);
        }
    }

    public interface PasterSelectListener {
        void pasterSelect(int resId);
    }
}
