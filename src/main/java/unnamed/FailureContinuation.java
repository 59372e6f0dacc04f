package unnamed;

import kotlin.Unit;

public final class FailureContinuation extends ChildJobBase {

    public final ActionHandler2 continuation;

    public FailureContinuation(ActionHandler2 continuation) {
        this.continuation = continuation;
    }

    /**
     * Passes Unit to the continuation and drops the throwable.
     */
    @Override
    public void onFailure(Throwable t) {

        continuation.handle(Unit.INSTANCE);
    }

    @Override
    public boolean isHandled() {

        return false;
    }
}
