/*
 * Feeds every touch to the window's float manager, then to the drag controller unless a drag has
 * begun. While dragging, the drag controller is skipped and false is returned.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.lorsaza.gphone.ap.trigger.ui.EditRuleWnd;

public final class EditRuleTouchListener implements View.OnTouchListener {
    public final EditRuleWnd owner;

    public EditRuleTouchListener(EditRuleWnd owner) {
        super();
        this.owner = owner;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        var wnd = owner;
        wnd.floatManager.onTouch(v, event);
        return !wnd.floatManager.dragStarted && wnd.dragController.onTouch(v, event);
    }
}
