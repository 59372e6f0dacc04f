/*
 * Each thread lazily gets its own PathMeasure instance.
 */
package unnamed;

import android.graphics.PathMeasure;

public final class PathMeasureLocal extends ThreadLocal {
    @Override
    public final Object initialValue() {
        return new PathMeasure();
    }
}
