/*
 * Node of a lock-free doubly linked list whose links are read and swapped through atomic field
 * updaters, so nodes can unlink themselves while other threads walk the list. next treats a closed
 * sentinel as the end of the list, and unlink splices the nearest live neighbours together,
 * retrying whenever a neighbour is removed mid-splice.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

public abstract class ListNode<N extends ListNode<N>> {
    public static final AtomicReferenceFieldUpdater nextUpdater = AtomicReferenceFieldUpdater.newUpdater(ListNode.class,
            Object.class, "_next$volatile");
    public static final AtomicReferenceFieldUpdater prevUpdater = AtomicReferenceFieldUpdater.newUpdater(ListNode.class,
            Object.class, "_prev$volatile");
    private volatile Object _next$volatile;
    private volatile Object _prev$volatile;

    /**
     * The next link starts null, so a new node reads as the tail until a successor is set.
     */
    public ListNode(N prev) {
        this._prev$volatile = prev;
    }

    public final N next() {
        Object next = nextUpdater.get(this);
        // A closed sentinel in the next slot reads as null, the same as a tail.
        if (next == ColorUtils2.closedSentinel) {
            return null;
        }
        return (N) next;
    }

    public final void clearPrev() {
        prevUpdater.set(this, null);
    }

    public abstract boolean isRemoved();

    // Links the nearest live predecessor and successor past removed nodes.
    public final void unlink() {
        // A tail node, with no next, is left in place and unlink returns at once.
        if (next() == null) {
            return;
        }
        outer:
        while (true) {
            AtomicReferenceFieldUpdater updater = prevUpdater;
            ListNode prev;
            for (prev = (ListNode) updater.get(this); prev != null && prev.isRemoved(); prev = (ListNode) updater.get(prev)) {
            }
            ListNode next;
            ListNode nextNext;
            // Skips removed successors but stops on a removed node that has no next, so the tail
            // is never passed over.
            for (next = next(); next.isRemoved(); next = nextNext) {
                nextNext = next.next();
                if (nextNext == null) {
                    break;
                }
            }
            while (true) {
                Object current = updater.get(next);
                // A successor whose prev was already cleared keeps null rather than regaining a
                // back link.
                ListNode newPrev = (ListNode) current == null ? null : prev;
                do {
                    if (updater.compareAndSet(next, current, newPrev)) {
                        if (prev != null) {
                            nextUpdater.set(prev, next);
                        }
                        // If either endpoint was removed during the splice, the new links may
                        // point at a removed node, so the whole walk restarts.
                        if (next.isRemoved() && next.next() != null || prev != null && prev.isRemoved()) {
                            continue outer;
                        }
                        return;
                    }
                } while (updater.get(next) == current);
            }
        }
    }
}
