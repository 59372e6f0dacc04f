/*
 * Implements entry-set membership and removal by delegating to the backing map reached through
 * EntrySetView. Each operation is a key lookup followed by a null-safe comparison of the value.
 */
package unnamed;

import java.util.Map;

public abstract class EntrySetBase<E extends Map.Entry<? extends K, ? extends V>, K, V> extends SizedSet<E> {
    @Override
    public final boolean contains(Object element) {
        if (!(element instanceof Map.Entry)) {
            return false;
        }

        final var other = (Map.Entry<?, ?>) element;

        // The cast requires every subclass to be an EntrySetView; any other subclass throws
        // ClassCastException here.
        final var arrayMap = ((EntrySetView) this).map;
        final var entry = other;
        final var positionInMap = arrayMap.indexOf(entry.getKey());

        if (positionInMap < 0) {
            return false;
        }

        return ValueUtils.equalsNullSafe(arrayMap.values[positionInMap], entry.getValue());
    }

    @Override
    public final boolean remove(Object element) {
        if (!(element instanceof Map.Entry)) {
            return false;
        }

        final var other = (Map.Entry<?, ?>) element;

        final var arrayMap = ((EntrySetView) this).map;

        // ensureMutable runs before the lookup, so its check applies even when the entry turns out
        // to be absent.
        arrayMap.ensureMutable();

        final var entry = other;
        final var positionInMap = arrayMap.indexOf(entry.getKey());

        if (positionInMap < 0 || !ValueUtils.equalsNullSafe(arrayMap.values[positionInMap], entry.getValue())) {
            return false;
        }

        arrayMap.removeAt(positionInMap);
        return true;
    }

    public EntrySetBase() {
        super(0);
    }
}
