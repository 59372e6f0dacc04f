/*
 * Passes every touch on a view to the fragment's floatManager and returns false, so the event is
 * not consumed and the view's own handling still runs.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

public final class TouchForwarder3 implements View.OnTouchListener {
    public final ReorderListFragment target;

    public TouchForwarder3(ReorderListFragment reorderListFragment) {
        this.target = reorderListFragment;
    }

    @Override // android.view.View.OnTouchListener
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        this.target.floatManager.onTouch(view, motionEvent);
        return false;
    }
}
