/*
 * Listener that slides a scrolled-out view back in when touch exploration turns on, provided the
 * HideViewOnScrollBehavior is set to be disabled under touch exploration.
 */
package unnamed;

import android.view.View;
import android.view.accessibility.AccessibilityManager;

import com.google.android.material.behavior.HideViewOnScrollBehavior;

public final class TouchExplorationListener implements AccessibilityManager.TouchExplorationStateChangeListener
{
    public final HideViewOnScrollBehavior behavior;
    
    public final View view;
    
    public TouchExplorationListener(final HideViewOnScrollBehavior paramHideBehavior, final View paramView) {
        this.behavior = paramHideBehavior;
        this.view = paramView;
    }

    @Override
    public final void onTouchExplorationStateChanged(final boolean paramBoolean) {
        // Turning exploration off, or a view that is not scrolled out, leaves the view as it is.
        if (this.behavior.isDisabledOnTouchExploration() && paramBoolean && this.behavior.isScrolledOut()) {
            this.behavior.slideIn(this.view);
        }
    }
}
