package unnamed;

import android.view.WindowInsetsAnimation;
import android.view.animation.Interpolator;

/**
 * Wraps the platform WindowInsetsAnimation constructor in a single static factory method.
 */
public final class InsetsAnimationFactory {

    public static WindowInsetsAnimation createInsetsAnimation(int typeMask, Interpolator interpolator, long durationMillis)
    {
        return new WindowInsetsAnimation(typeMask, interpolator, durationMillis);
    }
}
