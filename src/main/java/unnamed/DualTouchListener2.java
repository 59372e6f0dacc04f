/*
 * Sends every touch to the list's drag controller first and forwards it to the ordinary touch
 * listener only while no drag has started.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

public final class DualTouchListener2 implements View.OnTouchListener {
    public final SortableList owner;

    public DualTouchListener2(SortableList sortableList) {
        this.owner = sortableList;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        final SortableList sortableList = this.owner;
        sortableList.dragController.onTouch(view, motionEvent);
        // Once dragStarted is set, touchListener is skipped and the event is reported as not
        // consumed.
        return !sortableList.dragController.dragStarted && sortableList.touchListener.onTouch(view, motionEvent);
    }
}
