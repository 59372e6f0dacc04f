/*
 * Watches global layout passes and calls back with the view and its visibility only when that
 * visibility differs from the value stored in the shared IntValue.
 */
package unnamed;

import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Calls the callback with the view and its new visibility whenever a layout pass finds the
 * visibility changed.
 */
public final class LayoutVisibilityListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final View view;
    public final IntValue lastVisibility;
    public final TwoArgFunction callback;
    public final ViewTreeObserver observer;

    public LayoutVisibilityListener(View view, IntValue lastVisibility, TwoArgFunction callback, ViewTreeObserver observer) {
        this.view = view;
        this.lastVisibility = lastVisibility;
        this.callback = callback;
        this.observer = observer;
    }

    @Override
    public final void onGlobalLayout() {
        final int visibility = view.getVisibility();
        // Whoever creates the listener sets the starting value; if it already matches, the first
        // layout pass makes no call.
        if (visibility != lastVisibility.value) {
            // The new value is stored before the callback, so a layout pass triggered by the
            // callback does not report the same change again.
            lastVisibility.value = visibility;
            callback.invoke2(view, visibility);
        }
    }
}
