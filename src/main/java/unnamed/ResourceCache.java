/*
 * Holds one shared cache of FlowOptions keyed by string.
 */
package unnamed;

import androidx.collection.LruCache;

public final class ResourceCache {

    public static final ResourceCache INSTANCE = new ResourceCache();

    /**
     * Capacity is 20 entries, and adding a 21st evicts the least recently used one.
     */
    public final LruCache<String, FlowOptions> cache = new LruCache<>(20);

}
