package app.source.ads;

import com.google.android.exoplayer2.source.ads.AdPlaybackState;
import com.google.android.exoplayer2.source.ads.AdsLoader;
import com.google.android.exoplayer2.source.ads.AdsMediaSource;
import com.google.android.exoplayer2.upstream.DataSpec;

/** No-op default implementations of the {@link AdsLoader.EventListener} callbacks. */
public final class AdsLoaderListenerDefaults {

  /**
   * Ad playback state updates are dropped; a listener that depends on them must override this.
   */
  public static void onAdPlaybackState(final AdsLoader.EventListener listener, final AdPlaybackState adPlaybackState) {
    // Nothing to do. See class documentation.
  }

  public static void onAdClicked(final AdsLoader.EventListener listener) {
    // Nothing to do. See class documentation.
  }

  public static void onAdTapped(final AdsLoader.EventListener listener) {
    // Nothing to do. See class documentation.
  }

  /**
   * Load errors are swallowed without logging, so they stay silent unless a listener overrides
   * this.
   */
  public static void onAdLoadError(
      final AdsLoader.EventListener listener, final AdsMediaSource.AdLoadException error, final DataSpec dataSpec) {
    // Nothing to do. See class documentation.
  }
}
