/*
 * Gathers unrelated static helpers: a case-insensitive char comparison, a character class lookup,
 * a continuation resume routine, a Firebase Remote Config fetch-and-activate step on a shared
 * manager, and wrappers around dispatcher calls. The resume routine chooses between dispatching,
 * queuing on this thread's unconfined event loop and running in place, and uses the two dispatcher
 * wrappers, which rethrow through sneakyThrow.
 */
package unnamed;

import kotlin.Result;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.CompletedExceptionally;
import kotlinx.coroutines.CoroutineContextKt;
import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.DispatchException;
import kotlinx.coroutines.EventLoop;
import kotlinx.coroutines.Job;
import kotlinx.coroutines.ThreadLocalEventLoop;
import kotlinx.coroutines.UndispatchedCoroutine;
import kotlinx.coroutines.internal.DispatchedContinuation;
import kotlinx.coroutines.internal.ThreadContextKt;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import java.util.concurrent.CancellationException;

public final class CoroutineUtils {

    public static final boolean equalsIgnoreCase(char first, char second, boolean ignoreCase) {
        if (first == second) {
            return true;
        }
        if (!ignoreCase) {
            return false;
        }
        char upperFirst = Character.toUpperCase(first);
        char upperSecond = Character.toUpperCase(second);
        if (upperFirst == upperSecond) {
            return true;
        }
        // Both upper-case forms are lowered once more, so a pair whose upper-case forms differ but
        // fold to the same lower-case form still counts as equal.
        return Character.toLowerCase(upperFirst) == Character.toLowerCase(upperSecond);
    }

    public static final Tag2 UNDEFINED = new Tag2("UNDEFINED");
    public static final Tag2 REUSABLE_CLAIMED = new Tag2("REUSABLE_CLAIMED");

    public static final byte getByteCode(char c) {
        // Characters at or above '~' map to 0 without a table access, so the table only needs
        // entries for lower code points.
        if (c >= '~') {
            return (byte) 0;
        }
        return JsonCharTable.charClasses[c];
    }

    // Resumes the continuation, either through its dispatcher or directly inside the unconfined loop
    public static final void resumeWith(Continuation continuation, Object obj) {
        if (!(continuation instanceof DispatchedContinuation)) {
            continuation.resumeWith(obj);
            return;
        }
        DispatchedContinuation dispatched = (DispatchedContinuation) continuation;
        CoroutineDispatcher dispatcher = dispatched.dispatcher;
        Continuation delegate = dispatched.continuation;
        // A Result.Failure is unwrapped and its exception kept as CompletedExceptionally, the form
        // stored in _state; a success value is stored unchanged.
        Throwable exception = obj instanceof Result.Failure ? ((Result.Failure) obj).exception : null;
        Object state = exception == null ? obj : new CompletedExceptionally(exception, false);
        if (isDispatchNeededSafely(dispatcher, delegate.getContext())) {
            dispatched._state = state;
            dispatched.resumeMode = 1;
            dispatchSafely(dispatcher, delegate.getContext(), dispatched);
            return;
        }
        EventLoop loop = ThreadLocalEventLoop.INSTANCE.getEventLoop$kotlinx_coroutines_core();
        // If an unconfined loop is already running on this thread, the resume is queued on it
        // instead of nested, which keeps the stack from growing with each resume.
        if (loop.isUnconfinedLoopActive()) {
            dispatched._state = state;
            dispatched.resumeMode = 1;
            loop.dispatchUnconfined(dispatched);
            return;
        }
        // Marking the loop in use sends any nested resume on this thread down the queuing branch
        // above; every exit path below decrements the count again.
        loop.incrementUseCount(true);
        try {
            Job job = delegate.getContext().get(Job.Key);
            // A job that is no longer active receives its cancellation exception as a failure
            // instead of the original value.
            if (job == null || job.isActive()) {
                Object contextValue = dispatched.countOrElement;
                CoroutineContext context = delegate.getContext();
                Object oldValue = ThreadContextKt.updateThreadContext(context, contextValue);
                // The context elements from countOrElement are installed for the call. The old
                // values are put back afterwards, unless an UndispatchedCoroutine is present and
                // its clearThreadContext returns false.
                UndispatchedCoroutine undispatched = oldValue != ThreadContextKt.NO_THREAD_ELEMENTS ? CoroutineContextKt.updateUndispatchedCompletion(delegate, context, oldValue) : null;
                try {
                    delegate.resumeWith(obj);
                } finally {
                    if (undispatched == null || undispatched.clearThreadContext()) {
                        ThreadContextKt.restoreThreadContext(context, oldValue);
                    }
                }
            } else {
                CancellationException cancellation = job.getCancellationException();
                dispatched.resumeWith(kotlin.ResultKt.createFailure(cancellation));
            }
            // Runs the unconfined events queued during the resume until none remain.
            do {
            } while (loop.processUnconfinedEvent());
        } catch (Throwable th) {
            // If handleFatalException throws as well, the use count is released before that
            // throwable is rethrown.
            try {
                dispatched.handleFatalException$kotlinx_coroutines_core(th);
            } catch (Throwable th2) {
                loop.decrementUseCount(true);
                throw th2;
            }
        }
        loop.decrementUseCount(true);
    }

    /**
     * Works on the shared manager and does nothing without a FirebaseRemoteConfig instance. When
     * the cached "udrc" flag is true, activation is skipped. The first call sets initialized
     * before fetching, so a fetch that throws still leaves later calls on the activate-only path.
     * Any throwable is reported and the manager is still returned.
     */
    public static RemoteConfigManager initAndFetchConfig() {
        RemoteConfigManager manager = RemoteConfigManager.Holder.INSTANCE;
        FirebaseRemoteConfig rc = manager.remoteConfig;
        if (rc == null) {
            return manager;
        }
        try {
            BaseApp.AppAccess.getInstance();
            boolean c = CacheManager.InstanceHolder.INSTANCE.getOrCreateCache("_RemoteConfig").getBoolean("udrc");
            if (manager.initialized) {
                if (c) {
                    return manager;
                }
                rc.activate();
                return manager;
            }
            manager.initialized = true;
            rc.fetch();
            if (!c) {
                rc.activate();
            }
            return manager;
        } catch (Throwable th) {
            BaseApp.AppAccess.reportException("InitAndFetch", th);
            return manager;
        }
    }

    /**
     * Any throwable from the dispatcher is wrapped in a DispatchException that names the
     * dispatcher and context, and the outer catch rethrows that wrapper through sneakyThrow.
     */
    public static final void dispatchSafely(CoroutineDispatcher dispatcher, CoroutineContext context, Runnable runnable) {
        try {
            try {
                dispatcher.dispatch(context, runnable);
                return;
            } catch (Throwable th) {
                throw new DispatchException(th, dispatcher, context);
            }
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }

    /**
     * Same wrapping as dispatchSafely, applied to the isDispatchNeeded query.
     */
    public static final boolean isDispatchNeededSafely(CoroutineDispatcher dispatcher, CoroutineContext context) {
        try {
            try {
                return dispatcher.isDispatchNeeded(context);
            } catch (Throwable th) {
                throw new DispatchException(th, dispatcher, context);
            }
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }

    // Rethrows a checked exception without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so the throwable escapes unchanged. The method never
        // returns; its RuntimeException return type only lets callers write throw
        // sneakyThrow(...).
        throw (T) thrown;
    }
}
