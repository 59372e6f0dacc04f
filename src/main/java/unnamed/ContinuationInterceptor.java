/*
 * A context element that wraps continuations and later releases them; its Key singleton is what
 * ContinuationImpl passes to the context's get to find it.
 */
package unnamed;

import kotlinx.coroutines.CompletableJob;

public interface ContinuationInterceptor extends CoroutineContext.Element {
    void releaseContinuation(Continuation3<?> continuation);
    CompletableJob interceptContinuation(ContinuationImpl continuation);
    
    final class Key implements CoroutineContext.Key<ContinuationInterceptor> {
        public static final ContinuationInterceptor.Key instance = new ContinuationInterceptor.Key();
    }
}
