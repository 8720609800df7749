// Stand-in for ExoPlayer 2.10/2.11 MediaSource (com.google.android.exoplayer2.source; the served 2.14/2.19 differ from the API the app/ helpers
// are written against).
package com.google.android.exoplayer2.source;

import androidx.annotation.Nullable;

public interface MediaSource {

    /** The tag set on the source, or null. */
    @Nullable
    Object getTag();
}
