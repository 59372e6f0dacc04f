/*
 * Gathers small helpers: a themed color lookup, alpha replacement for ARGB ints, a roaming check,
 * and coroutine builders that behave like launch, async, withContext and runBlocking. The builders
 * merge the caller's scope or continuation context with the given one, choose a coroutine class by
 * start mode or dispatcher, and start it. Checked and unchecked failures alike leave through
 * sneakyThrow, so none of these methods declares a throws clause.
 */
package unnamed;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.google.android.material.color.MaterialColors;

import java.util.concurrent.locks.LockSupport;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.ContinuationInterceptor;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CompletedExceptionally;
import kotlinx.coroutines.CoroutineContextKt;
import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.DispatchException;
import kotlinx.coroutines.DispatchedCoroutine;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.EventLoop;
import kotlinx.coroutines.GlobalScope;
import kotlinx.coroutines.JobKt;
import kotlinx.coroutines.JobSupportKt;
import kotlinx.coroutines.ThreadLocalEventLoop;
import kotlinx.coroutines.UndispatchedCoroutine;
import kotlinx.coroutines.internal.ScopeCoroutine;
import kotlinx.coroutines.internal.ThreadContextKt;
import kotlinx.coroutines.intrinsics.CancellableKt;
import kotlinx.coroutines.intrinsics.UndispatchedKt;

public final class CoroutineUtils2 {
    // Caches of the phone app's LTE and TD-SCDMA config flags, filled on first read.
    public static Boolean lteEnabled;
    public static Boolean tdscdmaSupported;

    public static int getSurfaceColor(final Context ctx) {
        // Resolves the theme attribute against the context's theme and falls back to the given
        // default when the theme does not define it.
        return MaterialColors.getColor(ctx, 2130968910, -8355712);
    }

    public static final int withAlpha(int color, final float alphaPercent) {
        // Out-of-range alpha returns the color unchanged rather than clamping.
        if (alphaPercent < 0 || alphaPercent > 1) {
            return color;
        }

        // Keeps the RGB bits and rounds the alpha to a byte; for example 0.5 gives (int) (0.5 +
        // 127.5) = 128, placed in the top byte.
        return (color & 0x00FFFFFF) | (((int) (0.5 + 255 * alphaPercent)) << 24);
    }

    public static boolean isRoaming(final Context ctx) {
        TelephonyManager tm = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
        // Without a telephony service the device is reported as not roaming.
        if (null == tm) {
            return false;
        }
        return tm.isNetworkRoaming();
    }

    /**
     * Builds the context from the scope alone and starts the task at once in DEFAULT mode; the
     * returned task is the caller's handle to it.
     */
    public static ErrorAwareTask launchIn(final CoroutineScope scope, final Function2 block) {
        final CoroutineContext coroutineContext = CoroutineContextKt.newCoroutineContext(scope, EmptyCoroutineContext.INSTANCE);

        ErrorAwareTask c = new ErrorAwareTask(coroutineContext, true);
        final CoroutineStart start = CoroutineStart.DEFAULT;
        c.start(start, c, block);

        return c;
    }

