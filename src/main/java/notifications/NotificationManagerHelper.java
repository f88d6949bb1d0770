package notifications;

import android.app.NotificationManager;
import android.content.Context;

/**
 * The app's notification manager, and the side channel that is made once, under sideChannelLock,
 * when a notification asks for it.
 */
public final class NotificationManagerHelper {
    public static final Object sideChannelLock = new Object();
    public static SideChannelManager sideChannelManager;
    public final Context context;
    public final NotificationManager notificationManager;

    public NotificationManagerHelper(Context context) {
        this.context = context;
        this.notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }
}
