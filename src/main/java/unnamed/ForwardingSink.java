package unnamed;

/**
 * Passes each item action straight to the delegate, which is cast to a narrower type.
 */
public final class ForwardingSink<E> implements IndexedCallback {
    public final ActionHandler2<Source<? extends E>> delegate;

    @SuppressWarnings("unchecked")
    public ForwardingSink(ActionHandler2<? super Source<? extends E>> delegate) {
        // The raw cast is unchecked; it holds as long as the delegate accepts any Source of E.
        this.delegate = (ActionHandler2<Source<? extends E>>) (ActionHandler2) delegate;
    }

    @Override
    public final void onItemAction(Item<?> target, int action) {
        delegate.handle(target, action);
    }
}
