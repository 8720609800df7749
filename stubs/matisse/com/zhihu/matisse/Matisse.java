// Stand-in for Matisse (com.zhihu.matisse, not served by any registry): starts a pick of images through the system
// picker (Intent.ACTION_GET_CONTENT) and reads the Uris from the picker's result Intent.
package com.zhihu.matisse;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public final class Matisse {

    // The picker's result Intent does not carry the limit asked for, so the last pick started keeps it here.
    static int sMaxSelectable = Integer.MAX_VALUE;

    private final Activity activity;

    private Matisse(Activity activity) {
        this.activity = activity;
    }

    public static Matisse from(Activity activity) {
        return new Matisse(activity);
    }

    public SelectionCreator choose(Set<MimeType> mimeTypes) {
        return new SelectionCreator(this, mimeTypes);
    }

    Activity getActivity() {
        return activity;
    }

    /** The picked Uris: those of a multiple pick (clip data) or the single one (data), at most maxSelectable. */
    public static List<Uri> obtainResult(Intent data) {
        List<Uri> result = new ArrayList<>();
        ClipData clipData = data.getClipData();
        if (clipData != null) {
            for (int i = 0; i < clipData.getItemCount() && result.size() < sMaxSelectable; i++) {
                result.add(clipData.getItemAt(i).getUri());
            }
        } else if (data.getData() != null) {
            result.add(data.getData());
        }
        return result;
    }
}
