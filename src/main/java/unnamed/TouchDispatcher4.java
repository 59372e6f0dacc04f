/*
 * Touch listener that passes every event first to the window's float manager. Only while that
 * manager reports no started drag does it pass the event to the drag controller, whose answer
 * becomes the result.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

public final class TouchDispatcher4 implements View.OnTouchListener {
    public final CalendarEventsWnd dispatcher;

    public TouchDispatcher4(CalendarEventsWnd dispatcherView) {
        dispatcher = dispatcherView;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        boolean processed = false;
        final CalendarEventsWnd dispatcherView = this.dispatcher;

        dispatcherView.floatManager.onTouch(view, event);

        // The float manager's return value is ignored, so while a drag is in progress onTouch
        // always reports false.
        if (!dispatcherView.floatManager.dragStarted) {
            processed = dispatcherView.dragController.onTouch(view, event);
        }
        return processed;
    }
}
