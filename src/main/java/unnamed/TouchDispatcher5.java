/*
 * Touch listener that feeds events to a window's float view manager and, unless that started a
 * drag, to its drag controller.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

public final class TouchDispatcher5 implements View.OnTouchListener {
    
    public final TimeEventListWnd delegate;
    
    public TouchDispatcher5(TimeEventListWnd delegate) {
        this.delegate = delegate;
    }
    
    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        TimeEventListWnd wnd = this.delegate;
        wnd.floatViewManager.onTouch(view, event);
        // Once dragStarted is set, the drag controller never sees the event and false is returned.
        boolean result = !wnd.floatViewManager.dragStarted && wnd.dragController.onTouch(view, event);
        return result;
    }
}
