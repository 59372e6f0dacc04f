/*
 * Dispatcher that sends each block through the shared immediate dispatcher, wrapped in a
 * WorkerTask with this queue, whenever that dispatcher says a dispatch is needed.
 */
package unnamed;

public final class QueuedDispatcher extends TaskDispatcher {
    public final RunnableQueue queue;

    public QueuedDispatcher() {
        this.queue = new RunnableQueue();
    }

    @Override // unnamed.TaskDispatcher
    public final void dispatch(TaskContext context, Runnable block) {
        RunnableQueue queue = this.queue;
        // Acts as a null check on the field and throws before anything is dispatched.
        queue.getClass();
        SchedulerDispatcher defaultDispatcher = DispatcherRegistry.defaultDispatcher;
        TaskDispatcher immediate = DefaultValues.defaultSpec.getImmediate();
        JobQueue emptyContext = JobQueue.DEFAULT;
        if (immediate.isDispatchNeeded(emptyContext)) {
            immediate.dispatch(emptyContext, new WorkerTask(0, queue, block));
            return;
        }
        // When no dispatch is needed and the queue is not already draining, the block is appended
        // and drained on the current thread.
        if (queue.running || !queue.tasks.offerLast(block)) {
            return;
        }
        queue.drain();
    }
}
