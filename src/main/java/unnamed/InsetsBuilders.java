/*
 * Creates a WindowInsets.Builder seeded with the given insets.
 */
package unnamed;

import android.view.WindowInsets;

public final class InsetsBuilders {
    public static WindowInsets.Builder newBuilder(WindowInsets windowInsets ) {
        return new WindowInsets.Builder(windowInsets);
    }
}
