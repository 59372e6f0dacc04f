/*
 * Holds one Bundle, which may be null, in a final field.
 */
package unnamed;

import android.os.Bundle;

import androidx.annotation.Nullable;

public final class BundleHolder {
    @Nullable
    public final Bundle bundle;

    public BundleHolder(@Nullable Bundle _bundle) {
        bundle = _bundle;
    }
}
