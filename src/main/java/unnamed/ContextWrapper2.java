/*
 * Pairs a coroutine context with a throwable and forwards each context operation (fold, get,
 * minusKey and plus) unchanged to the wrapped context, so lookups behave exactly as on the
 * delegate.
 */
package unnamed;

public final class ContextWrapper2 implements CoroutineContext {
    public final CoroutineContext delegate;
    public final Throwable throwable;

    public ContextWrapper2(final CoroutineContext coroutineContext, final Throwable th) {
        this.delegate = coroutineContext;
        this.throwable = th;
    }

    @Override
    public <R> R fold(final R r, final TwoArgFunction<? super R, ? super CoroutineContext.Element, ? extends R> f) {
        return delegate.fold(r, f);
    }

    @Override
    public <E extends CoroutineContext.Element> E get(final CoroutineContext.Key<E> key) {
        return delegate.get(key);
    }

    @Override
    public CoroutineContext minusKey(final CoroutineContext.Key<?> key) {
        // minusKey and plus return the delegate's result directly, so the returned context is no
        // longer wrapped and does not carry the throwable.
        return delegate.minusKey(key);
    }

    @Override
    public CoroutineContext plus(final CoroutineContext coroutineContext) {
        return delegate.plus(coroutineContext);
    }
}
