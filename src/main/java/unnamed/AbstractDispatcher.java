/*
 * An abstract coroutine dispatcher that is also the context element stored under
 * ContinuationInterceptor.Key.instance. get and minusKey answer lookups for that key.
 * interceptContinuation wraps each continuation in a CompletableJob bound to this dispatcher, and
 * releaseContinuation later takes such a wrapper back apart. Subclasses supply dispatch, while
 * limitedParallelism2 and dispatchNow build on it.
 */
package unnamed;

import kotlinx.coroutines.CompletableJob;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.CancellableContinuationImpl;

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

public abstract class AbstractDispatcher extends AbstractContextElement implements ContinuationInterceptor {
    public AbstractDispatcher() {
        super(ContinuationInterceptor.Key.instance);
    }

    @Override // unnamed.AbstractContextElement, unnamed.CoroutineContext
    public final <E extends CoroutineContext.Element> E get(CoroutineContext.Key<E> key) {
        if (key instanceof AbstractEventHandler) {
            AbstractEventHandler abstractCoroutineContextKey = (AbstractEventHandler) key;
            CoroutineContext.Key key2 = getKey();
            if (key2 == abstractCoroutineContextKey || key2 == null) {
                throw null;
            }
            return null;
        }
        // The key is compared by identity, so only that exact instance returns this dispatcher.
        // Any other key returns null.
        if (ContinuationInterceptor.Key.instance == key) {
            return (E) this;
        }
        return null;
    }

    @Override // unnamed.AbstractContextElement, unnamed.CoroutineContext
    public final CoroutineContext minusKey(CoroutineContext.Key<?> key) {
        if (key instanceof AbstractEventHandler) {
            AbstractEventHandler abstractCoroutineContextKey = (AbstractEventHandler) key;
            CoroutineContext.Key key2 = getKey();
            if (key2 == abstractCoroutineContextKey || key2 == null) {
                throw null;
            }
            return this;
        }
        if (ContinuationInterceptor.Key.instance == key) {
            // Removing the interceptor key leaves JobQueue.INSTANCE as the remaining context. Any
            // other key leaves this element in place.
            return JobQueue.INSTANCE;
        }
        return this;
    }

    /**
     * Spins while the job's state is the claimed marker, then detaches any CancellableContinuationImpl held as
     * its state. The cast requires continuations made by interceptContinuation.
     */
    @Override // unnamed.ContinuationInterceptor
    public final void releaseContinuation(Continuation<?> continuation) {
        CompletableJob completableJob = (CompletableJob) continuation;
        // getClass() serves as a null check: a null continuation fails here, before the state
        // updater reads it.
        completableJob.getClass();
        AtomicReferenceFieldUpdater atomicReferenceFieldUpdater = CompletableJob.stateUpdater;
        while (atomicReferenceFieldUpdater.get(completableJob) == CoroutineUtils.REUSABLE_CLAIMED) {
        }
        // The state is read again after the spin ends, because the claimed marker has been
        // replaced by then. Any state other than a CancellableContinuationImpl leaves nothing to
        // detach.
        Object obj = atomicReferenceFieldUpdater.get(completableJob);
        CancellableContinuationImpl actionHandler2 = null;
        if (obj instanceof CancellableContinuationImpl) {
            actionHandler2 = (CancellableContinuationImpl) obj;
        }
        if (actionHandler2 != null) {
            actionHandler2.detachChild$kotlinx_coroutines_core();
        }
    }

    @Override // unnamed.ContinuationInterceptor
    public final CompletableJob interceptContinuation(ContinuationImpl continuationImpl) {
        // Each call builds a new wrapper holding this dispatcher and the continuation.
        // releaseContinuation casts back to exactly this type.
        return new CompletableJob<>(this, continuationImpl);
    }

    @Override
    public String toString() {
        // The output is the runtime class's simple name, '@', then the identity hex, so each
        // subclass shows its own name.
        return getClass().getSimpleName() + '@' + FinishActivityHandler.identityHex(this);
    }

    public abstract void dispatch(CoroutineContext coroutineContext, Runnable runnable);

    public AbstractDispatcher limitedParallelism2(int i) {
        // The count is checked before the wrapper is built, so a rejected count never yields a
        // LimitedParallelismDispatcher.
        TileBuilder.checkParallelism(i);
        return new LimitedParallelismDispatcher(this, i);
    }

    public boolean isDispatchNeeded(CoroutineContext context) {
        // Only UnconfinedDispatcher instances answer false. Every other subclass answers true
        // unless it overrides this method.
        if (this instanceof UnconfinedDispatcher) {
        } else {
            return true;
        }
        return false;
    }

    public void dispatchNow(CoroutineContext context, Runnable block) {
        // Delegates with this dispatcher as the target, so the subclass's dispatch is what
        // eventually runs the block.
        CoroutineUtils.dispatchSafely(this, context, block);
    }
}
