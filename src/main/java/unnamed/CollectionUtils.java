/*
 * Returns an iterable's size when it is a Collection; any other iterable gets the caller's
 * default, without being iterated.
 */
package unnamed;

import java.util.Collection;

public class CollectionUtils {
    public static <T> int sizeOrDefault(Iterable<? extends T> items, int defaultSize) {
        if (items instanceof Collection) {
            return ((Collection<?>) items).size();
        }
        return defaultSize;
    }
}
