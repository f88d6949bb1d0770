/*
 * Drags the overlay window with a finger by shifting its layout params by how far the touch has
 * moved since ACTION_DOWN. The start values are kept in static fields on InfoOverlay.
 */
package overlay;

import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

public final class DragTouchListener implements View.OnTouchListener {
    @Override // android.view.View.OnTouchListener
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        int rawX = (int) motionEvent.getRawX();
        int rawY = (int) motionEvent.getRawY();
        int action = motionEvent.getAction();
        // Down stores the finger position and the window offset, and returns true so that the move
        // events that follow are delivered here.
        if (action == MotionEvent.ACTION_DOWN) {
            InfoOverlay.touchDownX = rawX;
            InfoOverlay.touchDownY = rawY;
            WindowManager.LayoutParams params = InfoOverlay.layoutParams;
            InfoOverlay.startParamX = params.x;
            InfoOverlay.startParamY = params.y;
            return true;
        } else if (action == MotionEvent.ACTION_MOVE) {
            // Example: a down at (100, 200) with offset (0, 0), then a move to (130, 180), gives
            // offset (30, -20).
            int deltaX = rawX - InfoOverlay.touchDownX;
            int deltaY = rawY - InfoOverlay.touchDownY;
            WindowManager.LayoutParams params = InfoOverlay.layoutParams;
            params.x = InfoOverlay.startParamX + deltaX;
            params.y = InfoOverlay.startParamY + deltaY;
            InfoOverlay.windowManager.updateViewLayout(view, params);
            return true;
        } else {
            return false;
        }
    }
}
