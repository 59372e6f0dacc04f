/*
 * A Set whose elements are the keys of an IndexedMap, with size, lookup, iteration and removal
 * delegated to that map. The bulk mutators call checkMutable before handing off to SizedSet's
 * generic loops, so a read-only map rejects them even when they would change nothing. EMPTY wraps
 * IndexedMap.EMPTY.
 */
package unnamed;

import java.io.Serializable;
import java.util.Collection;
import java.util.Iterator;

public final class CompactSet<E> extends SizedSet<E> implements Serializable {
    public static final CompactSet EMPTY = new CompactSet(IndexedMap.EMPTY);
    public final IndexedMap<E, ?> map;

    /**
     * Reports a change only when put returns a non-negative value.
     */
    public final boolean add(E e) {
        return this.map.put(e) >= 0;
    }

    public final boolean addAll(Collection<? extends E> elements) {
        this.map.checkMutable();
        return super.addAll(elements);
    }

    public final void clear() {
        this.map.clear();
    }

    public final boolean contains(Object element) {
        return this.map.containsKey(element);
    }

    public final boolean isEmpty() {
        return this.map.isEmpty();
    }

    public final Iterator<E> iterator() {
        return new IndexedMap.KeyIterator<>(this.map);
    }

    /**
     * checkMutable runs before the lookup, so even removing an absent element fails on a read-only
     * map; a negative index means absent.
     */
    public final boolean remove(Object element) {
        IndexedMap<E, ?> m = this.map;
        m.checkMutable();
        int index = m.indexOf((E) element);
        if (index < 0) {
            return false;
        }
        m.removeAt(index);
        return true;
    }

    public final boolean removeAll(Collection<? extends Object> elements) {
        this.map.checkMutable();
        return super.removeAll(elements);
    }

    public final boolean retainAll(Collection<? extends Object> elements) {
        this.map.checkMutable();
        return super.retainAll(elements);
    }

    public final int computeSize() {
        return this.map.size;
    }

    public CompactSet(IndexedMap<E, ?> map) {
        super(0);
        this.map = map;
    }

    public CompactSet() {
        this(new IndexedMap());
    }
}
