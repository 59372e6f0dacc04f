package unnamed;

import java.util.Iterator;
import java.util.List;
import kotlin.sequences.Sequence;

/**
 * Exposes the list as an Sequence; iteration follows the list's own iterator.
 */
public final class IterableWrapper implements Sequence<Object> {
    public final Iterable items;

    public IterableWrapper(List list) {
        this.items = list;
    }

    @Override // unnamed.Sequence
    public final Iterator<Object> iterator() {
        return this.items.iterator();
    }
}
