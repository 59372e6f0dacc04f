/*
 * Hands an ObserverBase completion back to a wrapped continuation: onNext passes the converted
 * result to eif.羻 together with the intercepted source, while onError resumes the source directly.
 */
package unnamed;

public class DelegatingObserver<T>
extends ObserverBase<T>
implements Chainable {
    public final Continuation3<T> source;

    public DelegatingObserver(Continuation3 continuation3, dyg coroutineContext) {
        super(coroutineContext, true);
        this.source = continuation3;
    }

    @Override
    public final boolean isSticky() {
        return true;
    }

    @Override
    public final Chainable getCallerFrame() {
        Object object = this.source;
        // The chain continues only when the wrapped continuation is itself Chainable; otherwise
        // null ends it.
        if (object instanceof Chainable) {
            return (Chainable)object;
        }
        return null;
    }

    public void prepare() {
    }

    @Override
    public void onNext(Object object) {
        eif.羻(Intercepted.intercept(this.source), CoroutineHelper.toResult(object));
    }

    @Override
    public void onError(Object object) {
        this.source.resumeWith(CoroutineHelper.toResult(object));
    }
}
