/*
 * Sets an action's semantic type, an Action.SEMANTIC_ACTION_ constant, on API 28 and later.
 */
package notifications;

import android.app.Notification;

/** Builder calls that API 28 added. */
public final class NotificationApi28 {
    public static void setSemanticAction(Notification.Action.Builder builder, int semanticAction) {
        builder.setSemanticAction(semanticAction);
    }
}
