/*
 * Task continuation that calls the wrapped worker callback's onComplete only when the finished
 * task was not cancelled, and always returns null.
 */
package unnamed;

public final class CompletionAdapter implements Continuation2 {

    public final ActionExecutors.ActionExecutorsHolder.WorkerCallbackWrapper mCallback;

    public CompletionAdapter(ActionExecutors.ActionExecutorsHolder.WorkerCallbackWrapper callback) {
        mCallback = callback;
    }

    @Override
    public Object then(Task2 task) {
        final boolean isCanceled;
        // The cancelled flag is read under the task's own lock, the same lock a cancelling thread
        // is expected to hold.
        synchronized (task.lock) {
            isCanceled = task.cancelled;
        }
        if (!isCanceled) {
            mCallback.onComplete();
        }
        return null;
    }
}
