/*
 * Growable array of slots backed by an AtomicReferenceArray. The array is replaced by a larger
 * copy when a write lands past its end, and reads past the end return null instead of failing.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicReferenceArray;

public final class AtomicSlotArray<T> {
    private volatile AtomicReferenceArray<T> array;

    public AtomicSlotArray(int initialCapacity) {
        this.array = new AtomicReferenceArray<>(initialCapacity);
    }

    /** Stores the value, growing to at least twice the old size when the index is out of range. */
    public final void set(int index, T value) {
        AtomicReferenceArray<T> currentArray = this.array;
        int size = currentArray.length();
        if (index < size) {
            currentArray.set(index, (T) value);
            return;
        }
        // New length is the larger of twice the old size and index+1: with size 4, index 5 gives 8
        // and index 10 gives 11.
        AtomicReferenceArray<T> newArray = new AtomicReferenceArray<>(index + 1 < size * 2 ? size * 2 : index + 1);
        for (int i = 0; i < size; i++) {
            newArray.set(i, currentArray.get(i));
        }
        newArray.set(index, (T) value);
        this.array = newArray;
    }

    public final T get(int index) {
        // Reads the volatile field once so the bounds check and the get use the same array.
        AtomicReferenceArray<T> currentArray = this.array;
        return index < currentArray.length() ? currentArray.get(index) : null;
    }

    public final int size() {
        return this.array.length();
    }
}
