/*
 * Forwards two API 24 builder settings unchanged.
 */
package notifications;

import android.app.Notification;

/** Builder calls that API 24 added. */
public final class NotificationApi24 {
    public static void setAllowGeneratedReplies(Notification.Action.Builder builder, boolean allowGeneratedReplies) {
        builder.setAllowGeneratedReplies(allowGeneratedReplies);
    }

    /**
     * History is the list of earlier replies shown under the notification, most recent first.
     */
    public static void setRemoteInputHistory(Notification.Builder builder, CharSequence[] history) {
        builder.setRemoteInputHistory(history);
    }
}
