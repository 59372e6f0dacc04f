/*
 * Animates a view's height: on each animator frame, the current value becomes the height in the
 * stored LayoutParams, which are set back on the view so that it lays out again.
 */
package unnamed;

import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;

public final class HeightAnimListener implements ValueAnimator.AnimatorUpdateListener {
    public final ViewGroup.LayoutParams params;
    public final View targetView;

    public HeightAnimListener(final View view, final ViewGroup.LayoutParams params) {
        this.params = params;
        this.targetView = view;
    }

    @Override
    public final void onAnimationUpdate(final ValueAnimator valueAnimator) {
        // Needs integer animated values, as ValueAnimator.ofInt produces; a float animator throws
        // ClassCastException here.
        final int val = (int)valueAnimator.getAnimatedValue();
        final ViewGroup.LayoutParams params = this.params;

        params.height = val;
        this.targetView.setLayoutParams(params);
    }
}
