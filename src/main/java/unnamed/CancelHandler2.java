/*
 * Cancellation callback for a SuspendMutex: on invoke it clears the mutex's owner field through
 * the shared updater and then unlocks it, ignoring the waiter and all three invoke arguments.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

public final class CancelHandler2 implements kotlin.jvm.functions.Function3 {
    public final SuspendMutex owner;

    public CancelHandler2(SuspendMutex mutex, SuspendMutex.Waiter unlockOwner) {
        this.owner = mutex;
    }

    @Override
    public final Object invoke(Object cause, Object p2, Object p3) {
        AtomicReferenceFieldUpdater updater = SuspendMutex.ownerUpdater;
        SuspendMutex mutex = this.owner;
        updater.set(mutex, null);
        mutex.unlock(null);
        return UnitResult.INSTANCE;
    }
}
