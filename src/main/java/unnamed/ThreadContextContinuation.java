/*
 * Continuation wrapper that applies the coroutine's thread context elements around resumption and
 * remembers, per thread, a context and previous value to restore later. The constructor records
 * such a pair unless the continuation's interceptor is a TaskDispatcher. prepare and onError
 * restore the pair and clear it. onError then resumes the wrapped continuation inside the updated
 * thread context.
 */
package unnamed;

public final class ThreadContextContinuation<T> extends DelegatingObserver<T> {
    private volatile boolean threadLocalIsSet;
    final public ThreadLocal<Pair2<CoroutineContext, Object>> contextHolder = new ThreadLocal<Pair2<CoroutineContext, Object>>();

    public ThreadContextContinuation(Continuation3<T> continuation, CoroutineContext context) {
        // ContextMarker is added to the context only when it is absent, so it is never duplicated.
        super(continuation, context.get(ContextMarker.INSTANCE) == null ? context.plus(ContextMarker.INSTANCE) : context);

        if (!((continuation.getContext().get(ContinuationInterceptor.Key.instance)) instanceof TaskDispatcher)) {
            Object oldValue = ThreadContextUtils.updateThreadContext(context, null);
            ThreadContextUtils.restoreThreadContext(context, oldValue);
            setThreadContext(context, oldValue);
        }
    }

    public final void setThreadContext(CoroutineContext context, Object oldValue) {
        threadLocalIsSet = true;
        contextHolder.set(new Pair2<CoroutineContext, Object>(context, oldValue));
    }

    public final void restoreContext() {
        // The volatile flag lets the ThreadLocal be skipped entirely when no pair was ever stored.
        if (threadLocalIsSet) {
            Pair2<CoroutineContext, Object> t = contextHolder.get();
            if (t != null) {
                ThreadContextUtils.restoreThreadContext(t.first, t.second);
            }
            contextHolder.remove();
        }
    }

    public final boolean hasPendingContext() {
        // Returns false only when a pair was stored at some point but none is held on this thread
        // now; the thread-local entry is cleared either way.
        boolean empty = threadLocalIsSet && contextHolder.get() == null;
        contextHolder.remove();
        return !empty;
    }

    @Override
    public final void prepare() {
        restoreContext();
    }

    @Override
    public final void onError(final Object obj) {
        restoreContext();
        Object result = CoroutineHelper.toState(obj);
        Continuation3<T> continuation = this.source;
        CoroutineContext context = continuation.getContext();
        ThreadContextContinuation<T> tcCon = null;
        Object oldValue = ThreadContextUtils.updateThreadContext(context, null);
        // When the context has no thread elements there is nothing to restore, so no helper
        // continuation is looked up.
        if (oldValue != ThreadContextUtils.noThreadElements) {
            tcCon = CoroutineUtils3.updateThreadContext(continuation, context,
                    oldValue);
        }
        try {
            continuation.resumeWith(result);
        } finally {
            // The old thread context is restored after resumption unless the helper exists and
            // reports no pending context.
            if (tcCon == null || tcCon.hasPendingContext()) {
                ThreadContextUtils.restoreThreadContext(context, oldValue);
            }
        }
    }
}
