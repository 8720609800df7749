package com.fensazo.watermarks.whole.editpic.marker;

import android.view.View;

import com.fensazo.watermarks.whole.editpic.marker.models.MoveInfo;
import com.fensazo.watermarks.whole.editpic.marker.models.ViewType;

import java.util.List;

/**
 * Reports what happens to the stickers and the brush layer of a picture being edited.
 */
public interface OnPicEditListener {

    /**
     * The edit button of a sticker was tapped.
     */
    void onEditChangeListener(View view, List<View> views, ViewType viewType, String text, int colorCode, byte[] data);

    /**
     * A sticker was added; the count of stickers now.
     */
    void onAddViewListener(int numberOfAddedViews);

    /**
     * A sticker was removed; the count of stickers left.
     */
    void onRemoveViewListener(int numberOfAddedViews);

    void onRemoveAllViewListener();

    /**
     * A sticker was touched and becomes the selected one.
     */
    void onUseViewListener(View view);

    void onStartViewChangeListener(ViewType viewType);

    void onStopViewChangeListener(ViewType viewType, View view);

    /**
     * A sticker was let go after a move; index is its place in the editor's list.
     */
    void onViewMoveListener(int index, View view, MoveInfo moveInfo);
}
