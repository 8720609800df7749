// Stand-in for ExoPlayer 2.10/2.11 PlayerNotificationManager's listener types (com.google.android.exoplayer2.ui; the served 2.14/2.19 differ
// from the API the app/ helpers are written against).
package com.google.android.exoplayer2.ui;

import android.app.Notification;

import androidx.annotation.Nullable;

import com.google.android.exoplayer2.Player;

public class PlayerNotificationManager {

    public interface MediaDescriptionAdapter {

        /** The subtext of the notification, or null for none. */
        @Nullable
        String getCurrentSubText(Player player);
    }

    public interface NotificationListener {

        @Deprecated
        void onNotificationStarted(int notificationId, Notification notification);

        @Deprecated
        void onNotificationCancelled(int notificationId);

        void onNotificationCancelled(int notificationId, boolean dismissedByUser);

        void onNotificationPosted(int notificationId, Notification notification, boolean ongoing);
    }
}
