/*
 * Tests the quick settings tile against InfoOverlay: a click shows the last window the
 * accessibility service saw, a second click hides it, and the tile state follows the overlay even
 * when the close button hides it.
 */
package io.github.ratul.topactivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.service.quicksettings.Tile;

import io.github.ratul.topactivity.services.QuickSettingsTileService;
import io.github.ratul.topactivity.services.WindowChangeService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import overlay.InfoOverlay;

@RunWith(RobolectricTestRunner.class)
public class TileTest {
    private QuickSettingsTileService tile;

    @Before
    public void setUp() {
        OverlayTest.reset();
        tile = Robolectric.setupService(QuickSettingsTileService.class);
        // onStartListening registers the receiver for the tile-update broadcast; without it the
        // tile state would not follow show and hide.
        tile.onStartListening();
    }

    private void click() {
        tile.onClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void clickShowsLastSeenActivityThenHides() {
        // No window has been seen yet, so the click shows nothing.
        click();
        assertNull(InfoOverlay.overlayView);
        OverlayTest.windowChange(Robolectric.setupService(WindowChangeService.class), "a.b", "a.b.C");
        click();
        assertTrue(InfoOverlay.isShowing());
        assertEquals("a.b.C", InfoOverlay.classNameView.getText().toString());
        // The tile turns active only after the broadcast from show is delivered, which the idle in
        // click allows.
        assertEquals(Tile.STATE_ACTIVE, tile.getQsTile().getState());
        click();
        assertFalse(InfoOverlay.isShowing());
        assertEquals(Tile.STATE_INACTIVE, tile.getQsTile().getState());
    }

    @Test
    public void hideFromElsewhereTurnsTileInactive() {
        OverlayTest.windowChange(Robolectric.setupService(WindowChangeService.class), "a.b", "a.b.C");
        click();
        InfoOverlay.overlayView.findViewById(R.id.closeBtn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Hiding through the overlay's close button still reaches the tile through the same
        // broadcast.
        assertEquals(Tile.STATE_INACTIVE, tile.getQsTile().getState());
    }
}
