/*
 * Returns ProfileStoreImpl's profile store, or throws whatever WebViewFeatureInternal supplies
 * when its guard condition is false.
 */
package unnamed;

import androidx.webkit.ProfileStore;
import androidx.webkit.internal.ProfileStoreImpl;
import androidx.webkit.internal.WebViewFeatureInternal;

public final class ProfileStoreProvider {
    public static ProfileStore getProfileStore() {
        if (!WebViewFeatureInternal.鷐.羻()) {
            throw WebViewFeatureInternal.蠲();
        }
        return ProfileStoreImpl.蠲();
    }
}
