package app.track;

import com.google.android.exoplayer2.Format;

/** Format check that accepts every format. */
public final class TrackFormatChecks {

  /**
   * Ignores the format, its capability flags and the boolean; no format is ever filtered out.
   */
  public static boolean isFormatSupported(final Format format, final int formatCapabilities, final boolean flag) {
    return true;
  }
}
