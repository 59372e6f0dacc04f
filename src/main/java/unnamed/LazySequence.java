package unnamed;

import java.util.Iterator;
import java.util.NoSuchElementException;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.sequences.Sequence;
import kotlin.jvm.internal.markers.KMappedMarker;

public final class LazySequence<T> implements Sequence<T> {
    public final Function1 nextFunction;
    public final Function0 firstFunction;

    public LazySequence(Function0 function0, Function1 function1) {
        this.firstFunction = function0;
        this.nextFunction = function1;
    }

    @Override
    public final Iterator<T> iterator() {
        return new SequenceIterator();
    }

    private final class SequenceIterator implements Iterator<T>, KMappedMarker {
        // -2: nothing computed yet, -1: value consumed, 0: no more values, 1: value ready
        public int state = -2;
        public T value;

        public SequenceIterator() {
        }

        @Override // java.util.Iterator
        public final boolean hasNext() {
            if (this.state < 0) {
                computeNext();
            }
            return this.state == 1;
        }

        @Override // java.util.Iterator
        public final T next() {
            if (this.state < 0) {
                computeNext();
            }
            if (this.state == 0) {
                throw new NoSuchElementException();
            }
            T t = this.value;
            // Setting -1 makes the next hasNext or next call compute the following value, so each
            // value is computed only once.
            this.state = -1;
            return t;
        }

        @Override // java.util.Iterator
        public final void remove() {
            throw new UnsupportedOperationException("Operation is not supported for read-only collection");
        }

        public final void computeNext() {
            Object invoke;
            // The first function runs only once, to produce the seed; every later value comes from
            // the previous one.
            if (this.state == -2) {
                invoke = LazySequence.this.firstFunction.invoke();
            } else {
                invoke = LazySequence.this.nextFunction.invoke(this.value);
            }
            this.value = (T) invoke;
            // A null result ends the sequence, so the functions must never yield null as a real
            // element.
            this.state = this.value == null ? 0 : 1;
        }
    }
}
