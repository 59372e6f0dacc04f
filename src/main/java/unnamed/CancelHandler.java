/*
 * Reacts to a failure of the parent job for a suspended CancellableTask. It takes the cancellation
 * cause from the task and, when the task is attached to a ReusableContinuation, settles that
 * continuation's state with a lock-free loop. Unless that loop returns early, it then resumes the
 * task with the cause.
 */
package unnamed;

import kotlinx.coroutines.ParentJob;

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

public final class CancelHandler extends ChildJobBase {
    public final CancellableTask<?> continuation;

    public CancelHandler(CancellableTask<?> continuation) {
        this.continuation = continuation;
    }

    @Override
    public final boolean getOnCancelInvoked() {
        return true;
    }

    @Override
    public final void onFailure(Throwable throwable) {
        ParentJob parentJob = this.job;
        CancellableTask<?> task = this.continuation;
        Throwable cause = task.tryResumeException(parentJob);
        if (task.isJobAttached()) {
            ReusableContinuation reusable = (ReusableContinuation) task.delegate;
            AtomicReferenceFieldUpdater updater = ReusableContinuation.STATE_UPDATER;
            // A CLAIMED marker is swapped for the cause and the method returns without resuming
            // the task. A Throwable already stored means a cause is recorded, so nothing more is
            // done. Any other state is cleared to null and the task is resumed below. Each inner
            // loop retries its compareAndSet only while the state still holds the value it read;
            // if another thread changed it, the outer loop reads it again.
            outer:
            while (true) {
                Object state = updater.get(reusable);
                Marker marker = Markers.CLAIMED;
                if (ObjUtil.areEqual(state, marker)) {
                    do {
                        if (updater.compareAndSet(reusable, marker, cause)) {
                            return;
                        }
                    } while (updater.get(reusable) == marker);
                    continue;
                }
                if (state instanceof Throwable) {
                    return;
                }
                do {
                    if (updater.compareAndSet(reusable, state, null)) {
                        break outer;
                    }
                } while (updater.get(reusable) == state);
            }
        }
        task.resumeWithException(cause);
        // Resources are released here only when no job is attached to the task.
        if (!task.isJobAttached()) {
            task.releaseResources();
        }
    }
}
