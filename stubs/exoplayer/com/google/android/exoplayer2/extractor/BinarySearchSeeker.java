// Stand-in for ExoPlayer 2.10/2.11 BinarySearchSeeker.TimestampSeeker (com.google.android.exoplayer2.extractor; in the served 2.14/2.19 it is
// protected, out of the app/ helpers' reach).
package com.google.android.exoplayer2.extractor;

public class BinarySearchSeeker {

    public interface TimestampSeeker {

        /** Called when a seek has finished. */
        void onSeekFinished();
    }
}
