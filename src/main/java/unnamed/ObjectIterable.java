package unnamed;

import java.util.Iterator;
import kotlin.jvm.internal.markers.KMappedMarker;

/**
 * Exposes the items of a sequence as an Iterable of Object.
 */
public final class ObjectIterable implements Iterable<Object>, KMappedMarker {
    public final kotlin.sequences.Sequence source;

    public ObjectIterable(kotlin.sequences.Sequence source) {
        this.source = source;
    }

    @Override
    public final Iterator<Object> iterator() {
        // The double cast only changes the generic element type; the iterator is not copied or
        // wrapped.
        return (Iterator<Object>) (Iterator) source.iterator();
    }
}
