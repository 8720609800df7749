// Stand-in for ExoPlayer 2.10/2.11 TrackSelectionUtil (com.google.android.exoplayer2.trackselection; the served 2.14/2.19 lack the two methods
// that the app/ helpers call).
package com.google.android.exoplayer2.trackselection;

import com.google.android.exoplayer2.Format;

public final class TrackSelectionUtil {

    /** Makes the selection for one definition. */
    public interface AdaptiveTrackSelectionFactory {
        TrackSelection createAdaptiveTrackSelection(TrackSelection.Definition definition);
    }

    private TrackSelectionUtil() {}

    /** One selection per definition, each made by the factory; a null definition (no selection) gives null. */
    public static TrackSelection[] createTrackSelectionsForDefinitions(
            TrackSelection.Definition[] definitions, AdaptiveTrackSelectionFactory factory) {
        TrackSelection[] selections = new TrackSelection[definitions.length];
        for (int i = 0; i < definitions.length; i++) {
            if (definitions[i] != null) {
                selections[i] = factory.createAdaptiveTrackSelection(definitions[i]);
            }
        }
        return selections;
    }

    /** Fills out with the declared bitrate of each format, in order, and returns it. */
    public static int[] getFormatBitrates(Format[] formats, int[] out) {
        for (int i = 0; i < formats.length; i++) {
            out[i] = formats[i].bitrate;
        }
        return out;
    }
}
