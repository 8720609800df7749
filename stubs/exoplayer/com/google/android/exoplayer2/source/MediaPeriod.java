// Stand-in for ExoPlayer 2.10/2.11 MediaPeriod (com.google.android.exoplayer2.source; the served 2.14/2.19 differ from the API the app/ helpers
// are written against).
package com.google.android.exoplayer2.source;

import java.util.List;

public interface MediaPeriod {

    /** The stream keys needed to play the given track selections. */
    List getStreamKeys(List trackSelections);
}
