/*
 * Lock-free queue of elements stored in a chain of Segment objects, starting with a segment of
 * capacity 8. The field behind CUR_UPDATER points at the current segment and changes only by
 * compare-and-set. Each operation works on the current segment; when that segment signals it
 * cannot proceed, the operation swings the pointer to nextSegment and retries.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

public class LockFreeQueue<E> {
    public static final AtomicReferenceFieldUpdater CUR_UPDATER = AtomicReferenceFieldUpdater.newUpdater(LockFreeQueue.class, Object.class, "_cur$volatile");
    private volatile Object _cur$volatile = new Segment(8, false);

    public final int size() {
        Segment segment = (Segment) CUR_UPDATER.get(this);
        segment.getClass();
        long j = Segment.STATE_UPDATER.get(segment);
        // The state packs the head index in its low 30 bits and the tail index in the next 30.
        // Size is tail minus head masked to 30 bits, so wraparound works: head 1073741822 and tail
        // 1 give 3.
        int i = (int) (j & 0x3fffffffL);
        return (((int) ((0xfffffffc0000000L & j) >> 30)) - i) & 1073741823;
    }

    public final void close() {
        while (true) {
            AtomicReferenceFieldUpdater atomicReferenceFieldUpdater = CUR_UPDATER;
            Segment segment = (Segment) atomicReferenceFieldUpdater.get(this);
            if (segment.isClosed()) {
                return;
            }
            Segment segment2 = segment.nextSegment();
            do {
                // If another thread already moved the pointer, the inner loop stops and the outer
                // loop re-reads it.
                if (atomicReferenceFieldUpdater.compareAndSet(this, segment, segment2)) {
                    break;
                }
            } while (atomicReferenceFieldUpdater.get(this) == segment);
        }
    }

    public final E removeFirstOrNull() {
        while (true) {
            AtomicReferenceFieldUpdater atomicReferenceFieldUpdater = CUR_UPDATER;
            Segment segment = (Segment) atomicReferenceFieldUpdater.get(this);
            Object first = segment.tryRemoveFirst();
            if (first != Segment.FROZEN) {
                return (E) first;
            }
            Segment segment3 = segment.nextSegment();
            do {
                if (atomicReferenceFieldUpdater.compareAndSet(this, segment, segment3)) {
                    break;
                }
            } while (atomicReferenceFieldUpdater.get(this) == segment);
        }
    }

    public final boolean addLast(Runnable element) {
        while (true) {
            AtomicReferenceFieldUpdater atomicReferenceFieldUpdater = CUR_UPDATER;
            Segment segment = (Segment) atomicReferenceFieldUpdater.get(this);
            int addLast = segment.tryAddLast(element);
            // Result 0 means the element was added. Result 2 means it is refused and false is
            // returned. Result 1 means moving to the next segment and retrying; any other value
            // retries with the same pointer.
            if (addLast != 0) {
                if (addLast != 1) {
                    if (addLast == 2) {
                        return false;
                    }
                } else {
                    Segment segment2 = segment.nextSegment();
                    do {
                        if (atomicReferenceFieldUpdater.compareAndSet(this, segment, segment2)) {
                            break;
                        }
                    } while (atomicReferenceFieldUpdater.get(this) == segment);
                }
            } else {
                return true;
            }
        }
    }
}
