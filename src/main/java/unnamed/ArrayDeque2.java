/*
 * Keeps a growable circular FIFO queue in an array whose length is always a power of two, so
 * indices wrap with a mask instead of a modulo. Elements are read at tail and written at head.
 * Slots from tail up to head are filled and all others hold null, which lets peek, poll and the
 * search loops detect the end or an empty deque from a null slot. addLast doubles the array as
 * soon as head catches up with tail, so one slot is always free. delete closes a gap from either
 * side, and the iterator uses its result to keep its cursor in step.
 */
package unnamed;

import java.io.Serializable;
import java.lang.reflect.Array;
import java.util.AbstractCollection;
import java.util.ConcurrentModificationException;
import java.util.Iterator;
import java.util.NoSuchElementException;
import java.util.Queue;

public final class ArrayDeque2<E> extends AbstractCollection<E> implements Queue<E>, Cloneable, Serializable {
    public transient int head;
    public transient int tail;
    public transient E[] elements = (E[]) new Object[16];

    /**
     * Copies the first min(i, length) entries into a new array of length i with the same component
     * type, padding with null when i is longer. Calling getClass on a null source throws
     * NullPointerException, and a negative i throws NegativeArraySizeException.
     */
    public static Object[] copyOf(int i, Object[] objArr) {
        objArr.getClass();
        if (i >= 0) {
            int length = objArr.length;
            if (i < 0) {
                throw new IllegalArgumentException();
            }
            if (length < 0) {
                throw new ArrayIndexOutOfBoundsException();
            }
            int min = Math.min(i, length);
            Object[] objArr2 = (Object[]) Array.newInstance(objArr.getClass().getComponentType(), i);
            System.arraycopy(objArr, 0, objArr2, 0, min);
            return objArr2;
        }
        throw new NegativeArraySizeException();
    }

    @Override
    public final boolean add(Object obj) {
        addLast((E) obj);
        return true;
    }

    public final void addLast(E e) {
        // Calling getClass rejects null with a NullPointerException, which the class needs because
        // null marks an empty slot.
        e.getClass();
        E[] eArr = this.elements;
        int i = this.head;
        eArr[i] = e;
        int length = (eArr.length - 1) & (i + 1);
        this.head = length;
        int i2 = this.tail;
        if (length == i2) {
            // Buffer is full: double its capacity
            int length2 = eArr.length;
            // Unwrap into the new array: with 16 slots and tail 5, the 11 elements in slots 5 to
            // 15 go to slots 0 to 10 and the five in slots 0 to 4 go to 11 to 15, leaving tail 0
            // and head 16.
            int i3 = length2 - i2;
            int i4 = length2 << 1;
            // Doubling a length of 2^30 overflows to a negative int, which is reported as an
            // IllegalStateException instead of growing.
            if (i4 >= 0) {
                Object[] objArr = new Object[i4];
                System.arraycopy(eArr, i2, objArr, 0, i3);
                System.arraycopy(this.elements, 0, objArr, i3, this.tail);
                this.elements = (E[]) objArr;
                this.tail = 0;
                this.head = length2;
                return;
            }
            throw new IllegalStateException("Sorry, deque too big");
        }
    }

    @Override
    public final void clear() {
        int i = this.tail;
        int i2 = this.head;
        // Head and tail are reset, then the old range from the original tail up to the original
        // head is nulled, keeping the capacity.
        if (i != i2) {
            this.head = 0;
            this.tail = 0;
            int length = this.elements.length - 1;
            do {
                this.elements[i] = null;
                i = (i + 1) & length;
            } while (i != i2);
        }
    }

    @Override
    public final Object clone() {
        try {
            // super.clone copies head and tail; the array is copied so the clone and this deque do
            // not share slots.
            ArrayDeque2<E> clone = (ArrayDeque2) super.clone();
            E[] eArr = this.elements;
            clone.elements = (E[]) copyOf(eArr.length, eArr);
            return clone;
        } catch (CloneNotSupportedException unused) {
            throw new AssertionError();
        }
    }

    @Override
    public final boolean contains(Object obj) {
        if (obj == null) {
            return false;
        }
        int length = this.elements.length - 1;
        int i = this.tail;
        // The scan stops at the first null slot after tail; the free slot that addLast always
        // leaves means it cannot loop forever.
        while (true) {
            E e = this.elements[i];
            if (e == null) {
                return false;
            }
            if (obj.equals(e)) {
                return true;
            }
            i = (i + 1) & length;
        }
    }

    @Override
    public final E element() {
        E e = this.elements[this.tail];
        if (e != null) {
            return e;
        }
        throw new NoSuchElementException();
    }

    @Override
    public final boolean isEmpty() {
        return this.tail == this.head;
    }

    @Override
    public final Iterator<E> iterator() {
        return new ElementIterator();
    }

    @Override
    public final boolean offer(Object obj) {
        addLast((E) obj);
        return true;
    }

    @Override
    public final E peek() {
        return this.elements[this.tail];
    }

    @Override
    public final E poll() {
        int i = this.tail;
        E[] eArr = this.elements;
        E e = eArr[i];
        if (e == null) {
            return null;
        }
        eArr[i] = null;
        this.tail = (i + 1) & (eArr.length - 1);
        return e;
    }

    @Override
    public final E remove() {
        // Same steps as poll, but an empty deque throws NoSuchElementException instead of
        // returning null.
        int i = this.tail;
        E[] eArr = this.elements;
        E e = eArr[i];
        if (e == null) {
            e = null;
        } else {
            eArr[i] = null;
            this.tail = (i + 1) & (eArr.length - 1);
        }
        if (e != null) {
            return e;
        }
        throw new NoSuchElementException();
    }

