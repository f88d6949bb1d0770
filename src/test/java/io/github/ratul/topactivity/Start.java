package io.github.ratul.topactivity;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import io.github.ratul.topactivity.services.QuickSettingsTileService;
import io.github.ratul.topactivity.services.WindowChangeService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import overlay.InfoOverlay;

/**
 * Starts the app with Robolectric as its host, doing what Android would: it creates the app, opens
 * the launcher screen, starts the accessibility service and the tile, passes on a window change for
 * -Dpkg and -Dcls, clicks the tile and prints what the overlay shows. Not a test: run it with
 * mvn -q test -Dtest=Start -Dpkg=PACKAGE -Dcls=CLASS
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    @Test
    public void start() {
        Robolectric.buildActivity(SettingsActivity.class).setup();
        WindowChangeService service = Robolectric.setupService(WindowChangeService.class);
        QuickSettingsTileService tile = Robolectric.setupService(QuickSettingsTileService.class);
        tile.onStartListening();
        OverlayTest.windowChange(service, System.getProperty("pkg", "io.github.ratul.topactivity"), System.getProperty("cls", SettingsActivity.class.getName()));
        tile.onClick();
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("Overlay showing: " + InfoOverlay.isShowing());
        System.out.println("App: " + InfoOverlay.appNameView.getText());
        System.out.println("Package: " + InfoOverlay.packageNameView.getText());
        System.out.println("Class: " + InfoOverlay.classNameView.getText());
    }
}
