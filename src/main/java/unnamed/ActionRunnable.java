/*
 * Wraps a coroutine continuation and a dispatcher so that running it resumes the continuation with
 * Unit directly on the calling thread, marking the stored dispatcher as the one it resumed on.
 */
package unnamed;

import kotlin.Unit;
import kotlinx.coroutines.CancellableContinuation;
import kotlinx.coroutines.CoroutineDispatcher;

public final class ActionRunnable implements Runnable {
    public final CancellableContinuation $completion;
    public final CoroutineDispatcher $action;

    public ActionRunnable(CancellableContinuation continuation, CoroutineDispatcher dispatcher) {
        this.$completion = continuation;
        this.$action = dispatcher;
    }

    @Override
    public final void run() {
        CoroutineDispatcher dispatcher = this.$action;
        Unit unit = Unit.INSTANCE;
        this.$completion.resumeUndispatched(dispatcher, unit);
    }
}
