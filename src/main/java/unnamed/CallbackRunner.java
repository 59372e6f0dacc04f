/*
 * Runnable that resumes a CancellableContinuation with Unit through resumeUndispatched, with the
 * ActionTarget as the dispatcher. The suspended coroutine can then continue directly on the thread
 * that runs this task.
 */
package unnamed;

import kotlinx.coroutines.CancellableContinuation;

import kotlin.Unit;

public final class CallbackRunner implements Runnable {
    public final ActionTarget target;
    public final CancellableContinuation handler;

    public CallbackRunner(ActionTarget target, CancellableContinuation handler) {
        this.target = target;
        this.handler = handler;
    }

    @Override
    public final void run() {
        ActionTarget target = this.target;
        Unit unit = Unit.INSTANCE;
        handler.resumeUndispatched(target, unit);
    }
}
