/*
 * Drives InfoOverlay through its static fields: label lookup and caching as window changes arrive,
 * staying hidden when nothing is showing, the close button, dragging, long-press copying and how
 * the window width is chosen. Each test resets the shared static state first, and helpers idle the
 * main looper after each step so queued work has run before the asserts.
 */
package io.github.ratul.topactivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.accessibility.AccessibilityEvent;

import io.github.ratul.topactivity.services.WindowChangeService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import overlay.InfoOverlay;

@RunWith(RobolectricTestRunner.class)
public class OverlayTest {
    /** The overlay lives in static fields, which outlast one test's app. */
    public static void reset() {
        InfoOverlay.windowManager = null;
        InfoOverlay.overlayView = null;
        // Clearing labelCache keeps a label looked up, or planted, in one test from deciding the
        // app name in the next.
        InfoOverlay.labelCache.clear();
        // Clearing the last window means a tile click shows nothing until a test sends a window
        // change.
        WindowChangeService.lastPackage = null;
        WindowChangeService.lastClass = null;
    }

    public static void windowChange(WindowChangeService service, String packageName, String className) {
        // Builds the same event type the system sends when a window comes to the front; other
        // types are ignored by the service.
        AccessibilityEvent event = AccessibilityEvent.obtain(AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED);
        event.setPackageName(packageName);
        event.setClassName(className);
        service.onAccessibilityEvent(event);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void show(String packageName, String className) {
        InfoOverlay.show(App.instance, packageName, className);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Before
    public void setUp() {
        reset();
    }

    @Test
    public void windowChangeUpdatesShowingOverlay() {
        WindowChangeService service = Robolectric.setupService(WindowChangeService.class);
        show("a.b", "a.b.C");
        // The test app's own package resolves to its label, Activity Info Overlay.
        windowChange(service, "io.github.ratul.topactivity", "io.github.ratul.topactivity.SettingsActivity");
        assertEquals("Activity Info Overlay", InfoOverlay.appNameView.getText().toString());
        assertEquals("io.github.ratul.topactivity", InfoOverlay.packageNameView.getText().toString());
        assertEquals("io.github.ratul.topactivity.SettingsActivity", InfoOverlay.classNameView.getText().toString());
        // A package that is not installed is expected to show as Unknown.
        windowChange(service, "com.example.missing", "com.example.missing.Main");
        assertEquals("Unknown", InfoOverlay.appNameView.getText().toString());
        // A package seen before is not looked up again.
        InfoOverlay.labelCache.put("io.github.ratul.topactivity", "Cached");
        windowChange(service, "io.github.ratul.topactivity", "io.github.ratul.topactivity.SettingsActivity");
        assertEquals("Cached", InfoOverlay.appNameView.getText().toString());
    }

    @Test
    public void windowChangeWhileHiddenShowsNothing() {
        // With nothing showing, the event only records the last window and no view is made.
        windowChange(Robolectric.setupService(WindowChangeService.class), "a.b", "a.b.C");
        assertNull(InfoOverlay.overlayView);
        assertEquals("a.b", WindowChangeService.lastPackage);
    }

    @Test
    public void closeButtonHidesOverlay() {
        show("a.b", "a.b.C");
        assertTrue(InfoOverlay.isShowing());
        InfoOverlay.overlayView.findViewById(R.id.closeBtn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(InfoOverlay.isShowing());
    }

    @Test
    public void dragMovesWindowByFingerOffset() {
        show("a.b", "a.b.C");
        // Inside the padding, where no text or button takes the touch.
        InfoOverlay.overlayView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 2, 2, 0));
        // The finger moves from (2, 2) to (32, 52), 30 right and 50 down, and the window is
        // expected at x 30 and y 50, the same offset.
        InfoOverlay.overlayView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 32, 52, 0));
        assertEquals(30, InfoOverlay.layoutParams.x);
        assertEquals(50, InfoOverlay.layoutParams.y);
    }

    @Test
    public void longPressCopiesPackageAndClass() {
        show("a.b", "a.b.C");
        ClipboardManager clipboard = (ClipboardManager) App.instance.getSystemService(Context.CLIPBOARD_SERVICE);
        // A long press on each text copies its value and shows a toast naming what was copied.
        InfoOverlay.packageNameView.performLongClick();
        assertEquals("a.b", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("Package copied", ShadowToast.getTextOfLatestToast());
        InfoOverlay.classNameView.performLongClick();
        assertEquals("a.b.C", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("Class copied", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void widthComesFromUserWidthElseScreenWidth() {
        // App.onCreate stored the screen width in pixels under width.
        assertEquals(App.instance.getResources().getDisplayMetrics().widthPixels, App.instance.prefs.getInt("width", 0));
        App.instance.prefs.edit().putInt("width", 2000).commit();
        show("a.b", "a.b.C");
        // 715 is the width the overlay derives from a stored width of 2000 when no user_width is
        // set.
        assertEquals(715, InfoOverlay.layoutParams.width);
        InfoOverlay.hide(App.instance);
        shadowOf(Looper.getMainLooper()).idle();
        // Once user_width is set, it is used as the window width as is.
        App.instance.prefs.edit().putInt("user_width", 500).commit();
        show("a.b", "a.b.C");
        assertEquals(500, InfoOverlay.layoutParams.width);
    }
}
