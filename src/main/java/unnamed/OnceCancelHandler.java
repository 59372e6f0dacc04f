/*
 * Failure handler that forwards the first onFailure throwable to its handler and ignores every
 * later call, including calls from other threads.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicIntegerFieldUpdater;

public final class OnceCancelHandler extends ChildJobBase {
    public static final AtomicIntegerFieldUpdater invokedUpdater = AtomicIntegerFieldUpdater.newUpdater(OnceCancelHandler.class, "_invoked$volatile");
    private volatile int _invoked$volatile;
    public final ErrorHandlerReference handler;

    public OnceCancelHandler(ErrorHandlerReference errorHandlerReference) {
        this.handler = errorHandlerReference;
    }

    @Override
    public final boolean isHandled() {
        return true;
    }

    @Override
    public final void onFailure(Throwable th) {
        // compareAndSet from 0 to 1 succeeds for exactly one caller, so the handler runs at most
        // once.
        if (invokedUpdater.compareAndSet(this, 0, 1)) {
            this.handler.invoke(th);
        }
    }
}
