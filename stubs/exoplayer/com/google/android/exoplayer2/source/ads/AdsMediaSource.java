// Stand-in for ExoPlayer 2.10/2.11 AdsMediaSource's AdLoadException (com.google.android.exoplayer2.source.ads; the served 2.14/2.19 differ
// from the API the app/ helpers are written against).
package com.google.android.exoplayer2.source.ads;

import java.io.IOException;

public final class AdsMediaSource {

    /** An error while loading ads. */
    public static final class AdLoadException extends IOException {
    }
}
