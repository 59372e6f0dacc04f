/*
 * Gives every touch to the window's drag controller first. Once that controller reports a started
 * drag, the scroll controller stops receiving events and the listener returns false; otherwise the
 * scroll controller's answer is returned.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.lorsaza.gphone.ap.trigger.ui.EditTriggersWnd;

public final class EditTriggersTouchListener implements View.OnTouchListener {
    public final EditTriggersWnd owner;

    public EditTriggersTouchListener(EditTriggersWnd owner) {
        super();
        this.owner = owner;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        var wnd = owner;
        wnd.dragController.onTouch(v, event);
        if (!wnd.dragController.dragStarted) {
            return wnd.scrollController.onTouch(v, event);
        }
        return false;
    }
}
