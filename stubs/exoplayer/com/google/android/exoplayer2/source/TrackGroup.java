// Stand-in for ExoPlayer 2.10/2.11 TrackGroup (com.google.android.exoplayer2.source; the served 2.14/2.19 differ from the API the app/ helpers
// are written against): a group of tracks that a selection picks from.
package com.google.android.exoplayer2.source;

public final class TrackGroup {
}
