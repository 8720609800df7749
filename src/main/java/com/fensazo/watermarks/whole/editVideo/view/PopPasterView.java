package com.fensazo.watermarks.whole.editVideo.view;

/**
 * Chooser of GIF stickers; a choice reports its position and raw resource id.
 */
public class PopPasterView {

    public interface PasterSelectListener {
        void pasterSelect(int index, int id);
    }
}
