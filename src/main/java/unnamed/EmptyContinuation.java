/*
 * Shared Continuation3 singleton whose context is JobQueue.INSTANCE and whose resumeWith ignores
 * every result passed to it.
 */
package unnamed;

public final class EmptyContinuation implements Continuation3<Object> {
    public static final EmptyContinuation INSTANCE = new EmptyContinuation();

    @Override // unnamed.Continuation3
    public final CoroutineContext getContext() {
        return JobQueue.INSTANCE;
    }

    @Override // unnamed.Continuation3
    public final void resumeWith(Object obj) {
    }
}
