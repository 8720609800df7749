package com.fensazo.watermarks.whole.editVideo.view;

import android.content.Context;
import android.widget.ImageView;

/**
 * A still picture of a sticker shown over the video while it is paused.
 */
public class StickInfoImageView extends ImageView {

    public StickInfoImageView(Context context) {
        super(context);
    }
}
