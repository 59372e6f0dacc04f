/*
 * Child-job hook that resumes the wrapped cancellable continuation with Unit whenever a failure is
 * reported.
 */
package unnamed;

import kotlinx.coroutines.CancellableContinuation;

import kotlin.Unit;

public final class FailureContinuation extends ChildJobBase {

    public final CancellableContinuation continuation;

    public FailureContinuation(CancellableContinuation continuation) {
        this.continuation = continuation;
    }

    /**
     * The throwable is ignored, so the waiting coroutine resumes normally instead of failing.
     */
    @Override
    public void onFailure(Throwable t) {

        continuation.resumeWith(Unit.INSTANCE);
    }

    @Override
    public boolean isHandled() {

        return false;
    }
}
