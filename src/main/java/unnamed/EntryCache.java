/*
 * Static holder for a list of entries, each with an enabled flag, a label and a value, plus the
 * time of the last update.
 */
package unnamed;

import java.util.ArrayList;

public final class EntryCache {
    public static ArrayList<CacheEntry> entries;
    public static long lastUpdated;

    public static final class CacheEntry {
        public boolean enabled;
        public String label;
        public String value;
    }
}
