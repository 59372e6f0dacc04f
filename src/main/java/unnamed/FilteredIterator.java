/*
 * Lazy iterator that returns only the source items the predicate accepts. The state field caches
 * the lookahead, so hasNext and next each search at most once per item. next hands back the cached
 * item and resets state to -1, so the following call searches again. remove always throws.
 */
package unnamed;

import java.util.Iterator;
import java.util.NoSuchElementException;
import kotlin.jvm.internal.markers.KMappedMarker;

public final class FilteredIterator implements Iterator, KMappedMarker {
    public Object nextItem;
    public final FilteredSequence filter;
    public final Iterator source;
    // -1：未计算，0：没有下一项，1：已找到下一项
    public int state;

    public FilteredIterator(FilteredSequence filter) {
        this.filter = filter;
        // A new source iterator is taken here, and each call to FilteredSequence.iterator builds a
        // new FilteredIterator.
        this.source = filter.source.items.iterator();
        state = -1;
    }

    @Override
    public final boolean hasNext() {
        // Calling hasNext again does not move forward, because state stays 1 until next takes the
        // item.
        if (state == -1) {
            computeNext();
        }
        return state == 1;
    }

    @Override
    public final Object next() {
        if (state == -1) {
            computeNext();
        }
        if (state == 0) {
            throw new NoSuchElementException();
        }
        var result = nextItem;
        // The cached reference is cleared and state goes back to -1. For example, over [1,2,3,4]
        // with an even-number predicate, the first next returns 2 and the second searches on to
        // find 4.
        nextItem = null;
        state = -1;
        return result;
    }

    @Override
    public final void remove() {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }

    public final void computeNext() {
        var iterator = source;
        while (iterator.hasNext()) {
            var next = iterator.next();
            var filter = this.filter;
            boolean match = (Boolean) ((Function2) filter.predicate).apply(next);
            if (match) {
                nextItem = next;
                state = 1;
                return;
            }
        }
        // State 0 stays in place from then on, because next throws without resetting it and
        // hasNext then returns false.
        state = 0;
    }
}
