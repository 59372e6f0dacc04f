/*
 * Static helpers with no shared state: an identity test against ColorUtils2.closedSentinel, a cast
 * to Segment that rejects it, a bracketed join of a string set, and a null-or-empty collection
 * test.
 */
package unnamed;

import android.text.TextUtils;

import java.util.Collection;
import java.util.Set;

public final class ListUtil2 {
    public static final Segment asSegment(Object obj) {
        // The sentinel gets IllegalStateException, and any other non-Segment object fails the
        // cast; null passes through.
        if (ColorUtils2.closedSentinel == obj) {
            throw new IllegalStateException("Does not contain segment");
        }
        return (Segment) obj;
    }

    public static String setToString(Set<String> set) {
        // A null set gives the text null and an empty set gives [].
        return null != set ? '[' + TextUtils.join(",", set) + ']' : "null";
    }

    public static boolean isNullOrEmpty(Collection<?> collection) {
        return null == collection || collection.isEmpty();
    }

    public static final boolean isSentinel(Object obj) {
        return obj == ColorUtils2.closedSentinel;
    }
}
