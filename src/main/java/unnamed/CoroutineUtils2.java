package unnamed;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.google.android.material.color.MaterialColors;

import java.util.concurrent.atomic.AtomicIntegerFieldUpdater;
import java.util.concurrent.locks.LockSupport;

public final class CoroutineUtils2 {
    public static Boolean cachedRoamingA;
    public static Boolean cachedRoamingB;

    public static int getSurfaceColor(final Context ctx) {
        return MaterialColors.getColor(ctx, 2130968910, -8355712);
    }

    /**
     * alphaPercent outside 0..1 leaves color unchanged; 0.5 rounds, so 0.5 gives alpha 128.
     */
    public static final int withAlpha(int color, final float alphaPercent) {
        if (alphaPercent < 0 || alphaPercent > 1) {
            return color;
        }

        return (color & 0x00FFFFFF) | (((int) (0.5 + 255 * alphaPercent)) << 24);
    }

    public static boolean isRoaming(final Context ctx) {
        TelephonyManager tm = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
        // Without a telephony service, reports not roaming.
        if (null == tm) {
            return false;
        }
        return tm.isNetworkRoaming();
    }

    public static AsyncJob launchIn(final LaunchTarget scope, final TwoArgFunction block) {
        final CoroutineContext coroutineContext = CoroutineUtils3.newLaunchContext(scope, JobQueue.DEFAULT);

        AsyncJob c = new AsyncJob(coroutineContext, true);
        final CoroutineStart start = CoroutineStart.DEFAULT;
        c.start(start, c, block);

        return c;
    }

