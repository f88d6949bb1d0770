/*
 * Passes Icon objects to the builder calls that first took them in API 23.
 */
package notifications;

import android.app.Notification;
import android.app.PendingIntent;
import android.graphics.drawable.Icon;

/** Builder calls that API 23 added. */
public final class NotificationApi23 {
    public static void setLargeIcon(Notification.Builder builder, Icon icon) {
        builder.setLargeIcon(icon);
    }

    public static Notification.Action.Builder createActionBuilder(Icon icon, CharSequence title, PendingIntent intent) {
        // Takes an Icon, where older Action.Builder constructors take a resource id.
        return new Notification.Action.Builder(icon, title, intent);
    }
}
