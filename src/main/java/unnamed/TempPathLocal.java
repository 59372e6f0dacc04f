package unnamed;

import android.graphics.Path;

/**
 * Gives each thread its own Path for PathUtils.trimPath.
 */
public final class TempPathLocal extends ThreadLocal {
    @Override
    public final Object initialValue() {
        return new Path();
    }
}
