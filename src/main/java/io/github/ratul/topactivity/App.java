package io.github.ratul.topactivity;

import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.preference.PreferenceManager;
import android.widget.Toast;

import notifications.NotificationManagerHelper;

/**
 * The application. It keeps the shared preferences and the notification helper that the overlay
 * reads through the static instance.
 */
public class App extends Application {
    public static App instance;
    public SharedPreferences prefs;
    public NotificationManagerHelper notificationHelper;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // The default preferences are the ones the settings screen writes.
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        notificationHelper = new NotificationManagerHelper(this);
        // InfoOverlay sizes its window from the screen's width in pixels.
        prefs.edit().putInt("width", getResources().getDisplayMetrics().widthPixels).apply();
        if (Build.VERSION.SDK_INT >= 26) {
            NotificationChannel channel = new NotificationChannel("activity_info", getString(R.string.channel_name), NotificationManager.IMPORTANCE_LOW);
            notificationHelper.notificationManager.createNotificationChannel(channel);
        }
    }

    public static void copyToClipboard(Context context, String text, String message) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText(text, text));
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}
