package unnamed;

/**
 * Folding step of CoroutineContext.plus: adds one element to the accumulated context, replacing an
 * element of the same key and keeping the continuation interceptor outermost.
 */
public final class ContextFolder implements TwoArgFunction<CoroutineContext, CoroutineContext.Element, CoroutineContext> {
    @Override
    public final CoroutineContext invoke2(CoroutineContext acc, CoroutineContext.Element element) {
        CoroutineContext removed = acc.minusKey(element.getKey());
        if (removed == JobQueue.INSTANCE) {
            return element;
        }
        ContinuationInterceptor interceptor = removed.get(ContinuationInterceptor.Key.instance);
        if (interceptor == null) {
            return new CombinedContext(removed, element);
        }
        CoroutineContext left = removed.minusKey(ContinuationInterceptor.Key.instance);
        if (left == JobQueue.INSTANCE) {
            return new CombinedContext(element, interceptor);
        }
        return new CombinedContext(new CombinedContext(left, element), interceptor);
    }
}
