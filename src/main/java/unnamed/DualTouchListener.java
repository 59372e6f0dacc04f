/*
 * Routes each touch to the fragment's float view manager first. Only when that manager has not
 * started a drag does the touch handler see the event, and its result is then returned.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

public final class DualTouchListener implements View.OnTouchListener {
    public final RuleEditorFragment owner;

    public DualTouchListener(RuleEditorFragment owner) {
        super();
        this.owner = owner;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        var fragment = owner;
        fragment.floatViewManager.onTouch(v, event);
        return !fragment.floatViewManager.dragStarted &&
            fragment.touchHandler.onTouch(v, event);
    }
}
