// Stand-in for Matisse's SelectionCreator (com.zhihu.matisse, not served by any registry): the options of one pick,
// started through the system picker (Intent.ACTION_GET_CONTENT).
package com.zhihu.matisse;

import android.app.Activity;
import android.content.Intent;

import com.zhihu.matisse.engine.ImageEngine;
import com.zhihu.matisse.internal.entity.CaptureStrategy;

import java.util.Set;

public final class SelectionCreator {

    private final Matisse matisse;
    private final Set<MimeType> mimeTypes;
    private int maxSelectable = 1;

    SelectionCreator(Matisse matisse, Set<MimeType> mimeTypes) {
        this.matisse = matisse;
        this.mimeTypes = mimeTypes;
    }

    /** Numbers or ticks on picked items in Matisse's own grid; the system picker has its own marks. */
    public SelectionCreator countable(boolean countable) {
        return this;
    }

    /** More than one allows a multiple pick; Matisse.obtainResult keeps at most this many. */
    public SelectionCreator maxSelectable(int maxSelectable) {
        this.maxSelectable = maxSelectable;
        return this;
    }

    /** Cell size of Matisse's own grid; the system picker lays out its own. */
    public SelectionCreator gridExpectedSize(int size) {
        return this;
    }

    /** Orientation of Matisse's own screens; the system picker keeps its own. */
    public SelectionCreator restrictOrientation(int orientation) {
        return this;
    }

    /** Thumbnail scale of Matisse's own grid; the system picker draws its own. */
    public SelectionCreator thumbnailScale(float scale) {
        return this;
    }

    /** Style of Matisse's own screens; the system picker keeps its own. */
    public SelectionCreator theme(int themeId) {
        return this;
    }

    /** Loader of Matisse's own thumbnails; the system picker loads its own. */
    public SelectionCreator imageEngine(ImageEngine imageEngine) {
        return this;
    }

    /** A camera entry in Matisse's grid; the system picker offers none, which is what false asks for. */
    public SelectionCreator capture(boolean enable) {
        return this;
    }

    /** Where a photo from the camera entry would go; unused, as there is no camera entry. */
    public SelectionCreator captureStrategy(CaptureStrategy captureStrategy) {
        return this;
    }

    /** Opens the system picker for the chosen types; the pick returns to onActivityResult under requestCode. */
    public void forResult(int requestCode) {
        Activity activity = matisse.getActivity();
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        String[] types = new String[mimeTypes.size()];
        int i = 0;
        for (MimeType type : mimeTypes) {
            types[i++] = type.toString();
        }
        intent.setType(types.length == 1 ? types[0] : "image/*");
        intent.putExtra(Intent.EXTRA_MIME_TYPES, types);
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, maxSelectable > 1);
        Matisse.sMaxSelectable = maxSelectable;
        activity.startActivityForResult(intent, requestCode);
    }
}
