/*
 * Forwards each touch to the two listeners of a GestureHost.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

public final class TouchListener implements View.OnTouchListener {
    public final GestureHost owner;

    public TouchListener(GestureHost host) {
        owner = host;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        final var host = owner;
        host.primaryListener.onTouch(v, event);
        // The primary listener always sees the event. The secondary one runs only when the
        // primary's consumed flag is false, and only its result is returned.
        return !host.primaryListener.consumed && host.secondaryListener.onTouch(v, event);
    }
}
