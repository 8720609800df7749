// Stand-in for ExoPlayer 2.10/2.11 Format (com.google.android.exoplayer2; the served 2.14/2.19 differ from the API the app/ helpers are written
// against): a media format, of which the helpers read the declared bitrate.
package com.google.android.exoplayer2;

public final class Format {

    /** The declared average bitrate in bits per second. */
    public final int bitrate;

    public Format(int bitrate) {
        this.bitrate = bitrate;
    }
}
