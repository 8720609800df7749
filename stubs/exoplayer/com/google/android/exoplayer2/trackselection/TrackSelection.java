// Stand-in for ExoPlayer 2.10/2.11 TrackSelection (com.google.android.exoplayer2.trackselection; the served 2.14/2.19 lack Definition and the
// 3-argument updateSelectedTrack that the app/ helpers call).
package com.google.android.exoplayer2.trackselection;

import com.google.android.exoplayer2.source.TrackGroup;
import com.google.android.exoplayer2.source.chunk.MediaChunkIterator;
import com.google.android.exoplayer2.upstream.BandwidthMeter;

import java.util.List;

public interface TrackSelection {

    /** The tracks of a group that one selection may choose from. */
    final class Definition {

        public final TrackGroup group;
        public final int[] tracks;

        public Definition(TrackGroup group, int... tracks) {
            this.group = group;
            this.tracks = tracks;
        }
    }

    interface Factory {

        @Deprecated
        TrackSelection createTrackSelection(TrackGroup group, BandwidthMeter bandwidthMeter, int... tracks);

        TrackSelection[] createTrackSelections(Definition[] definitions, BandwidthMeter bandwidthMeter);
    }

    @Deprecated
    void updateSelectedTrack(long playbackPositionUs, long bufferedDurationUs, long availableDurationUs);

    void updateSelectedTrack(long playbackPositionUs, long bufferedDurationUs, long availableDurationUs,
            List queue, MediaChunkIterator[] mediaChunkIterators);

    void onDiscontinuity();
}
