package unnamed;

/**
 * Marks a continuation whose interceptor wrapper was already released; it can be neither resumed
 * nor asked for its context (the copy of kotlin's CompletedContinuation).
 */
public final class FinishedContinuation implements Continuation3<Object> {
    public static final FinishedContinuation INSTANCE = new FinishedContinuation();

    @Override
    public CoroutineContext getContext() {
        throw new IllegalStateException("This continuation is already complete");
    }

    @Override
    public void resumeWith(Object result) {
        throw new IllegalStateException("This continuation is already complete");
    }

    @Override
    public String toString() {
        return "This continuation is already complete";
    }
}
