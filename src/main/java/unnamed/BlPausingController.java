/*
 * Runs coroutine work through a queued dispatcher, named blPausing in its context, whose
 * RunnableQueue flags decide whether tasks run now or wait; pause also cancels the scope built on
 * the main context.
 */
package unnamed;

import kotlin.collections.ArrayDeque;
import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.CoroutineName;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.Job;

public class BlPausingController {
    public final CoroutineScope scope = CoroutineScopeKt.CoroutineScope(
            ColorMath.createDefaultInfo().plus(CoroutineContexts.mainNowContext));
    public final QueuedDispatcher dispatcher = new QueuedDispatcher();
    public final CoroutineContext pausingContext =
            ((dispatcher.plus(CoroutineContexts.exceptionHandler)).plus(new CoroutineName("blPausing")));
    /** Jobs waiting to be started in batches by DrainPendingWorkersCoroutine. */
    public final ArrayDeque<Job> listeners = new ArrayDeque<>();
    /**
     * Capped at two: eight processors give min(6, 2) = 2, three processors give min(1, 2) = 1.
     */
    public final int threadCount = Math.min(Runtime.getRuntime().availableProcessors() - 2, 2);
    public Job pendingJob;

    public final void resume() {
        RunnableQueue ps = dispatcher.queue;
        // Resuming a stopped dispatcher does nothing; stop is final. (enabled = paused, force = stopped)
        if (!ps.enabled || ps.force) return;
        // Clears the paused flag first, then drains the tasks held while paused.
        ps.enabled = false;
        ps.drain();
    }

    public final void pause() {
        if (!dispatcher.queue.force) {
            RunnableQueue ps = dispatcher.queue;
            // Marks the queue stopped and paused and drops every waiting task, so any later resume
            // returns early.
            ps.force = true;
            ps.enabled = true;
            ps.tasks.clear();
        }
        CoroutineScope s = scope;
        // The scope is cancelled even when the queue was already stopped.
        if (CoroutineScopeKt.isActive(s)) {
            CoroutineScopeKt.cancel(s, null);
        }
    }
}
