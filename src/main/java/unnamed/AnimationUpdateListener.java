/*
 * Passes each animated value of a ValueAnimator to the target's setProgress, so the animation
 * drives the target's progress; the animator must yield Float values, or the cast fails.
 */
package unnamed;

import android.animation.ValueAnimator;

public final class AnimationUpdateListener
        implements ValueAnimator.AnimatorUpdateListener {
    public final AnimationHost.Target owner;

    public AnimationUpdateListener(AnimationHost.Target target) {
        owner = target;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        float floatValue = (Float) valueAnimator.getAnimatedValue();
        owner.setProgress(floatValue);
    }
}
