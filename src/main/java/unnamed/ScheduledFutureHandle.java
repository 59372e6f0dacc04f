/*
 * Lets a coroutine dispose of a scheduled task. dispose cancels the future without interrupting
 * it, so a run already started finishes but a pending one never starts.
 */
package unnamed;

import java.util.concurrent.ScheduledFuture;

public final class ScheduledFutureHandle implements kotlinx.coroutines.DisposableHandle {
    public final ScheduledFuture future;

    public ScheduledFutureHandle(ScheduledFuture scheduledFuture) {
        this.future = scheduledFuture;
    }

    @Override
    public final String toString() {
        return "DisposableFutureHandle[" + this.future + "]";
    }

    @Override
    public final void dispose() {
        this.future.cancel(false);
    }
}
