package app.notification;

import android.app.Notification;

import com.google.android.exoplayer2.ui.PlayerNotificationManager;

/** No-op default implementations of the {@link PlayerNotificationManager.NotificationListener} callbacks. */
public final class NotificationListenerDefaults {

  /**
   * Posted notifications are ignored here, including the ongoing flag.
   */
  public static void onNotificationPosted(
      final PlayerNotificationManager.NotificationListener listener, final int notificationId, final Notification notification,
      final boolean ongoing) {
    // Nothing to do. See class documentation.
  }

  /**
   * Deprecated form; does nothing and does not forward to the dismissedByUser overload.
   */
  @Deprecated
  public static void onNotificationCancelled(
      final PlayerNotificationManager.NotificationListener listener, final int notificationId) {
    // Nothing to do. See class documentation.
  }

  /**
   * Whether the user dismissed the notification is ignored.
   */
  public static void onNotificationCancelled(
      final PlayerNotificationManager.NotificationListener listener, final int notificationId, final boolean dismissedByUser) {
    // Nothing to do. See class documentation.
  }

  /**
   * Deprecated start callback; a no-op kept apart from onNotificationPosted.
   */
  @Deprecated
  public static void onNotificationStarted(
      final PlayerNotificationManager.NotificationListener listener, final int notificationId, final Notification notification) {
    // Nothing to do. See class documentation.
  }
}
