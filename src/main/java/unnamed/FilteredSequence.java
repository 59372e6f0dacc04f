/*
 * Pairs a source with a predicate. Each iterator call returns a new FilteredIterator with its own
 * pass over the source, so the sequence can be iterated more than once.
 */
package unnamed;

import java.util.Iterator;
import kotlin.sequences.Sequence;

public final class FilteredSequence<T> implements Sequence<T> {
    public final IterableWrapper source;
    public final Function2<T, Boolean> predicate;

    public FilteredSequence(IterableWrapper sequence, Function2 predicate) {
        this.source = sequence;
        this.predicate = predicate;
    }

    @Override
    public final Iterator<T> iterator() {
        return new FilteredIterator(this);
    }
}
