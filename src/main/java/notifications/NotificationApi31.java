/*
 * Makes an action ask for device unlock before it runs; needs API 31.
 */
package notifications;

import android.app.Notification;

/** Builder calls that API 31 added. */
public final class NotificationApi31 {
    public static void setAuthenticationRequired(Notification.Action.Builder builder, boolean authenticationRequired) {
        builder.setAuthenticationRequired(authenticationRequired);
    }
}
