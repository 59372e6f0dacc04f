/*
 * Orders two objects, cast to String, by natural lexicographic string order.
 */
package unnamed;

import java.util.Comparator;

public final class AlarmIdComparator implements Comparator {
    @Override
    public final int compare(Object str, Object str2) {
        return ((String) str).compareTo((String) str2);
    }
}
