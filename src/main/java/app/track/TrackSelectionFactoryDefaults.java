package app.track;

import com.google.android.exoplayer2.source.TrackGroup;
import com.google.android.exoplayer2.trackselection.TrackSelection;
import com.google.android.exoplayer2.trackselection.TrackSelectionUtil;
import com.google.android.exoplayer2.upstream.BandwidthMeter;

/** Default implementations of the {@link TrackSelection.Factory} methods. */
public final class TrackSelectionFactoryDefaults {

  @Deprecated
  public static TrackSelection createTrackSelection(
      final TrackSelection.Factory factory, final TrackGroup group, final BandwidthMeter bandwidthMeter,
      final int... tracks) {
    // Always throws; an implementation must supply this per-group overload itself.
    throw new UnsupportedOperationException();
  }

  public static TrackSelection[] createTrackSelections(
      final TrackSelection.Factory factory,
      final TrackSelection.Definition[] definitions,
      final BandwidthMeter bandwidthMeter) {
    // Builds each selection through factory.createTrackSelection, passing the group and tracks from
    // each definition with the shared bandwidth meter.
    return TrackSelectionUtil.createTrackSelectionsForDefinitions(
        definitions,
        definition -> factory.createTrackSelection(definition.group, bandwidthMeter, definition.tracks));
  }
}
