/*
 * A node in a lock-free linked list, tied to a job through the job field. perform detaches it,
 * either by swapping the job's state away from this node with compare-and-set or by marking its
 * successor removed and relinking the list. Subclasses decide whether a failure is handled and how
 * to react to it, while the node itself always reports ready with no target.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

public abstract class ChildJobBase extends LinkedNode
        implements Action, Resolvable {

    /**
     * Job whose STATE field perform reads and may replace; it is read without a null check, so it
     * must be set before perform runs.
     */
    public CancellationCause job;

    @Override
    public final ReadyResolvable getTarget() {
        return null;
    }

    @Override
    public final boolean isReady() {
        return true;
    }

    public abstract boolean isHandled();

    public abstract void onFailure(Throwable cause);

    @Override
    public final String toString()
    {
        StringBuilder builder = new StringBuilder();
        builder.append(getClass().getSimpleName());
        builder.append('@');
        builder.append(ObjectUtils.hexAddress(this));
        builder.append("[job@");
        CancellationCause cc = job;
        builder.append(ObjectUtils.hexAddress(cc));
        builder.append(']');
        return builder.toString();
    }

    // Clears the job's state if it still points at this node, otherwise unlinks this node from the list.
    @Override
    public final void perform() {
        CancellationCause cc = job;
        while (true) {
            AtomicReferenceFieldUpdater stateUpdater = CancellationCause.STATE;
            Object state = stateUpdater.get(cc);
            // The job's state is not a node: only a Resolvable state with a target causes this
            // node to be unlinked, and any other state means nothing to do.
            if (!(state instanceof ChildJobBase)) {
                if (state instanceof Resolvable && ((Resolvable) state).getTarget() != null) {
                    while (true) {
                        AtomicReferenceFieldUpdater nextUpdater = LinkedNode.NEXT;
                        Object next = nextUpdater.get(this);
                        // A RemovedItem successor means this node is already marked removed, and a
                        // successor equal to this node leaves nothing to unlink; both end the
                        // method.
                        if (next instanceof RemovedItem) {
                            return;
                        }
                        if (next == this) {
                            return;
                        }
                        LinkedNode node = (LinkedNode) next;
                        AtomicReferenceFieldUpdater removedUpdater = LinkedNode.REMOVED_REF;
                        RemovedItem removedItem = (RemovedItem) removedUpdater.get(node);
                        if (removedItem == null) {
                            removedItem = new RemovedItem(node);
                            removedUpdater.set(node, removedItem);
                        }
                        // Retries while the successor is unchanged; if another thread changed it,
                        // the enclosing loop reads the new successor and starts over.
                        do {
                            if (nextUpdater.compareAndSet(this, next, removedItem)) {
                                node.fixLinks();
                                return;
                            }
                        } while (nextUpdater.get(this) == next);
                    }
                }
                return;
            }
            // Another node holds the job's state, so this one leaves it alone.
            if (state != this) {
                break;
            }
            // If the state changed between the read and the swap, the outer loop re-reads it and
            // decides again.
            do {
                if (stateUpdater.compareAndSet(cc, state, VcNotifier.TRUE_WRAPPER)) {
                    return;
                }
            } while (stateUpdater.get(cc) == state);
        }
    }
}
