/*
 * Adapts a ValueArray to Iterable<Object>, giving a fresh ValueArray.ItemIterator on each
 * iterator() call. KMappedMarker marks it as read-only to Kotlin.
 */
package unnamed;

import java.util.Iterator;
import kotlin.jvm.internal.markers.KMappedMarker;

public final class ObjectIterable implements Iterable<Object>, KMappedMarker {
    public final ValueArray source;

    public ObjectIterable(ValueArray source) {
        this.source = source;
    }

    @Override
    public final Iterator<Object> iterator() {
        return (Iterator<Object>) (Iterator) new ValueArray.ItemIterator(source);
    }
}
