/*
 * A coroutine dispatcher that runs every block through one RunnableQueue on the main thread. Off
 * the main thread the queue and block are posted to the main dispatcher. On the main thread the
 * block is queued and the queue drained in place.
 */
package unnamed;

import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.Dispatchers;

public final class QueuedDispatcher extends CoroutineDispatcher {
    public final RunnableQueue queue;

    public QueuedDispatcher() {
        this.queue = new RunnableQueue();
    }

    @Override
    public final void dispatch(CoroutineContext context, Runnable block) {
        RunnableQueue queue = this.queue;
        queue.getClass();
        CoroutineDispatcher defaultDispatcher = Dispatchers.getDefault();
        CoroutineDispatcher immediate = Dispatchers.getMain().getImmediate();
        CoroutineContext emptyContext = EmptyCoroutineContext.INSTANCE;
        // The immediate main dispatcher needs a dispatch only when the caller is not on the main
        // thread. The block then travels inside a WorkerTask, and this method returns at once.
        if (immediate.isDispatchNeeded(emptyContext)) {
            immediate.dispatch(emptyContext, new WorkerTask(0, queue, block));
            return;
        }
        // While the queue is running, the block is added for later rather than drained here.
        if (!queue.tasks.offerLast(block) || queue.running) {
            return;
        }
        // Draining happens only here, when the block was accepted and no drain is in progress, so
        // nested dispatches during a drain never start a second one.
        queue.drain();
    }
}
