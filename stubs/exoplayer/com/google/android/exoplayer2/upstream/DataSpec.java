// Stand-in for ExoPlayer 2.10/2.11 DataSpec (com.google.android.exoplayer2.upstream; the served 2.14/2.19 differ from the API the app/ helpers
// are written against): the data an ad load failed on.
package com.google.android.exoplayer2.upstream;

public final class DataSpec {
}
