/*
 * A continuation base that carries a coroutine context and an intercepted form of itself. The
 * one-argument constructor takes the context from the completion continuation, or null when there
 * is none, and releaseIntercepted hands the intercepted continuation back to the context's
 * interceptor.
 */
package unnamed;

public abstract class ContinuationImpl extends BaseContinuation {
    public transient Continuation3<Object> intercepted;
    public final CoroutineContext context;
    
    @Override
    public CoroutineContext getContext() {
        return this.context;
    }
    
    public ContinuationImpl(Continuation3<Object> p, CoroutineContext context) {
        super(p);
        this.context = context;
    }
    
    public ContinuationImpl(Continuation3<Object> continuation) {
        this(continuation, continuation != null ? continuation.getContext() : null);
    }
    
    @Override
    public void releaseIntercepted() {
        Continuation3<Object> continuation = this.intercepted;
        if (continuation != null) {
            // A continuation that intercepted to itself is not handed to the interceptor.
            if (continuation != this) {
                CoroutineContext context = this.getContext();
                ContinuationInterceptor.Key key = ContinuationInterceptor.Key.instance;
                ContinuationInterceptor continuationInterceptor = context.get(key);
                continuationInterceptor.releaseContinuation(continuation);
            }
        }
        // The field is set to the finished marker whether or not anything was released.
        this.intercepted = FinishedContinuation.INSTANCE;
    }
}
