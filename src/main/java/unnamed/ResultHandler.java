/*
 * Turns a finished Task2 into calls on a worker callback wrapper and returns TRUE only when the
 * task was neither cancelled nor faulted.
 */
package unnamed;

public final class ResultHandler implements Continuation2 {
    public final ActionExecutors.ActionExecutorsHolder.WorkerCallbackWrapper callback;

    public ResultHandler(ActionExecutors.ActionExecutorsHolder.WorkerCallbackWrapper workerCallbackWrapper) {
        this.callback = workerCallbackWrapper;
    }

    @Override
    public final Object then(Task2 job) {
        ActionExecutors.ActionExecutorsHolder.WorkerCallbackWrapper wrapper = this.callback;
        boolean cancelled;
        // The cancelled flag is read under the job's own lock.
        synchronized (job.lock) {
            cancelled = job.cancelled;
        }
        boolean faulted = job.hasException();
        if (!cancelled && !faulted) {
            wrapper.onSuccess();
            wrapper.onComplete();
            return Boolean.TRUE;
        }
        // A job can be both cancelled and faulted; then onCancel and onError both run. onComplete
        // runs exactly once on each path.
        if (cancelled) {
            wrapper.onCancel();
        }
        if (faulted) {
            wrapper.onError(job, job.getException());
        }
        wrapper.onComplete();
        return Boolean.FALSE;
    }
}
