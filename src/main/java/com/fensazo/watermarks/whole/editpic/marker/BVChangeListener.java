/*
 * Callbacks for when drawing starts and stops and when a BrushView is added or removed.
 */
package com.fensazo.watermarks.whole.editpic.marker;

import com.fensazo.watermarks.whole.editpic.marker.widget.BrushView;

public interface BVChangeListener {
    void onStartDrawing();

    void onStopDrawing();

    void onViewAdd(BrushView brushView);

    void onViewRemoved(BrushView brushView);
}
