/*
 * Global layout listener that removes itself on the first layout callback and then runs a
 * ViewSnapshotTask once.
 */
package unnamed;

import android.view.View;
import android.view.ViewTreeObserver;

public final class OneShotLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final ViewTreeObserver treeObserver;
    public final View view;
    public final ViewSnapshotTask action;

    public OneShotLayoutListener(ViewTreeObserver treeObserver, View view, ViewSnapshotTask action) {
        this.treeObserver = treeObserver;
        this.view = view;
        this.action = action;
    }

    @Override
    public final void onGlobalLayout() {
        (!this.treeObserver.isAlive() ? this.view.getViewTreeObserver() : this.treeObserver).removeOnGlobalLayoutListener(this);
        // The listener is removed before the task runs, so a layout caused by the task does not
        // run it again.
        this.action.run();
    }
}
