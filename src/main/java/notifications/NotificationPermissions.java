package notifications;

import android.app.NotificationManager;

/** Whether the app may post notifications. */
public final class NotificationPermissions {
    public static boolean areEnabled(NotificationManager notificationManager) {
        return notificationManager.areNotificationsEnabled();
    }
}
