/*
 * Passes each touch to the owner fragment's float manager, and to its drag controller only when
 * the float manager did not consume it.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

public final class TouchListener implements View.OnTouchListener {
    public final ShortcutListFragment owner;

    public TouchListener(ShortcutListFragment host) {
        owner = host;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        final var host = owner;
        final boolean consumed = host.floatManager.onTouch(v, event);
        return !consumed && host.dragController.onTouch(v, event);
    }
}
