// Stand-in for ExoPlayer 2.10/2.11 MediaChunkIterator (com.google.android.exoplayer2.source.chunk; the served 2.14/2.19 differ from the API the
// app/ helpers are written against): walks the chunks ahead of a track.
package com.google.android.exoplayer2.source.chunk;

public interface MediaChunkIterator {
}
