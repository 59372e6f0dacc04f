/*
 * Asks a carousel layout manager to recompute item sizes when the observed view's width or height
 * changes. Pure moves are ignored.
 */
package unnamed;

import android.view.View;

import com.google.android.material.carousel.CarouselLayoutManager;

/**
 * Posts a layout recalculation when the view's size changes.
 */
public final class CarouselLayoutChangeListener implements View.OnLayoutChangeListener {
    public final CarouselLayoutManager layoutManager;

    public CarouselLayoutChangeListener(CarouselLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }

    @Override
    public final void onLayoutChange(
            View v,
            int left,
            int top,
            int right,
            int bottom,
            int oldLeft,
            int oldTop,
            int oldRight,
            int oldBottom) {
        // Sizes are compared, not edges. Example: left 0→10 with right 100→110 keeps width 100, so
        // nothing happens.
        if ((right - left) != (oldRight - oldLeft) || (bottom - top) != (oldBottom - oldTop)) {
            CarouselLayoutManager manager = layoutManager;
            // Posting defers the recalculation until after the current layout callback returns.
            v.post(manager::notifyItemSizeChanged);
        }
    }
}
