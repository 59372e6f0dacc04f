package unnamed;

import android.view.MotionEvent;
import android.view.View;

/**
 * Sends each touch to a fragment's float manager first. While a drag is active the event is left
 * unconsumed. Otherwise the drag controller decides whether the event is consumed.
 */
public final class TouchRouter implements View.OnTouchListener {
    public final SunriseConditionFragment fragment;

    public TouchRouter(SunriseConditionFragment sunriseConditionFragment) {
        this.fragment = sunriseConditionFragment;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        SunriseConditionFragment fragment = this.fragment;
        // The float manager must see every event, even during a drag, so it can track drag state.
        fragment.floatManager.onTouch(view, motionEvent);
        if (fragment.floatManager.dragStarted) {
            return false;
        }
        return fragment.dragController.onTouch(view, motionEvent);
    }
}
