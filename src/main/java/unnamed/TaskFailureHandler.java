/*
 * Job completion handler that resumes a waiting continuation with the job's final state. A
 * CompletedState produces a Result.Failure carrying its cause; any other state is passed through
 * unwrapResult. The state comes from the job, not from the throwable given to onFailure.
 */
package unnamed;

public final class TaskFailureHandler<T> extends ChildJobBase {

    public final CancellationCause.Handler completer;

    public TaskFailureHandler(CancellationCause.Handler completer) {
        this.completer = completer;
    }

    @Override
    public final boolean isHandled() {
        return false;
    }

    @Override
    public final void onFailure(Throwable cause) {
        final CancellationCause job = this.job;
        resumeWithState(job);
    }

    private void resumeWithState(CancellationCause job) {
        final Object state = CancellationCause.STATE.get(job);
        if (state instanceof CompletedState) {
            final Throwable cause = ((CompletedState) state).cause;
            completer.resume(new Result.Failure(cause));
        } else {
            completer.resume(NotificationUtils2.unwrapResult(state));
        }
    }
}
