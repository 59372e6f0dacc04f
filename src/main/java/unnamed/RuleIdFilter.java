/*
 * Accepts file names of the form rule_ followed by a numeric id that is not in ids. E.g. with ids
 * {7}, rule_42 passes, while rule_7, rule_42.json and rule_ are rejected.
 */
package unnamed;

import java.util.Set;

public final class RuleIdFilter implements JsonFileStore.FileNameFilter {

    public final Set<Long> ids;

    public RuleIdFilter(Set<Long> ids) {
        this.ids = ids;
    }

    @Override
    public final boolean accept(String filename) {
        if (!filename.startsWith("rule_")) {
            return false;
        }
        String idStr = filename.substring(5);
        try {
            long id = Long.parseLong(idStr);
            return !ids.contains(Long.valueOf(id));
        } catch (NumberFormatException unused) {
            return false;
        }
    }
}
