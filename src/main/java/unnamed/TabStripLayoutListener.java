/*
 * One-shot layout listener: on the first global layout it unregisters itself, then syncs the tab
 * strip's selection and scroll position with the pager's current item.
 */
package unnamed;

import android.view.ViewTreeObserver;

import com.astuetz.viewpager.extensions.PagerSlidingTabStrip;

public final class TabStripLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
  public final PagerSlidingTabStrip strip;
  public final ViewTreeObserver observer;

  public TabStripLayoutListener(PagerSlidingTabStrip strip, ViewTreeObserver observer) {
    this.strip = strip;
    this.observer = observer;
  }

  @Override public final void onGlobalLayout() {
    // The observer captured at registration may no longer be alive; the strip's current observer
    // is used instead.
    ViewTreeObserver vto = observer.isAlive() ? observer : strip.getViewTreeObserver();

    if (vto != null) {
      if (vto.isAlive()) {
        vto.removeOnGlobalLayoutListener(this);
      }
    }

    // Must run before currentPosition is overwritten, since the old position is passed in
    // alongside the new one.
    strip.updateTabSelection(strip.currentPosition, strip.pager.getCurrentItem());
    strip.currentPosition = strip.pager.getCurrentItem();
    strip.scrollToChild(strip.currentPosition, 0);
  }
}
