/*
 * Wraps construction of WindowInsetsAnimation.Bounds, passing the lower bound first and the upper
 * bound second.
 */
package unnamed;

import android.graphics.Insets;
import android.view.WindowInsetsAnimation;

public final class BoundsFactory {
    public static WindowInsetsAnimation.Bounds create(Insets a, Insets b) {
        return new WindowInsetsAnimation.Bounds(a, b);
    }
}
