// Stand-in for PhotoEditor's OnPhotoEditorListener (ja.burhanrashid52.photoeditor; the served 3.0.2 lacks
// onRemoveViewListener(int)): callbacks about the views added to the editor.
package ja.burhanrashid52.photoeditor;

import android.view.View;

public interface OnPhotoEditorListener {

    void onEditTextChangeListener(View rootView, String text, int colorCode);

    void onAddViewListener(ViewType viewType, int numberOfAddedViews);

    void onRemoveViewListener(ViewType viewType, int numberOfAddedViews);

    void onStartViewChangeListener(ViewType viewType);

    void onStopViewChangeListener(ViewType viewType);

    void onRemoveViewListener(int numberOfAddedViews);
}
