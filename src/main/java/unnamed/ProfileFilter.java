/*
 * File-name filter that accepts a "prof_" name whose number is absent from the given id set. For
 * example, "prof_42" passes with ids {7} and fails with ids {42}.
 */
package unnamed;

import java.util.Set;

public final class ProfileFilter implements JsonFileStore.FileNameFilter {
    public final Set ids;

    public ProfileFilter(Set ids) {
        this.ids = ids;
    }

    @Override // unnamed.JsonFileStore.FileNameFilter
    public final boolean accept(String key) {
        boolean contains;
        if (!key.startsWith("prof_")) {
            return false;
        }
        // A non-numeric or empty remainder throws NumberFormatException and is rejected; the
        // parsed value is boxed as Long, so the set must hold Long values to match.
        String idText = key.substring(5);
        try {
            long parseLong = Long.parseLong(idText);
            contains = this.ids.contains(parseLong);
        } catch (NumberFormatException e) {
            return false;
        }
        if (!contains) {
            return true;
        }
        return false;
    }
}
