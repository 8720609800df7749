package app.track;

import com.google.android.exoplayer2.source.chunk.MediaChunkIterator;
import com.google.android.exoplayer2.trackselection.TrackSelection;

import java.util.List;

/**
 * Default implementations of the {@link TrackSelection} methods {@code updateSelectedTrack} and
 * {@code onDiscontinuity}.
 */
public final class TrackSelectionDefaults {

  /**
   * Always throws, so an implementation that can reach this overload must override it.
   */
  @Deprecated
  public static void updateSelectedTrack(
      final TrackSelection selection, final long playbackPositionUs, final long bufferedDurationUs,
      final long availableDurationUs) {
    throw new UnsupportedOperationException();
  }

  public static void updateSelectedTrack(
      final TrackSelection selection, final long playbackPositionUs, final long bufferedDurationUs,
      final long availableDurationUs, final List queue,
      final MediaChunkIterator[] mediaChunkIterators) {
    // Drops the queue and chunk iterators and forwards only the position and durations to the
    // three-argument overload on selection.
    selection.updateSelectedTrack(playbackPositionUs, bufferedDurationUs, availableDurationUs);
  }

  /**
   * Discontinuities cause no change to the selection.
   */
  public static void onDiscontinuity(final TrackSelection selection) {}
}
