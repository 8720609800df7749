// Stand-in for ExoPlayer 2.10/2.11 Requirements (com.google.android.exoplayer2.scheduler; the served 2.14/2.19 differ from the API the app/
// helpers are written against): the conditions downloads wait for.
package com.google.android.exoplayer2.scheduler;

public final class Requirements {
}
