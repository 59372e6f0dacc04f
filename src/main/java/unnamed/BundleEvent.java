package unnamed;

import android.os.Bundle;

/**
 * Bus event carrying a dialog's result bundle to the row whose key matches.
 */
public final class BundleEvent {
    public final String key;
    public final Bundle bundle;

    public BundleEvent(String key, Bundle bundle) {
        this.key = key;
        this.bundle = bundle;
    }
}
