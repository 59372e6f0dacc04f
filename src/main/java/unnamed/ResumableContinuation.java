/*
 * Completion value for an exceptional result that also carries an int flag, changed atomically
 * through resumedUpdater.
 */
package unnamed;

import kotlinx.coroutines.CompletedExceptionally;

import java.util.concurrent.atomic.AtomicIntegerFieldUpdater;

public final class ResumableContinuation extends CompletedExceptionally {
    /**
     * The field name string must match the declared volatile field exactly, or newUpdater fails
     * when the class loads.
     */
    public static final AtomicIntegerFieldUpdater resumedUpdater = AtomicIntegerFieldUpdater.newUpdater(ResumableContinuation.class, "_resumed$volatile");
    private volatile int _resumed$volatile;

    public ResumableContinuation() {
        this(null, false);
        throw null;
    }

    public ResumableContinuation(Throwable th, boolean z) {
        super(th, z);
    }
}
