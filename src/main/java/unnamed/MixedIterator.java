/*
 * Read-only iterator with two modes chosen by the constructor. Kind 0 walks an array forward. Kind
 * 1 yields a ClassMetadata's arguments in ascending order by counting index down from the argument
 * count. remove always throws.
 */
package unnamed;

import java.util.Iterator;
import java.util.NoSuchElementException;
import kotlin.jvm.internal.markers.KMappedMarker;

public final class MixedIterator implements Iterator, KMappedMarker {
    public final int kind;
    public final Object source;
    /**
     * In array mode this is the next position; in metadata mode it is the number of arguments
     * still to yield.
     */
    public int index;

    public MixedIterator(Object[] array) {
        this.kind = 0;
        this.source = array;
    }

    @Override
    public final boolean hasNext() {
        switch (this.kind) {
            case 0:
                return this.index < ((Object[]) this.source).length;
            default:
                return this.index > 0;
        }
    }

    @Override
    public final Object next() {
        switch (this.kind) {
            case 0:
                try {
                    return ((Object[]) this.source)[this.index++];
                } catch (ArrayIndexOutOfBoundsException exception) {
                    // Steps the index back after overrunning, so repeated calls stay at the end
                    // and keep throwing NoSuchElementException.
                    --this.index;
                    throw new NoSuchElementException(exception.getMessage());
                }
            default:
                ClassMetadata metadata = (ClassMetadata) this.source;
                // count minus index gives ascending positions. With three arguments, index 3, 2, 1
                // yields arguments 0, 1, 2, and then hasNext becomes false.
                return metadata.getArgument(metadata.getArgumentCount() - this.index--);
        }
    }

    @Override
    public final void remove() {
        switch (this.kind) {
            case 0:
                throw new UnsupportedOperationException("Operation is not supported for read-only collection");
            default:
                throw new UnsupportedOperationException("Operation is not supported for read-only collection");
        }
    }

    public MixedIterator(ClassMetadata metadata) {
        this.kind = 1;
        this.source = metadata;
        this.index = metadata.getArgumentCount();
    }
}
