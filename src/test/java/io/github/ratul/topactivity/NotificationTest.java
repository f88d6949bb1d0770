/*
 * Tests the ongoing notification that InfoOverlay posts when show_notification is on: its text,
 * channel, flag and three buttons, what the buttons do once sent, and that the settings screen's
 * first row turns the switch on.
 */
package io.github.ratul.topactivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Looper;
import android.preference.PreferenceActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import overlay.InfoOverlay;

@RunWith(RobolectricTestRunner.class)
public class NotificationTest {
    private NotificationManager manager;

    @Before
    public void setUp() {
        // Clears static overlay state left by earlier tests, so each test starts with nothing
        // showing.
        OverlayTest.reset();
        manager = (NotificationManager) App.instance.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    private Notification showWithNotification() throws Exception {
        // commit writes at once, so the overlay reads the switch as on when show runs.
        App.instance.prefs.edit().putBoolean("show_notification", true).commit();
        InfoOverlay.show(App.instance, "a.b", "a.b.C");
        // Idling the main looper runs anything show left queued before the notification is read
        // back.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(manager).getNotification(null, 62345);
    }

    @Test
    public void showPostsOngoingNotificationOnlyWhenSwitchedOn() throws Exception {
        InfoOverlay.show(App.instance, "x.y", "x.y.Z");
        shadowOf(Looper.getMainLooper()).idle();
        // With the switch still off, showing the overlay posts nothing.
        assertEquals(0, shadowOf(manager).size());
        Notification notification = showWithNotification();
        assertEquals(1, shadowOf(manager).size());
        assertEquals("a.b", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("a.b.C", notification.extras.getString(Notification.EXTRA_TEXT));
        assertEquals("activity_info", notification.getChannelId());
        // The ongoing flag keeps the user from swiping the notification away.
        assertTrue((notification.flags & Notification.FLAG_ONGOING_EVENT) != 0);
        assertEquals("Package", notification.actions[0].title);
        assertEquals("Class", notification.actions[1].title);
        assertEquals("Stop", notification.actions[2].title);
        // The same activity again leaves the notification as it was.
        assertSame(notification, showWithNotification());
    }

    @Test
    public void actionsCopyAndStop() throws Exception {
        Notification notification = showWithNotification();
        // Sending the first button's intent and idling delivers its broadcast; the clipboard and
        // toast must then hold the package name and its message.
        notification.actions[0].actionIntent.send();
        shadowOf(Looper.getMainLooper()).idle();
        ClipboardManager clipboard = (ClipboardManager) App.instance.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("a.b", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("Package copied", ShadowToast.getTextOfLatestToast());
        // The third button, Stop, must both hide the overlay and remove notification 62345.
        notification.actions[2].actionIntent.send();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(InfoOverlay.isShowing());
        assertNull(shadowOf(manager).getNotification(null, 62345));
    }

    @Test
    public void settingsSwitchTurnsNotificationOn() {
        PreferenceActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        // Clicking row 0 of the preference list toggles the switch, which defaults to false when
        // read.
        activity.getListView().performItemClick(null, 0, 0);
        assertTrue(App.instance.prefs.getBoolean("show_notification", false));
    }
}
