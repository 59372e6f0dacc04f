/*
 * Child job link that forwards failures to childJob. On failure, childJob is cancelled with this
 * node's job. handleError defers to that same job's handles check, and isHandled always reports
 * true.
 */
package unnamed;

public final class ExceptionForwarder extends ChildJobBase implements ErrorHandler2 {
    public final CancellationCause childJob;

    public ExceptionForwarder(CancellationCause job) {
        this.childJob = job;
    }

    @Override
    public final Callback getParent() {
        CancellationCause job = this.job;
        return job != null ? job : null;
    }

    @Override
    public final boolean isHandled() {
        return true;
    }

    @Override
    public final void onFailure(Throwable throwable) {
        CancellationCause job = this.job;
        // Cancels the child with this node's own job, not with the throwable passed in.
        this.childJob.cancelWith(job != null ? job : null);
    }

    @Override
    public final boolean handleError(Throwable throwable) {
        CancellationCause job = this.job;
        return (job != null ? job : null).handles(throwable);
    }
}
