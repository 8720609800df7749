/*
 * Supplies one shared, stateless frame predicate for an ID3 decoder.
 */
package app.metadata.id3;

import com.google.android.exoplayer2.metadata.id3.Id3Decoder;

/** Always rejects ID3 frames. */
public final class Id3FramePredicate implements Id3Decoder.FramePredicate {
  public static final Id3FramePredicate INSTANCE = new Id3FramePredicate();

  private Id3FramePredicate() {}

  @Override
  public boolean evaluate(
      final int majorVersion, final int frameId0, final int frameId1, final int frameId2, final int frameId3) {
    // Ignores the version and all four frame ID bytes, so no frame passes.
    return false;
  }
}
