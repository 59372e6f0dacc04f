package unnamed;

import android.app.SharedElementCallback;

/**
 * Plain shared element callback set on the app's windows (API 29+), replacing the one the
 * framework would otherwise keep.
 */
public final class NoopSharedElementCallback extends SharedElementCallback {
}
