package unnamed;

import android.view.MotionEvent;
import android.view.View;

/**
 * Touch listener for the battery range list: the float manager sees each event first, and the
 * swipe controller only gets it while no drag is running.
 */
public final class TouchForwarder2 implements View.OnTouchListener {
    public final BatteryRangeListWnd owner;

    public TouchForwarder2(BatteryRangeListWnd owner) {
        this.owner = owner;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        BatteryRangeListWnd wnd = this.owner;
        wnd.floatViewManager.onTouch(view, event);
        return !wnd.floatViewManager.dragStarted && wnd.dragController.onTouch(view, event);
    }
}
