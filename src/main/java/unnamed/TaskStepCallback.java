package unnamed;

public final class TaskStepCallback implements Continuation2 {
    public final ActionExecutors.ActionExecutorsHolder.WorkerCallbackWrapper callback;

    public TaskStepCallback(ActionExecutors.ActionExecutorsHolder.WorkerCallbackWrapper callback) {
        this.callback = callback;
    }

    @Override
    public final Object then(Task2 job) {
        ActionExecutors.ActionExecutorsHolder.WorkerCallbackWrapper wrapper = this.callback;
        boolean cancelRequested;
        // The cancel flag is read under the job's lock so the value is consistent with whatever
        // writer sets it.
        synchronized (job.lock) {
            cancelRequested = job.cancelled;
        }

        boolean hasPending = job.hasException();
        // A cancelled job or one with pending work is reported through onCancel and onPending and
        // returns FALSE; only a clean job calls onStart.
        if (cancelRequested || hasPending) {
            if (cancelRequested) {
                wrapper.onCancel();
            }

            if (hasPending) {
                Exception work = job.getException();
                wrapper.onError(job, work);
            }

            wrapper.onComplete();
            return Boolean.FALSE;
        } else {
            wrapper.onStart();
            wrapper.onComplete();
            return Boolean.TRUE;
        }
    }
}
