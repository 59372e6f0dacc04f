/*
 * Shared-element callback that overrides nothing and keeps every default behaviour.
 */
package unnamed;

import androidx.core.app.SharedElementCallback;

public final class EmptySharedElementCallback extends SharedElementCallback {
}
