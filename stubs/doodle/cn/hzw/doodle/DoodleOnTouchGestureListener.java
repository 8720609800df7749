// Stand-in for the Doodle library's DoodleOnTouchGestureListener (cn.hzw.doodle, not served by any registry):
// turns a finger's drag over a DoodleView into a stroke on its image.
package cn.hzw.doodle;

import android.view.MotionEvent;

public class DoodleOnTouchGestureListener {

    /** Told about selected items; the caller passes none. */
    public interface ISelectionListener {
    }

    private final DoodleView doodle;
    private DoodlePath current;

    public DoodleOnTouchGestureListener(DoodleView doodle, ISelectionListener selectionListener) {
        this.doodle = doodle;
    }

    void onScrollBegin(MotionEvent e) {
        current = doodle.startPath(doodle.toX(e.getX()), doodle.toY(e.getY()));
        doodle.refresh();
    }

    void onScroll(MotionEvent e) {
        if (current == null) {
            return;
        }
        current.lineTo(doodle.toX(e.getX()), doodle.toY(e.getY()));
        doodle.refresh();
    }

    void onScrollEnd(MotionEvent e) {
        onScroll(e);
        current = null;
    }
}
