/*
 * Wraps an Executor so coroutine work can run on it. dispatch runs blocks on the executor, while
 * scheduleResume and scheduleTimeout use its delayed scheduling when it is a
 * ScheduledExecutorService. When the executor rejects a task, the Job found in the coroutine
 * context is cancelled with a CancellationException whose cause is the rejection. The work then
 * goes to IoDispatcher or DefaultDispatcherImpl instead. Equality and hashing follow the identity
 * of the wrapped executor.
 */
package unnamed;

import kotlinx.coroutines.CancellableContinuationKt;

import kotlinx.coroutines.CancellableContinuation;

import java.lang.reflect.Method;
import java.util.concurrent.CancellationException;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class ActionTarget extends CloseableResource implements ContextElement2 {
    public final Executor executor;

    public ActionTarget(Executor executor) {
        this.executor = executor;
        try {
            // Only a ScheduledThreadPoolExecutor gets the reflected method, invoked with true, and
            // only when ExecutorReflection found it; any throwable from the lookup or the invoke
            // is swallowed so construction never fails.
            ScheduledThreadPoolExecutor scheduledExecutor = executor instanceof ScheduledThreadPoolExecutor ? (ScheduledThreadPoolExecutor) executor : null;
            if (scheduledExecutor != null) {
                Method method = ExecutorReflection.setRemoveOnCancelPolicyMethod;
                if (method != null) {
                    method.invoke(scheduledExecutor, Boolean.TRUE);
                }
            }
        } catch (Throwable e) {
            // best effort: the policy is optional
        }
    }

    /**
     * shutdown lets already queued tasks finish but refuses new ones, so later dispatch or
     * schedule calls take the rejection paths below; executors that are not an ExecutorService are
     * left running.
     */
    public final void close() {
        Executor executor = this.executor;
        ExecutorService executorService = executor instanceof ExecutorService ? (ExecutorService) executor : null;
        if (executorService != null) {
            executorService.shutdown();
        }
    }

    /**
     * Compares executors by reference, so two targets are equal only when they wrap the same
     * instance, even if the executor overrides equals; hashCode uses identityHashCode to stay
     * consistent with this.
     */
    public final boolean equals(Object obj) {
        return obj instanceof ActionTarget && ((ActionTarget) obj).executor == this.executor;
    }

    public final int hashCode() {
        return System.identityHashCode(this.executor);
    }

    public final String toString() {
        return this.executor.toString();
    }

    /**
     * On rejection the block is not dropped: the parent Job is cancelled first, then the same
     * block is handed to IoDispatcher so it still runs.
     */
    public final void dispatch(CoroutineContext coroutineContext, Runnable block) {
        try {
            this.executor.execute(block);
        } catch (RejectedExecutionException exception) {
            CancellationException exception2 = new CancellationException("The task was rejected");
            exception2.initCause(exception);
            CoroutineJob2 parent = coroutineContext.get(CoroutineJob2.JobKey.KEY);
            if (parent != null) {
                parent.cancel(exception2);
            }
            IoDispatcher.INSTANCE.dispatch(coroutineContext, block);
        }
    }

    /**
     * The CallbackRunner built from this target and the continuation is what the executor runs
     * after timeMillis milliseconds.
     */
    public final void scheduleResume(long timeMillis, CancellableContinuation continuation) {
        Executor executor = this.executor;
        ScheduledFuture<?> future = null;
        ScheduledExecutorService scheduledExecutorService = executor instanceof ScheduledExecutorService ? (ScheduledExecutorService) executor : null;
        if (scheduledExecutorService != null) {
            CallbackRunner runnable = new CallbackRunner(this, continuation);
            CoroutineContext coroutineContext = continuation.getContext();
            try {
                future = scheduledExecutorService.schedule(runnable, timeMillis, TimeUnit.MILLISECONDS);
            } catch (RejectedExecutionException exception) {
                CancellationException exception2 = new CancellationException("The task was rejected");
                exception2.initCause(exception);
                CoroutineJob2 parent = coroutineContext.get(CoroutineJob2.JobKey.KEY);
                if (parent != null) {
                    parent.cancel(exception2);
                }
            }
        }
        // future is still null either when the executor cannot schedule or when schedule was
        // rejected; in both cases the default dispatcher takes over the delay, even after the
        // parent Job was cancelled. Otherwise cancelling the continuation also cancels the
        // scheduled future.
        if (future != null) {
            CancellableContinuationKt.cancelFutureOnCancellation(continuation, future);
        } else {
            DefaultDispatcherImpl.INSTANCE.scheduleResume(timeMillis, continuation);
        }
    }

    /**
     * Returns a ScheduledFutureHandle over the executor's future when scheduling succeeded,
     * otherwise whatever Action the default dispatcher's scheduleTimeout returns.
     */
    public final Action scheduleTimeout(long timeMillis, Runnable block, CoroutineContext context) {
        Executor executor = this.executor;
        ScheduledFuture<?> future = null;
        ScheduledExecutorService scheduledExecutorService = executor instanceof ScheduledExecutorService ? (ScheduledExecutorService) executor : null;
        if (scheduledExecutorService != null) {
            try {
                future = scheduledExecutorService.schedule(block, timeMillis, TimeUnit.MILLISECONDS);
            } catch (RejectedExecutionException exception) {
                CancellationException exception2 = new CancellationException("The task was rejected");
                exception2.initCause(exception);
                CoroutineJob2 parent = context.get(CoroutineJob2.JobKey.KEY);
                if (parent != null) {
                    parent.cancel(exception2);
                }
            }
        }
        if (future != null) {
            return new ScheduledFutureHandle(future);
        }
        return DefaultDispatcherImpl.INSTANCE.scheduleTimeout(timeMillis, block, context);
    }
}
