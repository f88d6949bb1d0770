package notifications;

import android.app.PendingIntent;
import android.os.Bundle;

import androidx.core.graphics.drawable.IconCompat;

/**
 * One notification button. The icon is made from iconResId when the notification is built.
 */
public final class NotificationAction {
    public IconCompat icon;
    public final int iconResId;
    public final CharSequence title;
    public final PendingIntent actionIntent;
    public Bundle extras;
    public boolean allowGeneratedReplies;
    public boolean showsUserInterface;

    public NotificationAction(int iconResId, CharSequence title, PendingIntent actionIntent) {
        this.iconResId = iconResId;
        this.title = title;
        this.actionIntent = actionIntent;
    }
}
