// Stand-in for the Doodle library's IDoodlePen (cn.hzw.doodle, not served by any registry): a pen that sets up the paint of each item it draws.
package cn.hzw.doodle.core;

import android.graphics.Canvas;
import android.graphics.Paint;

public interface IDoodlePen {

    /** Draws the pen's on-screen helpers over the board, after the items. */
    void drawHelpers(Canvas canvas, IDoodle doodle);

    /** Adjusts the paint before the item drawn with this pen is painted. */
    void config(IDoodleItem item, Paint paint);

    /** The pen a new item keeps, so that later pen changes do not alter it. */
    IDoodlePen copy();
}
