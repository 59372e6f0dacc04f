/*
 * A job whose result can be awaited by a suspending caller. await reads the shared STATE: while it
 * is still resolvable it registers a waiter and parks the continuation until completion. Once the
 * state is final it either rethrows the recorded failure or returns the unwrapped value. onFailure
 * records an error as the final state.
 */
package unnamed;

@SuppressWarnings("RedundantSuppression")
public final class AwaitableJob<T> extends CancellationCause implements CompletableResult<T> {
    public AwaitableJob(boolean active) {
        super(active);
    }

    @Override
    public boolean onFailure(Throwable error) {
        // Failure is stored as a CompletionFailure, which await recognises and rethrows as the
        // job's cause.
        return complete(new CompletionFailure(error, false));
    }

    public Object await(SuspendContinuation continuation) {
        for (; ; ) {
            final Object state = CancellationCause.STATE.get(this);
            if (state instanceof Resolvable) {
                // A negative result means the state changed while registering, so the loop
                // re-reads it instead of using a stale snapshot.
                if (tryRegister(state) < 0) {
                    continue;
                }
                final CancellationCause.Waiter waiter = new CancellationCause.Waiter<>(Intercepted.intercepted(continuation), this);
                waiter.start();
                // The failure handler is attached before the waiter's disposal is bound, so the
                // handle passed to DisposeHandle already exists.
                var handle  = launch(true, new TaskFailureHandler<>(waiter));
                waiter.dispose(new DisposeHandle(handle));
                return waiter.getResult();
            } else if (state instanceof CompletionFailure) {
                // The cause is rethrown unchecked, so callers receive the original throwable type
                // rather than a wrapper.
                throw sneakyThrow(((CompletionFailure) state).cause);
            } else {
                return NotificationUtils2.unwrapResult(state);
            }
        }
    }

    // rethrows any throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <E extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws E {
        throw (E) thrown;
    }
}
