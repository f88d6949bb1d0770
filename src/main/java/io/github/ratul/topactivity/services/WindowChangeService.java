package io.github.ratul.topactivity.services;

import android.accessibilityservice.AccessibilityService;
import android.view.accessibility.AccessibilityEvent;

import overlay.InfoOverlay;

/**
 * Remembers the package and class of the last window that came to the front, and passes them on to
 * the overlay while it is showing.
 */
public class WindowChangeService extends AccessibilityService {
    public static String lastPackage;
    public static String lastClass;

    @Override
    public void onAccessibilityEvent(AccessibilityEvent event) {
        if (event.getEventType() != AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED || event.getPackageName() == null || event.getClassName() == null) {
            return;
        }
        lastPackage = event.getPackageName().toString();
        lastClass = event.getClassName().toString();
        if (InfoOverlay.isShowing()) {
            InfoOverlay.show(this, lastPackage, lastClass);
        }
    }

    @Override
    public void onInterrupt() {
    }
}
