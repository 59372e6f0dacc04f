/*
 * Touch listener that passes every event to the fragment's float manager and never consumes it.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

public final class TouchForwarder implements View.OnTouchListener {
    public final RuleListFragment2 target;

    public TouchForwarder(RuleListFragment2 ruleListFragment2) {
        this.target = ruleListFragment2;
    }

    @Override // android.view.View.OnTouchListener
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        this.target.floatManager.onTouch(view, motionEvent);
        // Returning false lets the view's own touch handling still run after forwarding.
        return false;
    }
}
