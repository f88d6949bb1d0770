/*
 * Forwards each call unchanged to a Notification or Notification.Action builder, so callers must
 * make sure the device runs API 20 or later first.
 */
package notifications;

import android.app.Notification;
import android.os.Bundle;

/** Builder calls that API 20 added. */
public final class NotificationApi20 {
    public static void addExtras(Notification.Action.Builder builder, Bundle extras) {
        // Extras must be added before buildAction, since the built action takes the builder's
        // state at that moment.
        builder.addExtras(extras);
    }

    public static void addAction(Notification.Builder builder, Notification.Action action) {
        builder.addAction(action);
    }

    public static Notification.Action buildAction(Notification.Action.Builder builder) {
        // The result is what addAction attaches to the notification builder.
        return builder.build();
    }

    public static void setLocalOnly(Notification.Builder builder, boolean localOnly) {
        builder.setLocalOnly(localOnly);
    }

    public static void setGroup(Notification.Builder builder, String groupKey) {
        builder.setGroup(groupKey);
    }

    public static void setSortKey(Notification.Builder builder, String sortKey) {
        builder.setSortKey(sortKey);
    }

    public static void setGroupSummary(Notification.Builder builder, boolean isGroupSummary) {
        builder.setGroupSummary(isGroupSummary);
    }
}
