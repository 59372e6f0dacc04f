/*
 * Handles long clicks on a DragView: the press reaches the view's DragListener only when one is
 * set and the last touch point lies inside hitRect; otherwise returning false leaves the click
 * unconsumed.
 */
package unnamed;

import android.view.View;

public final class LongPressListener implements View.OnLongClickListener {
    public final DragView owner;

    public LongPressListener(DragView dragView) {
        owner = dragView;
    }

    @Override
    public final boolean onLongClick(View view) {
        DragView dragView = owner;
        DragView.DragListener dragListener = dragView.listener;
        if (dragListener == null || !dragView.hitRect.contains((int) dragView.touchX, (int) dragView.touchY))
            return false;
        dragListener.onLongPress(dragView);
        return true;
    }
}
