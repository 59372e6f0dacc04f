/*
 * Runs a callback on a view once, after the next global layout pass, removing itself from the tree
 * observer before the callback runs.
 */
package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import android.view.View;
import android.view.ViewTreeObserver;

public final class GlobalLayoutOnce implements ViewTreeObserver.OnGlobalLayoutListener {
    public final View view;
    public final ViewTreeObserver observer;
    public final Function1<View, Unit> callback;

    public GlobalLayoutOnce(View view, ViewTreeObserver observer, Function1<? super View, Unit> callback) {
        this.view = view;
        this.observer = observer;
        this.callback = (Function1<View, Unit>) callback;
    }

    @Override
    public final void onGlobalLayout() {
        ViewTreeObserver observer = this.observer;
        boolean isObserverAlive = observer.isAlive();
        View view = this.view;
        // A stored observer can be dead once the view's tree observer is replaced, so the view's
        // current observer is fetched; removing a listener from a dead observer throws
        // IllegalStateException.
        if (!isObserverAlive) {
            observer = view.getViewTreeObserver();
        }
        if (observer != null && observer.isAlive()) {
            observer.removeOnGlobalLayoutListener(this);
        }
        // Removal comes first, so a layout that the callback triggers does not call this listener
        // again.
        Function1<View, Unit> function1 = this.callback;
        function1.invoke(view);
    }
}
