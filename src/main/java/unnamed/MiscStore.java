/*
 * JSON file store that files its data under the fixed "misc" category and a name given by the
 * caller.
 */
package unnamed;

import android.content.Context;

public final class MiscStore extends JsonFileStore {

    public MiscStore(Context context, final String name) {
        super(context, "misc", name);
    }
}
