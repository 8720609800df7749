package app.seek;

import com.google.android.exoplayer2.extractor.BinarySearchSeeker;

/** Default implementation of {@link BinarySearchSeeker.TimestampSeeker#onSeekFinished}. */
public final class SeekFinishedDefaults {

  /**
   * Does nothing with the seeker passed in; finishing a seek needs no action here.
   */
  public static void onSeekFinished(final BinarySearchSeeker.TimestampSeeker seeker) {
    // Nothing to do. See class documentation.
  }
}
