/*
 * Forwards three API 29 settings, for contextual actions and bubble metadata, to the platform
 * builders.
 */
package notifications;

import android.app.Notification;

/** Builder calls that API 29 added. */
public final class NotificationApi29 {
    public static void setContextual(Notification.Action.Builder builder, boolean isContextual) {
        builder.setContextual(isContextual);
    }

    public static void setAllowSystemGeneratedContextualActions(Notification.Builder builder, boolean allowed) {
        // Passing false keeps the system from adding its own suggested actions to this
        // notification.
        builder.setAllowSystemGeneratedContextualActions(allowed);
    }

    public static void setBubbleMetadata(Notification.Builder builder, Notification.BubbleMetadata data) {
        builder.setBubbleMetadata(data);
    }
}
