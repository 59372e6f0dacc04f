package unnamed;

import java.util.Iterator;
import java.util.List;

/**
 * Exposes the list as an ItemSequence; iteration follows the list's own iterator.
 */
public final class IterableWrapper implements ItemSequence<Object> {
    public final Iterable items;

    public IterableWrapper(List list) {
        this.items = list;
    }

    @Override // unnamed.ItemSequence
    public final Iterator<Object> iterator() {
        return this.items.iterator();
    }
}
