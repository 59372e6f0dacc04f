/*
 * One-shot continuation guarded by an atomic decision field. 0 means undecided, 2 means the result
 * arrived before suspension, and 1 means the caller suspended first. The first completion wins,
 * and a second one throws.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicIntegerFieldUpdater;

public final class OneShotContinuation<T>
        extends DelegatingObserver<T> {
    public static final AtomicIntegerFieldUpdater decisionUpdater =
            AtomicIntegerFieldUpdater.newUpdater(OneShotContinuation.class, "_decision$volatile");
    private volatile int _decision$volatile;

    public OneShotContinuation() {
        super(null, null);
        throw null;
    }

    public OneShotContinuation(Continuation3 continuation3, CoroutineCtx context) {
        super(continuation3, context);
    }

    @Override
    public void onError(Object result) {
        int decision;
        // The CAS loop makes the first arrival set 2 and return without resuming. When the state
        // is already 1, the suspended caller is resumed with the result as a success.
        do {
            decision = decisionUpdater.get(this);
            if (decision != 0) {
                if (decision != 1) {
                    throw new IllegalStateException("Already resumed");
                }
                // the caller has already suspended: resume it
                CoroutineUtils.resumeWith(Intercepted.intercepted(source),
                        CoroutineHelper.successResult(result));
                return;
            }
        } while (!decisionUpdater.compareAndSet(this, 0, 2));
    }

    @Override
    public void onNext(Object result) {
        // Both callbacks share one path, so either of them counts as the single completion.
        onError(result);
    }
}
