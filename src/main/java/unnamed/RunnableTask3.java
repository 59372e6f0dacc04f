package unnamed;

import java.util.concurrent.CancellationException;

/**
 * Runs a continuation on a completed task and completes the completer's task with its result,
 * its cancellation or its error.
 */
public final class RunnableTask3 implements Runnable {
    public final FragmentResultHandler completer;
    public final Continuation2 continuation;
    public final Task2 task;

    public RunnableTask3(FragmentResultHandler completer, Continuation2 continuation, Task2 task) {
        this.completer = completer;
        this.continuation = continuation;
        this.task = task;
    }

    @Override
    public final void run() {
        Task2 result = (Task2) completer.target;
        try {
            if (!result.trySetResult(continuation.then(task)))
                throw new IllegalStateException("Cannot set the result of a completed task.");
        } catch (CancellationException e) {
            if (!result.trySetCancelled())
                throw new IllegalStateException("Cannot cancel a completed task.");
        } catch (Exception e) {
            completer.setException(e);
        }
    }
}
