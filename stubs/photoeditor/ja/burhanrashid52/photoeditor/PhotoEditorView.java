// Stand-in for PhotoEditor's PhotoEditorView (ja.burhanrashid52.photoeditor; the served 3.0.2 clashes with the
// classes of this package in the tree): a RelativeLayout holding the source image, over which PhotoEditor adds views.
package ja.burhanrashid52.photoeditor;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;

public class PhotoEditorView extends RelativeLayout {

    private ImageView mImgSource;

    public PhotoEditorView(Context context) {
        super(context);
        init();
    }

    public PhotoEditorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PhotoEditorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        mImgSource = new ImageView(getContext());
        mImgSource.setId(generateViewId());
        mImgSource.setAdjustViewBounds(true);
        mImgSource.setScaleType(ImageView.ScaleType.FIT_CENTER);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        params.addRule(CENTER_IN_PARENT, TRUE);
        addView(mImgSource, params);
    }

    /** The view that shows the image being edited. */
    public ImageView getSource() {
        return mImgSource;
    }
}
