/*
 * Handles the broadcasts behind the notification's buttons: an intent carrying command 2 hides the
 * overlay and cancels notification 62345, and any other intent copies its text extra to the
 * clipboard and toasts its message extra.
 */
package io.github.ratul.topactivity.receivers;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import io.github.ratul.topactivity.App;

import overlay.InfoOverlay;

/**
 * Takes the notification's actions: Package and Class copy their text, Stop (command 2) hides the
 * overlay and removes the notification.
 */
public class NotificationReceiver extends BroadcastReceiver {
    public static PendingIntent createCopyIntent(Context context, int requestCode, String text, String message) {
        Intent intent = new Intent(context, NotificationReceiver.class);
        intent.putExtra("text", text);
        intent.putExtra("message", message);
        // Intents that differ only in extras match the same PendingIntent, so each button needs
        // its own requestCode; FLAG_UPDATE_CURRENT then swaps in the newest text.
        return PendingIntent.getBroadcast(context, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getIntExtra("command", 0) == 2) {
            InfoOverlay.hide(context);
            App.instance.notificationHelper.notificationManager.cancel(null, 62345);
        } else {
            App.copyToClipboard(context, intent.getStringExtra("text"), intent.getStringExtra("message"));
        }
    }
}
