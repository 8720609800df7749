package app.source;

import com.google.android.exoplayer2.source.MediaPeriod;

import java.util.Collections;
import java.util.List;

/** Default implementation of {@link MediaPeriod#getStreamKeys}, which returns no stream keys. */
public final class StreamKeysDefaults {

  /**
   * Returns the shared immutable empty list for any selections, including empty ones; callers must
   * not add to it.
   */
  public static List getStreamKeys(final MediaPeriod period, final List trackSelections) {
    return Collections.emptyList();
  }
}