    @Override
    public final boolean remove(Object obj) {
        if (obj == null) {
            return false;
        }
        int length = this.elements.length - 1;
        int i = this.tail;
        while (true) {
            E e = this.elements[i];
            if (e == null) {
                return false;
            }
            if (obj.equals(e)) {
                delete(i);
                return true;
            }
            i = (i + 1) & length;
        }
    }

    // Removes the element at index i by shifting the shorter side; returns true if the following elements moved back
    public final boolean delete(int i) {
        E[] eArr = this.elements;
        int mask = eArr.length - 1;
        int i2 = this.tail;
        int i3 = this.head;
        // front counts the elements before i and back counts i and those after it, both wrapped
        // with the mask; with 16 slots, tail 2, head 10 and i 4, front is 2 and back is 6.
        int front = (i - i2) & mask;
        int back = (i3 - i) & mask;
        // An index outside the filled range means the deque changed under the caller.
        if (front >= ((i3 - i2) & mask)) {
            throw new ConcurrentModificationException();
        }
        // Shift the shorter front side forward one slot; in the example slots 2 and 3 move to 3
        // and 4, slot 2 is nulled and tail becomes 3. When i lies below tail, the range wraps and
        // the last slot is carried into slot 0 between the two copies.
        if (front < back) {
            if (i2 <= i) {
                System.arraycopy(eArr, i2, eArr, i2 + 1, front);
            } else {
                System.arraycopy(eArr, 0, eArr, 1, i);
                eArr[0] = eArr[mask];
                System.arraycopy(eArr, i2, eArr, i2 + 1, mask - i2);
            }
            eArr[i2] = null;
            this.tail = (i2 + 1) & mask;
            return false;
        }
        // Otherwise shift the back side down one slot; the copy includes the null slot at head, so
        // the old last slot ends up null without a separate store.
        if (i < i3) {
            System.arraycopy(eArr, i + 1, eArr, i, back);
            this.head = i3 - 1;
        } else {
            System.arraycopy(eArr, i + 1, eArr, i, mask - i);
            eArr[mask] = eArr[0];
            System.arraycopy(eArr, 1, eArr, 0, i3);
            this.head = (i3 - 1) & mask;
        }
        return true;
    }

    @Override
    public final int size() {
        // The masked difference handles wrap-around: with 16 slots, head 3 and tail 14, (3 - 14) &
        // 15 = 5.
        return (this.head - this.tail) & (this.elements.length - 1);
    }

    @Override
    public final Object[] toArray() {
        Object[] objArr = new Object[size()];
        copyElements(objArr);
        return objArr;
    }

    /**
     * Copies live elements in queue order to the start of objArr, in one piece when tail is below
     * head and in two when wrapped; equal indices mean empty and copy nothing. objArr must hold at
     * least size() slots.
     */
    public final void copyElements(Object[] objArr) {
        int i = this.tail;
        int i2 = this.head;
        if (i < i2) {
            System.arraycopy(this.elements, i, objArr, 0, size());
        } else if (i > i2) {
            E[] eArr = this.elements;
            int length = eArr.length - i;
            System.arraycopy(eArr, i, objArr, 0, length);
            System.arraycopy(this.elements, 0, objArr, length, this.head);
        }
    }

    @Override
    public final Object[] toArray(Object[] objArr) {
        int size = size();
        // A too-small array is replaced by a new one of its component type; a larger one gets null
        // right after the last element.
        if (objArr.length < size) {
            objArr = (Object[]) Array.newInstance(objArr.getClass().getComponentType(), size);
        }
        copyElements(objArr);
        if (objArr.length > size) {
            objArr[size] = null;
        }
        return objArr;
    }

    /**
     * Snapshots tail and head when created; next compares the live head with the snapshot and
     * requires a non-null slot to detect changes made outside this iterator.
     */
    public final class ElementIterator implements Iterator<E> {
        public int nextIndex = ArrayDeque2.this.tail;
        public int endIndex = ArrayDeque2.this.head;
        /**
         * -1 means there is nothing to remove, before the first next or right after a remove.
         */
        public int lastReturned = -1;

        @Override
        public final boolean hasNext() {
            return this.nextIndex != this.endIndex;
        }

        @Override
        public final E next() {
            int i = this.nextIndex;
            int i2 = this.endIndex;
            if (i != i2) {
                ArrayDeque2<E> arrayDeque2 = ArrayDeque2.this;
                E[] eArr = arrayDeque2.elements;
                E e = eArr[i];
                if (arrayDeque2.head != i2 || e == null) {
                    throw new ConcurrentModificationException();
                }
                this.lastReturned = i;
                this.nextIndex = (i + 1) & (eArr.length - 1);
                return e;
            }
            throw new NoSuchElementException();
        }

        @Override
        public final void remove() {
            int i = this.lastReturned;
            if (i >= 0) {
                ArrayDeque2<E> arrayDeque2 = ArrayDeque2.this;
                // When delete moved the later elements back, the next element now sits one slot
                // earlier and head has moved, so both cursors are pulled back; when the front side
                // moved, they still point at the right slots.
                if (arrayDeque2.delete(i)) {
                    this.nextIndex = (this.nextIndex - 1) & (arrayDeque2.elements.length - 1);
                    this.endIndex = arrayDeque2.head;
                }
                this.lastReturned = -1;
                return;
            }
            throw new IllegalStateException();
        }
    }
}
