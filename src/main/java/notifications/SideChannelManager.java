/*
 * Sends notifications out as broadcasts from a background looper, so whoever posts message 0 to
 * the handler does not wait for the send.
 */
package notifications;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

/**
 * Hands notifications on to the side channel from a thread of its own. Message 0 carries a
 * SideChannelNotifyTask.
 */
public final class SideChannelManager implements Handler.Callback {
    public final Context context;
    public final Handler handler;

    public SideChannelManager(Context context) {
        this.context = context;
        HandlerThread thread = new HandlerThread("NotificationSideChannel");
        // The thread must be started before getLooper, which returns null for a thread that is not
        // alive.
        thread.start();
        this.handler = new Handler(thread.getLooper(), this);
    }

    @Override // android.os.Handler.Callback
    public boolean handleMessage(Message message) {
        if (message.what != 0) {
            // Returning false lets the Handler fall back to its own handleMessage.
            return false;
        }
        // obj must be a SideChannelNotifyTask, or this cast throws.
        SideChannelNotifyTask task = (SideChannelNotifyTask) message.obj;
        Intent intent = new Intent("android.support.BIND_NOTIFICATION_SIDE_CHANNEL");
        intent.putExtra("packageName", task.packageName);
        intent.putExtra("id", 62345);
        intent.putExtra("notification", task.notification);
        this.context.sendBroadcast(intent);
        return true;
    }
}
