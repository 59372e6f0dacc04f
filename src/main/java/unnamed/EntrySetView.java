/*
 * Gives a live entry-set view over a BuilderMap. Reads, size and clear go straight to the map, and
 * iteration uses the map's EntriesIterator. Adding is refused, and bulk removal first asks the map
 * to confirm it is mutable before the base class does the work.
 */
package unnamed;

import java.util.Collection;
import java.util.Iterator;
import java.util.Map;

public final class EntrySetView<K, V> extends EntrySetBase<Map.Entry<K, V>, K, V> {
    public final BuilderMap<K, V> map;

    public EntrySetView(BuilderMap<K, V> builderMap) {
        this.map = builderMap;
    }

    @Override
    public final boolean add(Map.Entry<K, V> entry) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final boolean addAll(Collection<? extends Map.Entry<K, V>> collection) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final void clear() {
        this.map.clear();
    }

    @Override
    public final boolean containsAll(Collection<?> collection) {
        BuilderMap<K, V> builderMap = this.map;
        // Each element must be a non-null Map.Entry whose key is found and whose stored value
        // equals the entry's value; a null, a non-entry, or a missing or different mapping returns
        // false at once, and an empty collection returns true.
        for (Object obj : collection) {
            if (obj != null) {
                try {
                    Map.Entry entry = (Map.Entry) obj;
                    int index = builderMap.findKey((K) entry.getKey());
                    if (index >= 0 && EqualityUtil.areEqual(builderMap.valuesArray[index], entry.getValue())) {
                        continue;
                    }
                } catch (ClassCastException unused) {
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public final boolean isEmpty() {
        return this.map.isEmpty();
    }

    @Override
    public final Iterator<Map.Entry<K, V>> iterator() {
        BuilderMap<K, V> builderMap = this.map;
        return new BuilderMap.EntriesIterator<>(builderMap);
    }

    @Override
    public final boolean removeAll(Collection<?> collection) {
        this.map.checkIsMutable();
        return super.removeAll(collection);
    }

    @Override
    public final boolean retainAll(Collection<?> collection) {
        this.map.checkIsMutable();
        return super.retainAll(collection);
    }

    @Override
    public final int computeSize() {
        return this.map.size;
    }
}
