// Stand-in for the Doodle library's DoodleTouchDetector (cn.hzw.doodle, not served by any registry):
// feeds one finger's touch events to the gesture listener as the start, moves and end of a drag.
package cn.hzw.doodle;

import android.content.Context;
import android.view.MotionEvent;

public class DoodleTouchDetector {

    private final DoodleOnTouchGestureListener listener;

    public DoodleTouchDetector(Context context, DoodleOnTouchGestureListener listener) {
        this.listener = listener;
    }

    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                listener.onScrollBegin(event);
                break;
            case MotionEvent.ACTION_MOVE:
                listener.onScroll(event);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                listener.onScrollEnd(event);
                break;
        }
        return true;
    }
}
