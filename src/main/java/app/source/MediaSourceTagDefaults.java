package app.source;

import androidx.annotation.Nullable;

import com.google.android.exoplayer2.source.MediaSource;

/** Default implementation of {@link MediaSource#getTag()}, which returns {@code null}. */
public final class MediaSourceTagDefaults {

  @Nullable
  public static Object getTag(final MediaSource source) {
    // No tag is attached, so callers must handle null.
    return null;
  }
}
