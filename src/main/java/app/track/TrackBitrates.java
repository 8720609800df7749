package app.track;

import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.source.chunk.MediaChunkIterator;
import com.google.android.exoplayer2.trackselection.TrackSelectionUtil;

import java.util.List;

/** Bitrate estimation that ignores the chunk queue and iterators and uses the formats' declared bitrates. */
public final class TrackBitrates {

  /**
   * queue and chunkIterators are never read; only the declared bitrates of the formats and the out
   * array are used.
   */
  public static int[] getFormatBitrates(
      final Format[] formats,
      final List queue,
      final MediaChunkIterator[] chunkIterators,
      final int[] out) {
    return TrackSelectionUtil.getFormatBitrates(formats, out);
  }
}
