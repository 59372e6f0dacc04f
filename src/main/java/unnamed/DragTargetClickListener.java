/*
 * On a click, decides from the drag's current offset which DragListener callback to fire for the
 * given DragView: reaching the centre, reaching the target, or being released.
 */
package unnamed;

import android.graphics.Rect;
import android.view.View;

public final class DragTargetClickListener implements View.OnClickListener {
    public final DragView target;

    public DragTargetClickListener(DragView target) {
        this.target = target;
    }

    @Override
    public void onClick(View view) {
        final DragView drag = target;
        final Rect bounds = drag.bounds;
        final DragView.DragListener listener = drag.listener;
        // Does nothing without a listener or a target position, or while the drag is inactive.
        if(listener == null || drag.targetPos == null || !drag.active) {
            return;
        }
        // Offsets are truncated to int before measuring, and the centre test wins, so a point
        // inside both radii counts as the centre.
        final boolean inCenter = DragView.distance(bounds.centerX(), bounds.centerY(), (int) drag.offsetX, (int) drag.offsetY) <= drag.centerRadius;
        final boolean atTarget = DragView.distance(drag.targetPos[0], drag.targetPos[1], (int) drag.offsetX, (int) drag.offsetY) <= drag.targetRadius;
        if(inCenter) {
            drag.active = false;
            listener.onCenterReached(drag);
        } else if(atTarget) {
            listener.onTargetReached(drag);
        } else if(drag.cancelOnRelease) {
            drag.active = false;
            listener.onReleased(drag);
        }
    }
}
