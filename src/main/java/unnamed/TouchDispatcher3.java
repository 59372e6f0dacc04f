/*
 * Routes a view's touches first to the fragment's floatManager, and then to its dragSorter unless
 * a drag has started.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

public final class TouchDispatcher3 implements View.OnTouchListener {

    public final VolumeRangeFragment host;

    public TouchDispatcher3(VolumeRangeFragment host) {
        this.host = host;
    }

    @Override
    public boolean onTouch(View v, MotionEvent e) {
        VolumeRangeFragment host = this.host;
        // floatManager sees every event, including the one that starts a drag.
        host.floatManager.onTouch(v, e);
        if (host.floatManager.dragStarted) {
            // the sorter gets no events while dragging
            return false;
        } else {
            return host.dragSorter.onTouch(v, e);
        }
    }
}
