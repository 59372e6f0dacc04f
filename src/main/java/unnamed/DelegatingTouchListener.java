/*
 * Sends each touch on a TimeSchedulerFragment view first to its float manager, then to its sort
 * touch listener unless a drag has started. The return value reports whether the event was
 * consumed.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

public final class DelegatingTouchListener implements View.OnTouchListener {
    public final TimeSchedulerFragment owner;

    public DelegatingTouchListener(final TimeSchedulerFragment owner) {
        this.owner = owner;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        final TimeSchedulerFragment fragment = owner;
        // Runs first so dragStarted reflects this event before the check below.
        fragment.floatManager.onTouch(view, motionEvent);
        // the swipe listener only gets the event while no drag is running
        return !fragment.floatManager.dragStarted && fragment.sortTouch.onTouch(view, motionEvent);
    }
}
