/*
 * Redraws a determinate progress drawable on each animator update, but only while the spec's
 * hasWavyEffect(true) is true, waveSpeed is not zero and the drawable is visible.
 */
package unnamed;

import android.animation.ValueAnimator;

import com.google.android.material.progressindicator.BaseProgressIndicatorSpec;
import com.google.android.material.progressindicator.DeterminateDrawable;

public final class ProgressUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final DeterminateDrawable drawable;
    public final BaseProgressIndicatorSpec spec;

    public ProgressUpdateListener(DeterminateDrawable determinateDrawable, BaseProgressIndicatorSpec baseProgressIndicatorSpec) {
        this.drawable = determinateDrawable;
        this.spec = baseProgressIndicatorSpec;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        BaseProgressIndicatorSpec spec = this.spec;
        // The spec is checked on every frame, so a changed waveSpeed takes effect on the next
        // update.
        if (spec.hasWavyEffect(true) && spec.waveSpeed != 0 && this.drawable.isVisible()) {
            this.drawable.invalidateSelf();
        }
    }
}
