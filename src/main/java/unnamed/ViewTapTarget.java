/*
 * Binds a title and description, held by MessageConfig, to a non-null view. post runs a
 * ViewSnapshotTask with the caller's callback at once when the view is laid out with non-zero
 * size. Otherwise it registers a OneShotLayoutListener to run the task after layout.
 */
package unnamed;

import android.view.View;
import android.view.ViewTreeObserver;


public final class ViewTapTarget extends MessageConfig {
    public final View targetView;

    public ViewTapTarget(View targetView, String title, String description) {
        super(title, description);
        if (targetView == null) {
            throw new IllegalArgumentException("Given null view to target");
        }
        this.targetView = targetView;
    }

    @Override
    public final void post(Runnable callback) {
        final ViewSnapshotTask viewSnapshotTask = new ViewSnapshotTask(this, callback);
        View v = this.targetView;

        // A view that is laid out but has zero width or height still waits.
        if (v.isLaidOut() && v.getWidth() > 0 && v.getHeight() > 0) {
            viewSnapshotTask.run();
        } else {
            // Wait for the first layout pass before running the task
            ViewTreeObserver treeObserver = v.getViewTreeObserver();
            treeObserver.addOnGlobalLayoutListener(new OneShotLayoutListener(treeObserver, v, viewSnapshotTask));
        }
    }
}
