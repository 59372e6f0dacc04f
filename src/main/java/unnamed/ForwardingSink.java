/*
 * Adapts a cancellable continuation to the IndexedCallback interface, passing each item action to
 * the wrapped continuation.
 */
package unnamed;

import kotlinx.coroutines.CancellableContinuationImpl;

public final class ForwardingSink<E> implements IndexedCallback {
    public final CancellableContinuationImpl<Source<? extends E>> delegate;

    @SuppressWarnings("unchecked")
    public ForwardingSink(CancellableContinuationImpl<? super Source<? extends E>> delegate) {
        // The double cast through the raw type drops the wildcard; it is unchecked, so no runtime
        // type check happens here.
        this.delegate = (CancellableContinuationImpl<Source<? extends E>>) (CancellableContinuationImpl) delegate;
    }

    @Override
    public final void onItemAction(Item<?> target, int action) {
        delegate.invokeOnCancellation(target, action);
    }
}
