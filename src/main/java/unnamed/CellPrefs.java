/*
 * Returns the JSON-backed preferences store for cell connection data, fetched from or created in
 * ContextCache.
 */
package unnamed;

import com.lorsaza.gphone.ap.main.CoreApp;

public final class CellPrefs {
    public static JsonPrefs getPrefs() {
        return ContextCache.getOrCreate(CoreApp.InstanceHolder.getInstance(), "jpref", "cell_connected");
    }
}
