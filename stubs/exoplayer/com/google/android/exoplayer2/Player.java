// Stand-in for ExoPlayer 2.10/2.11 Player (com.google.android.exoplayer2; the served 2.14/2.19 differ from the API the app/ helpers are written
// against): the player handed to notification adapters.
package com.google.android.exoplayer2;

public interface Player {
}
