/*
 * Passes each touch to the owner's floatManager first, and to its touchHandler only while no drag
 * has started; the event is consumed only when touchHandler returns true.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

public final class TouchDispatcher2 implements View.OnTouchListener {
    public final AppPickerWnd owner;

    public TouchDispatcher2(AppPickerWnd owner) {
        this.owner = owner;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        owner.floatManager.onTouch(v, event);
        return !owner.floatManager.dragStarted && owner.touchHandler.onTouch(v, event);
    }
}
