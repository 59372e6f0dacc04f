/*
 * Routes each touch on the profile editor first to its float manager. Only when that manager has
 * not started a drag does the drag controller see the event, and its result becomes the return
 * value.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.lorsaza.gphone.ap.mode.ui.EditProfileWnd;

public final class EditProfileTouchListener implements View.OnTouchListener {

    public final EditProfileWnd wnd;

    public EditProfileTouchListener(EditProfileWnd wnd) {
        this.wnd = wnd;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        boolean handled = false;
        EditProfileWnd wnd = this.wnd;
        wnd.floatManager.onTouch(v, event);
        if (!wnd.floatManager.dragStarted) {
            handled = wnd.dragController.onTouch(v, event);
        }
        return handled;
    }
}
