/*
 * Wraps a chain of LockFreeTaskQueueCore segments behind one atomically swapped reference,
 * starting with a core of capacity 8. Each operation reads the current core and acts on it. When
 * the core reports that it can't serve the call, the caller moves the reference to core.next() and
 * retries on the new core. Several threads may do this at once without locking.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

import kotlinx.coroutines.internal.LockFreeTaskQueueCore;

public class LockFreeQueue<E> {
    /**
     * Finds _cur$volatile by name; renaming that field makes newUpdater throw when the class
     * loads.
     */
    public static final AtomicReferenceFieldUpdater CUR_UPDATER = AtomicReferenceFieldUpdater.newUpdater(LockFreeQueue.class, Object.class, "_cur$volatile");
    private volatile Object _cur$volatile = new LockFreeTaskQueueCore(8, false);

    public final int size() {
        LockFreeTaskQueueCore segment = (LockFreeTaskQueueCore) CUR_UPDATER.get(this);
        segment.getClass();
        return segment.getSize();
    }

    public final void close() {
        while (true) {
            AtomicReferenceFieldUpdater atomicReferenceFieldUpdater = CUR_UPDATER;
            LockFreeTaskQueueCore segment = (LockFreeTaskQueueCore) atomicReferenceFieldUpdater.get(this);
            // A false result means this core must be replaced first, so the loop repeats on the
            // next core until one closes.
            if (segment.close()) {
                return;
            }
            LockFreeTaskQueueCore segment2 = segment.next();
            do {
                // Only one thread's compareAndSet wins; a losing thread stops retrying once the
                // reference no longer points at the old core, because another thread has already
                // advanced it.
                if (atomicReferenceFieldUpdater.compareAndSet(this, segment, segment2)) {
                    break;
                }
            } while (atomicReferenceFieldUpdater.get(this) == segment);
        }
    }

    public final E removeFirstOrNull() {
        while (true) {
            AtomicReferenceFieldUpdater atomicReferenceFieldUpdater = CUR_UPDATER;
            LockFreeTaskQueueCore segment = (LockFreeTaskQueueCore) atomicReferenceFieldUpdater.get(this);
            Object first = segment.removeFirstOrNull();
            // REMOVE_FROZEN is a marker, not an element: it sends the caller to the next core. Any
            // other value is returned as it is.
            if (first != LockFreeTaskQueueCore.REMOVE_FROZEN) {
                return (E) first;
            }
            LockFreeTaskQueueCore segment3 = segment.next();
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
            LockFreeTaskQueueCore segment = (LockFreeTaskQueueCore) atomicReferenceFieldUpdater.get(this);
            int addLast = segment.addLast(element);
            // A result of 0 means the element was added (true), and 2 ends with false. A result of
            // 1 moves to the next core and retries; any other value retries on the current
            // reference.
            if (addLast != 0) {
                if (addLast != 1) {
                    if (addLast == 2) {
                        return false;
                    }
                } else {
                    LockFreeTaskQueueCore segment2 = segment.next();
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
