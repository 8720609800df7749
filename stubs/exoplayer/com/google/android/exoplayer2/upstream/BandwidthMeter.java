// Stand-in for ExoPlayer 2.10/2.11 BandwidthMeter (com.google.android.exoplayer2.upstream; the served 2.14/2.19 differ from the API the app/
// helpers are written against): the bandwidth estimate shared by the selections of a factory.
package com.google.android.exoplayer2.upstream;

public interface BandwidthMeter {
}
