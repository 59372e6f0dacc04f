/*
 * Holds a lazily created queue of dispatched coroutine tasks that callers drain one at a time,
 * together with a use count that calls the shutdown hook once it falls to zero or below. Queued
 * tasks run on whichever thread calls runQueued or processNext.
 */
package unnamed;

import kotlin.collections.ArrayDeque;
import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.DispatchedTask;

public abstract class CountedDispatcher extends CoroutineDispatcher {
    public ArrayDeque<DispatchedTask<?>> queue;
    public long count = 0;
    public boolean shutdownWhenIdle = false;

    public final void acquire(boolean shutdownWhenIdle) {
        // A true flag adds 4294967296 (2^32) and a false flag adds 1, so release must be given the
        // same flag to subtract the same amount.
        count += (shutdownWhenIdle ? 4294967296L : 1L);
        if (!shutdownWhenIdle)
            this.shutdownWhenIdle = true;
    }

    public final boolean runQueued() {
        ArrayDeque<DispatchedTask<?>> q = this.queue;
        DispatchedTask<?> task = q == null ? null : (DispatchedTask) (q.isEmpty() ? null : q.removeFirst());
        if (task == null)
            return false;
        task.run();
        return true;
    }

    public final void release(boolean c) {
        count -= (c ? 4294967296L : 1L);
        if (count <= 0 && shutdownWhenIdle)
            shutdown();
    }

    public final void enqueue(DispatchedTask<?> task) {
        ArrayDeque<DispatchedTask<?>> q = this.queue;
        if (q == null) {
            q = new ArrayDeque<DispatchedTask<?>>();
            this.queue = q;
        }
        q.addLast(task);
    }

    public void shutdown() {
    }

    // 0 if a queued task was run, otherwise Long.MAX_VALUE
    public long processNext() {
        if (!runQueued()) {
            return Long.MAX_VALUE;
        }
        return 0L;
    }

}
