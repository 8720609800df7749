// Stand-in for ExoPlayer 2.10/2.11 Id3Decoder.FramePredicate (com.google.android.exoplayer2.metadata.id3; the served 2.14/2.19 differ from the
// API the app/ helpers are written against).
package com.google.android.exoplayer2.metadata.id3;

public final class Id3Decoder {

    /** Decides which ID3 frames are decoded. */
    public interface FramePredicate {

        /** Whether the frame with the given ID3 major version and ID bytes is decoded. */
        boolean evaluate(int majorVersion, int id0, int id1, int id2, int id3);
    }
}
