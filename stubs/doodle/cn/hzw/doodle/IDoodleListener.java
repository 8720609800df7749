// Stand-in for the Doodle library's IDoodleListener (cn.hzw.doodle, not served by any registry).
package cn.hzw.doodle;

import android.graphics.Bitmap;

import cn.hzw.doodle.core.IDoodle;

public interface IDoodleListener {

    /** Called once the view has its size and the image is fitted into it. */
    void onReady(IDoodle doodle);

    /** Called by DoodleView.save() with the image that has the strokes painted in; callback redraws the view. */
    void onSaved(IDoodle doodle, Bitmap doodleBitmap, Runnable callback);
}
