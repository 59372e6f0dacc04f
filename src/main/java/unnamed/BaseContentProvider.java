/*
 * Abstract ContentProvider base that exposes a shared NO_MATCH constant of zero.
 */
package unnamed;

import android.content.ContentProvider;

public abstract class BaseContentProvider extends ContentProvider {
    public static final int NO_MATCH = 0;
}
