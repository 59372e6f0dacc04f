/*
 * Holds a concurrent map cache, plus an empty generic TypeKey marker.
 */
package unnamed;

import java.util.concurrent.ConcurrentHashMap;

public final class CacheHolder2 {
    public final ConcurrentHashMap cache = new ConcurrentHashMap(16);

    public static final class TypeKey<T> {
    }
}
