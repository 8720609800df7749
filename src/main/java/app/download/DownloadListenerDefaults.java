package app.download;

import com.google.android.exoplayer2.offline.Download;
import com.google.android.exoplayer2.offline.DownloadManager;
import com.google.android.exoplayer2.scheduler.Requirements;

/** No-op default implementations of the {@link DownloadManager.Listener} callbacks. */
public final class DownloadListenerDefaults {

  /**
   * Each callback takes the listener first and ignores every argument, so a listener can
   * override any one of them alone.
   */
  public static void onInitialized(final DownloadManager.Listener listener, final DownloadManager downloadManager) {
    // Nothing to do. See class documentation.
  }

  public static void onDownloadChanged(
      final DownloadManager.Listener listener, final DownloadManager downloadManager, final Download download) {
    // Nothing to do. See class documentation.
  }

  public static void onDownloadRemoved(
      final DownloadManager.Listener listener, final DownloadManager downloadManager, final Download download) {
    // Nothing to do. See class documentation.
  }

  public static void onIdle(final DownloadManager.Listener listener, final DownloadManager downloadManager) {
    // Nothing to do. See class documentation.
  }

  /**
   * notMetRequirements is ignored, so unmet requirements trigger nothing unless a listener
   * overrides this.
   */
  public static void onRequirementsStateChanged(
      final DownloadManager.Listener listener,
      final DownloadManager downloadManager,
      final Requirements requirements,
      final int notMetRequirements) {
    // Nothing to do. See class documentation.
  }
}
