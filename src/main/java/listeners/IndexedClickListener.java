package listeners;

import android.content.Context;
import android.view.View;

import overlay.InfoOverlay;

/**
 * A click listener whose action is chosen by index. Index 4 is the overlay's close button.
 */
public final class IndexedClickListener implements View.OnClickListener {
    public final int index;
    public final Context context;

    public IndexedClickListener(int index, Context context) {
        this.index = index;
        this.context = context;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        if (this.index == 4) {
            InfoOverlay.hide(this.context);
        }
    }
}
