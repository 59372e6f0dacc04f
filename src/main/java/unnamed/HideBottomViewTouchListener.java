/*
 * Slides a bottom view back into sight when touch exploration is turned on and the hide behavior
 * has scrolled it away. This keeps the view reachable while an accessibility service is exploring
 * the screen.
 */
package unnamed;

import android.view.View;
import android.view.accessibility.AccessibilityManager;

import androidx.annotation.NonNull;

import com.google.android.material.behavior.HideBottomViewOnScrollBehavior;

public final class HideBottomViewTouchListener implements AccessibilityManager.TouchExplorationStateChangeListener {
  @NonNull public final HideBottomViewOnScrollBehavior hideBehavior;
  @NonNull public final View targetView;

  public HideBottomViewTouchListener(
      @NonNull HideBottomViewOnScrollBehavior hideBottomViewOnScrollBehavior,
      @NonNull View targetView) {
    hideBehavior = hideBottomViewOnScrollBehavior;
    this.targetView = targetView;
  }

  @Override
  public final void onTouchExplorationStateChanged(boolean enabled) {
    // Turning exploration off, or a view that is already showing, leaves the view where it is.
    if (enabled && hideBehavior.isScrolledDown()) {
      hideBehavior.slideUp(targetView);
    }
  }
}