    public static final Object executeWithContext(CoroutineContext coroutineContext, Function2 block, Continuation continuation) {
        try {
            CoroutineContext oldContext = continuation.getContext();
            CoroutineContext newContext = CoroutineContextKt.newCoroutineContext(oldContext, coroutineContext);
            // Throws CancellationException before any work if the job in the merged context is
            // already cancelled.
            JobKt.ensureActive(newContext);
            // When the merged context is unchanged, the block runs on the current thread in a
            // ScopeCoroutine, and its result or the suspension marker comes back directly.
            if (newContext == oldContext) {
                ScopeCoroutine observer = new ScopeCoroutine<>(newContext, continuation);
                return UndispatchedKt.startUndispatchedOrReturn(observer, observer, block);
            }
            ContinuationInterceptor.Key key = ContinuationInterceptor.Key;
            // Same interceptor: run in place with the new thread context
            if (ValueUtils.equalsNullSafe(newContext.get(key), oldContext.get(key))) {
                UndispatchedCoroutine threadContinuation = new UndispatchedCoroutine<>(newContext, continuation);
                CoroutineContext threadContext = threadContinuation.getContext();
                // Installs the new context's thread-local elements; the finally block restores the
                // previous values even if the block throws or suspends.
                Object oldValue = ThreadContextKt.updateThreadContext(threadContext, null);
                try {
                    return UndispatchedKt.startUndispatchedOrReturn(threadContinuation, threadContinuation, block);
                } finally {
                    ThreadContextKt.restoreThreadContext(threadContext, oldValue);
                }
            }
            // A different dispatcher means the block must be dispatched, so a DispatchedCoroutine
            // resumes the caller once the block completes.
            DispatchedCoroutine oneShot = new DispatchedCoroutine<>(newContext, continuation);
            try {
                CancellableKt.startCoroutineCancellable(block, oneShot, oneShot);
            } catch (Throwable e) {
                Throwable cause = e;
                // A dispatcher failure is unwrapped to its cause, delivered to the coroutine as a
                // failed result so it completes, and then rethrown to the caller.
                if (cause instanceof DispatchException) {
                    cause = ((DispatchException) cause).getCause();
                }
                oneShot.resumeWith(ResultKt.createFailure(cause));
                throw cause;
            }
            // Returns the result if it already arrived, otherwise COROUTINE_SUSPENDED.
            return oneShot.getResult$kotlinx_coroutines_core();
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    public static final ErrorAwareTask startAsync(final CoroutineScope scope, CoroutineContext coroutineContext, CoroutineStart start, final Function2 block) {
        ErrorAwareTask c;
        final CoroutineContext coroutineContext2 = CoroutineContextKt.newCoroutineContext(scope, coroutineContext);

        // LAZY mode wraps the block in a LaunchCoroutine so it runs only when the task is started
        // later; every other mode creates the task and starts it now.
        if(start == CoroutineStart.LAZY){
            c = new LaunchCoroutine(coroutineContext2, block);
        } else {
            c = new ErrorAwareTask(coroutineContext2, true);
        }

        c.start(start, c, block);
        return c;
    }

    public static ErrorAwareTask startAsyncDefault(final CoroutineScope scope, CoroutineContext coroutineContext, CoroutineStart start, final Function2 block, int i){
        // Default-argument bridge: bit 1 resets the context and bit 2 resets the start mode; for
        // example i = 3 replaces both, and i = 0 keeps what was passed.
        if ((i & 1) != 0)
            coroutineContext = EmptyCoroutineContext.INSTANCE;

        if ((i & 2) != 0)
            start = CoroutineStart.DEFAULT;

        return startAsync(scope, coroutineContext, start, block);
    }

    /**
     * Blocks the calling thread until the block completes, running queued events on this thread's
     * event loop in the meantime, and returns the result or rethrows the failure.
     */
    public static final Object runBlocking(CoroutineContext coroutineContext, final Function2 block) {
        try {
            Thread thread = Thread.currentThread();
            ContinuationInterceptor.Key key = ContinuationInterceptor.Key;
            ContinuationInterceptor interceptor = coroutineContext.get(key);
            EmptyCoroutineContext defaultContext = EmptyCoroutineContext.INSTANCE;
            EventLoop eventLoop;
            CoroutineContext newContext;
            // With no interceptor supplied, this thread's event loop (created if absent) becomes
            // the dispatcher; otherwise the thread's current loop, if any, only serves events.
            if (interceptor == null) {
                eventLoop = ThreadLocalEventLoop.INSTANCE.getEventLoop$kotlinx_coroutines_core();
                newContext = CoroutineContextKt.newCoroutineContext(GlobalScope.INSTANCE, defaultContext.plus(coroutineContext.plus(eventLoop)));
                CoroutineDispatcher defaultSpec = Dispatchers.getDefault();
                // The default dispatcher is added only when the merged context still has no
                // interceptor.
                if (newContext != defaultSpec && newContext.get(key) == null) {
                    newContext = newContext.plus(defaultSpec);
                }
            } else {
                if (interceptor instanceof EventLoop) {
                    EventLoop interceptorLoop = (EventLoop) interceptor;
                }
                eventLoop = ThreadLocalEventLoop.INSTANCE.currentOrNull$kotlinx_coroutines_core();
                newContext = CoroutineContextKt.newCoroutineContext(GlobalScope.INSTANCE, defaultContext.plus(coroutineContext));
                CoroutineDispatcher defaultSpec = Dispatchers.getDefault();
                if (newContext != defaultSpec && newContext.get(key) == null) {
                    newContext = newContext.plus(defaultSpec);
                }
            }
            BlockingContinuation blocking = new BlockingContinuation<>(newContext, thread, eventLoop);
            blocking.start(CoroutineStart.DEFAULT, blocking, block);
            EventLoop loop = blocking.parentJob;
            // The use count is raised for the whole wait and lowered in finally, so the loop is
            // released even if waiting throws.
            if (loop != null) {
                loop.incrementUseCount(false);
            }
            try {
                while (true) {
                    // processNextEvent returns how long to wait for the next event; with no loop
                    // the thread parks until it is unparked.
                    long parkNanos = loop != null ? loop.processNextEvent() : Long.MAX_VALUE;
                    // Completion is checked after running events and before parking, so a block
                    // that finished during processNextEvent never waits.
                    if (blocking.isCompleted()) {
                        break;
                    }
                    LockSupport.parkNanos(blocking, parkNanos);
                    // Thread.interrupted clears the flag; the coroutine is cancelled with
                    // InterruptedException and the loop keeps waiting until it has actually
                    // completed.
                    if (Thread.interrupted()) {
                        blocking.cancelCoroutine(new InterruptedException());
                    }
                }
            } finally {
                if (loop != null) {
                    loop.decrementUseCount(false);
                }
            }
            // An exceptional completion rethrows its cause; any other state is the block's result.
            Object state = JobSupportKt.unboxState(blocking.getState$kotlinx_coroutines_core());
            CompletedExceptionally failure;
            if (state instanceof CompletedExceptionally) {
                failure = (CompletedExceptionally) state;
            } else {
                failure = null;
            }
            if (failure != null) {
                throw failure.cause;
            }
            return state;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * The generic cast is erased at runtime, so checked throwables pass through undeclared; the
     * RuntimeException return type lets callers write throw.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