    /**
     * Runs block in the merged context: directly if the context is unchanged, in place with
     * thread-context switching if the interceptor matches, otherwise dispatched and the result
     * awaited.
     */
    public static final Object executeWithContext(CoroutineContext coroutineContext, TwoArgFunction block, Continuation3 continuation) {
        try {
            CoroutineContext oldContext = continuation.getContext();
            CoroutineContext newContext;
            if (!(Boolean) coroutineContext.fold(Boolean.FALSE, new OrPurchaseReducer2())) {
                newContext = oldContext.plus(coroutineContext);
            } else {
                newContext = CoroutineUtils3.updateThreadContext(oldContext, coroutineContext, false);
            }
            SolarUtils.throwIfFailed(newContext);
            if (newContext == oldContext) {
                DelegatingObserver observer = new DelegatingObserver<>(continuation, newContext);
                return LazyKt.startCoroutine(observer, true, observer, block);
            }
            ContinuationInterceptor.Key key = ContinuationInterceptor.Key.instance;
            // Same interceptor: run in place with the new thread context
            if (ValueUtils.equalsNullSafe(newContext.get(key), oldContext.get(key))) {
                ThreadContextContinuation threadContinuation = new ThreadContextContinuation<>(continuation, newContext);
                CoroutineContext threadContext = threadContinuation.threadContext;
                // Thread context must be restored in finally even if the block throws.
                Object oldValue = ThreadContextUtils.updateThreadContext(threadContext, null);
                try {
                    return LazyKt.startCoroutine(threadContinuation, true, threadContinuation, block);
                } finally {
                    ThreadContextUtils.restoreThreadContext(threadContext, oldValue);
                }
            }
            ScopedContinuation oneShot = new OneShotContinuation<>(continuation, newContext);
            try {
                CoroutineUtils.resumeWith(
                        Intercepted.intercepted(((ContinuationBlock) block).invoke(oneShot, oneShot)),
                        Unit.INSTANCE
                );
            } catch (Throwable e) {
                Throwable cause = e;
                // Dispatch failures are unwrapped so the caller sees the original cause.
                if (cause instanceof DispatchException) {
                    cause = ((DispatchException) cause).wrapped;
                }
                oneShot.resumeWith(new Result.Failure(cause));
                throw cause;
            }
            AtomicIntegerFieldUpdater updater = OneShotContinuation.decisionUpdater;
            // Decision 0 to 1 marks this side suspended; 2 means the result already arrived and is
            // returned or thrown inline.
            do {
                int decision = updater.get(oneShot);
                if (decision != 0) {
                    if (decision != 2) {
                        throw new IllegalStateException("Already suspended");
                    }
                    Object state = CancellationCause.unwrap(JobStateSupport.stateUpdater.get(oneShot));
                    if (state instanceof CompletedExceptionally) {
                        throw ((CompletedExceptionally) state).cause;
                    }
                    return state;
                }
            } while (!updater.compareAndSet(oneShot, 0, 1));
            return CoroutineSingletons.COROUTINE_SUSPENDED;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    public static final ErrorAwareTask startAsync(final ValueSupplier2 scope, CoroutineContext coroutineContext, CoroutineStart start, final TwoArgFunction block) {
        ErrorAwareTask c;
        final CoroutineContext coroutineContext2 = CoroutineUtils3.newCoroutineContext(scope, coroutineContext);

        // LAZY start needs a coroutine that holds the block until first started.
        if(start == CoroutineStart.LAZY){
            c = new LaunchCoroutine(coroutineContext2, block);
        } else {
            c = new ErrorAwareTask(coroutineContext2, true);
        }

        c.start(start, c, block);
        return c;
    }

    /**
     * Bit 1 of i defaults the context, bit 2 defaults the start mode.
     */
    public static ErrorAwareTask startAsyncDefault(final ValueSupplier2 scope, CoroutineContext coroutineContext, CoroutineStart start, final TwoArgFunction block, int i){
        if ((i & 1) != 0)
            coroutineContext = JobQueue.DEFAULT;

        if ((i & 2) != 0)
            start = CoroutineStart.DEFAULT;

        return startAsync(scope, coroutineContext, start, block);
    }

    public static final Object runBlocking(CoroutineContext coroutineContext, final TwoArgFunction block) {
        try {
            Thread thread = Thread.currentThread();
            ContinuationInterceptor.Key key = ContinuationInterceptor.Key.instance;
            ContinuationInterceptor interceptor = coroutineContext.get(key);
            JobQueue defaultContext = JobQueue.DEFAULT;
            EventLoop eventLoop;
            CoroutineContext newContext;
            // Without an interceptor an event loop is supplied so the blocked thread can run the
            // coroutine's tasks.
            if (interceptor == null) {
                eventLoop = EventLoopHolder.getEventLoop();
                newContext = CoroutineUtils3.updateThreadContext(defaultContext, coroutineContext.plus(eventLoop), true);
                DispatcherSpec defaultSpec = DefaultValues.defaultSpec;
                if (newContext != defaultSpec && newContext.get(key) == null) {
                    newContext = newContext.plus(defaultSpec);
                }
            } else {
                if (interceptor instanceof EventLoop) {
                    EventLoop interceptorLoop = (EventLoop) interceptor;
                }
                eventLoop = EventLoopHolder.currentLoop.get();
                newContext = CoroutineUtils3.updateThreadContext(defaultContext, coroutineContext, true);
                DispatcherSpec defaultSpec = DefaultValues.defaultSpec;
                if (newContext != defaultSpec && newContext.get(key) == null) {
                    newContext = newContext.plus(defaultSpec);
                }
            }
            BlockingContinuation blocking = new BlockingContinuation<>(newContext, thread, eventLoop);
            blocking.start(CoroutineStart.DEFAULT, blocking, block);
            EventLoop loop = blocking.parentJob;
            if (loop != null) {
                loop.setPermitted(false);
            }
            try {
                while (true) {
                    // Parks until the loop's next deadline, or indefinitely without a loop;
                    // completion unparks it.
                    long parkNanos = loop != null ? loop.nanosUntilDeadline() : Long.MAX_VALUE;
                    if (blocking.isCompleted()) {
                        break;
                    }
                    LockSupport.parkNanos(blocking, parkNanos);
                    // An interrupt fails the coroutine rather than the wait, and the loop
                    // continues until it completes.
                    if (Thread.interrupted()) {
                        blocking.completeExceptionally(new InterruptedException());
                    }
                }
            } finally {
                if (loop != null) {
                    loop.restorePermitted(false);
                }
            }
            Object state = CancellationCause.unwrap(JobStateSupport.stateUpdater.get(blocking));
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
     * Rethrows checked exceptions unchecked; it never returns.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
