/*
 * Gives a notification media description adapter a static fallback for its sub text, with the
 * adapter passed first.
 */
package app.notification;

import androidx.annotation.Nullable;

import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ui.PlayerNotificationManager;

/**
 * Default implementation of
 * {@link PlayerNotificationManager.MediaDescriptionAdapter#getCurrentSubText}, which returns {@code null}.
 */
public final class MediaDescriptionAdapterDefaults {

  @Nullable
  public static String getCurrentSubText(final PlayerNotificationManager.MediaDescriptionAdapter adapter, final Player player) {
    // Ignores both arguments, whatever the player's state.
    return null;
  }
}
