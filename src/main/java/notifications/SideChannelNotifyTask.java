package notifications;

import android.app.Notification;

/** A notification waiting to be handed on to the side channel. */
public final class SideChannelNotifyTask {
    public final String packageName;
    public final Notification notification;

    public SideChannelNotifyTask(String packageName, Notification notification) {
        this.packageName = packageName;
        this.notification = notification;
    }
}
