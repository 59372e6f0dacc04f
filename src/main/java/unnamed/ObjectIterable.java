package unnamed;

import java.util.Iterator;

/**
 * Exposes the items of a ValueArray as an Iterable of Object.
 */
public final class ObjectIterable implements Iterable<Object>, MapExtras {
    public final ValueArray source;

    public ObjectIterable(ValueArray source) {
        this.source = source;
    }

    @Override
    public final Iterator<Object> iterator() {
        // The double cast only changes the generic element type; the iterator is not copied or
        // wrapped.
        return (Iterator<Object>) (Iterator) new ValueArray.ItemIterator(source);
    }
}
