package io.github.ratul.topactivity.services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.service.quicksettings.Tile;
import android.service.quicksettings.TileService;

import overlay.InfoOverlay;

/**
 * The quick settings tile: a click shows or hides the overlay, and the tile is active while the
 * overlay shows.
 */
public class QuickSettingsTileService extends TileService {
    public final TileUpdateReceiver updateReceiver = new TileUpdateReceiver();

    @Override
    public void onStartListening() {
        super.onStartListening();
        // InfoOverlay.show() and hide() send this broadcast whenever the overlay comes or goes.
        IntentFilter filter = new IntentFilter("com.example.topactivity.ACTION_UPDATE_TILE");
        if (Build.VERSION.SDK_INT >= 33) {
            registerReceiver(updateReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(updateReceiver, filter);
        }
        refreshTile();
    }

    @Override
    public void onStopListening() {
        unregisterReceiver(updateReceiver);
        super.onStopListening();
    }

    @Override
    public void onClick() {
        super.onClick();
        if (InfoOverlay.isShowing()) {
            InfoOverlay.hide(this);
        } else if (WindowChangeService.lastPackage != null) {
            // Nothing is shown until the accessibility service has seen a window.
            InfoOverlay.show(this, WindowChangeService.lastPackage, WindowChangeService.lastClass);
        }
        // show() and hide() send the broadcast that refreshes the tile once the overlay has come
        // or gone; the view is attached only after this call returns.
    }

    public void refreshTile() {
        Tile tile = getQsTile();
        if (tile != null) {
            tile.setState(InfoOverlay.isShowing() ? Tile.STATE_ACTIVE : Tile.STATE_INACTIVE);
            tile.updateTile();
        }
    }

    /** Refreshes the tile when the overlay is shown or hidden from elsewhere. */
    public final class TileUpdateReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            refreshTile();
        }
    }
}
