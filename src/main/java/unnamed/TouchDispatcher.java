/*
 * Routes touches on a ProfileStateFragment list to two controllers in turn. Each event first goes
 * to floatViewManager. While that controller reports dragStarted, the event is left unconsumed.
 * Otherwise dragController gets the event, and its return value decides whether the touch is
 * consumed.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

public final class TouchDispatcher implements View.OnTouchListener {

    public final ProfileStateFragment fragment;

    public TouchDispatcher(ProfileStateFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        ProfileStateFragment fragment = this.fragment;
        DragSortController dragSortHeaderViewsController = fragment.floatViewManager;
        if (dragSortHeaderViewsController == null) {
            dragSortHeaderViewsController = null;
        }
        dragSortHeaderViewsController.onTouch(view, motionEvent);
        DragSortController dragSortHeaderViewsController2 = fragment.floatViewManager;
        // Returning false lets the touched view's own touch handling run during a drag.
        if ((dragSortHeaderViewsController2 != null ? dragSortHeaderViewsController2 : null).dragStarted) {
            return false;
        }
        DragController dragController = fragment.dragController;
        if (dragController == null) {
            dragController = null;
        }
        if (dragController.onTouch(view, motionEvent)) {
            return true;
        }
        return false;
    }
}
