/*
 * Continuation that reports a Job's state to a WorkerCallbackWrapper and returns FALSE when the
 * job was cancelled or still has pending work, TRUE otherwise.
 */
package unnamed;

public final class TaskStepCallback implements Continuation2 {
    public final ActionExecutors.ActionExecutorsHolder.WorkerCallbackWrapper callback;

    public TaskStepCallback(ActionExecutors.ActionExecutorsHolder.WorkerCallbackWrapper callback) {
        this.callback = callback;
    }

    @Override
    public final Object then(Job job) {
        ActionExecutors.ActionExecutorsHolder.WorkerCallbackWrapper wrapper = this.callback;
        boolean cancelRequested;
        // The cancel flag is read under the job's lock, and only that read is synchronized.
        synchronized (job.lock) {
            cancelRequested = job.cancelRequested;
        }

        boolean hasPending = job.hasPendingWork();
        // Both cancel and pending work can be reported in one call, cancel first; onFinish is
        // called on every path, after the other callbacks.
        if (cancelRequested || hasPending) {
            if (cancelRequested) {
                wrapper.onCancel();
            }

            if (hasPending) {
                Work work = job.getPendingWork();
                wrapper.onPending(job, work);
            }

            wrapper.onFinish();
            return Boolean.FALSE;
        } else {
            wrapper.onStart();
            wrapper.onFinish();
            return Boolean.TRUE;
        }
    }
}
