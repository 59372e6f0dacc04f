package unnamed;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.internal.ConfigContainer;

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
        // Lowercase comparison after uppercase catches characters whose uppercase forms differ but
        // lowercase forms match.
        return Character.toLowerCase(upperFirst) == Character.toLowerCase(upperSecond);
    }

    public static final Tag2 UNDEFINED = new Tag2("UNDEFINED");
    public static final Tag2 REUSABLE_CLAIMED = new Tag2("REUSABLE_CLAIMED");

    public static final byte getByteCode(char c) {
        // Characters from '~' upward, including all non-ASCII, map to class 0, keeping the index
        // inside the table.
        if (c >= '~') {
            return (byte) 0;
        }
        return JsonCharTable.charClasses[c];
    }

    // Resumes the continuation, either through its dispatcher or directly inside the unconfined loop
    public static final void resumeWith(Resumable continuation, Object obj) {
        if (!(continuation instanceof DispatchedResumable)) {
            continuation.resumeWith(obj);
            return;
        }
        DispatchedResumable dispatched = (DispatchedResumable) continuation;
        TaskDispatcher dispatcher = dispatched.dispatcher;
        DelegateResumable delegate = dispatched.continuation;
        Throwable exception = Outcome.exceptionOrNull(obj);
        // A failure is wrapped so the dispatched continuation stores it as an exceptional state.
        Object state = exception == null ? obj : new ExceptionalCompletion(exception, false);
        if (isDispatchNeededSafely(dispatcher, delegate.getContext())) {
            dispatched.result = state;
            // Mode 1 marks the result for a dispatched resume.
            dispatched.resumeMode = 1;
            dispatchSafely(dispatcher, delegate.getContext(), dispatched);
            return;
        }
        UnconfinedLoop loop = ThreadLocalHolder2.get();
        // When the loop is already running, the resume is queued rather than nested, which bounds
        // stack depth.
        if (loop.useCount >= 4294967296L) {
            dispatched.result = state;
            dispatched.resumeMode = 1;
            loop.enqueue(dispatched);
            return;
        }
        // The count is decremented on every exit path below, including when the fatal handler
        // rethrows.
        loop.incrementUseCount(true);
        try {
            Callback job = delegate.getContext().get(Callback.Key.INSTANCE);
            // A cancelled job resumes with its cancellation exception instead of the given result.
            if (job == null || job.isActive()) {
                Object contextValue = dispatched.contextValue;
                ExecContext context = delegate.getContext();
                Object oldValue = ThreadContextUtils.updateThreadContext(context, contextValue);
                UndispatchedState undispatched = oldValue != ThreadContextUtils.noThreadElements ? CoroutineUtils3.updateThreadContext(delegate, context, oldValue) : null;
                try {
                    delegate.resumeWith(obj);
                    UnitValue unit = UnitValue.INSTANCE;
                } finally {
                    // Thread context is restored unless the undispatched state has been
                    // invalidated.
                    if (undispatched == null || undispatched.isValid()) {
                        ThreadContextUtils.restoreThreadContext(context, oldValue);
                    }
                }
            } else {
                CancellationException cancellation = job.getCancellationException();
                dispatched.resumeWith(new Outcome.Failure(cancellation));
            }
            // Queued unconfined events are drained before the count is released.
            do {
            } while (loop.processUnconfinedEvent());
        } catch (Throwable th) {
            try {
                dispatched.handleFatalException(th);
            } catch (Throwable th2) {
                loop.decrementUseCount(true);
                throw th2;
            }
        }
        loop.decrementUseCount(true);
    }

    public static RemoteConfigManager initAndFetchConfig() {
        RemoteConfigManager manager = RemoteConfigManager.Holder.INSTANCE;
        // A second call after initialization only refreshes, and only when the cached "udrc" flag
        // is false.
        if (manager.initialized) {
            return manager;
        }
        FirebaseRemoteConfig rc = manager.remoteConfig;
        if (rc == null) {
            return manager;
        }
        try {
            BaseApp app = BaseApp.sInstance;
            BaseApp.Companion.getInstance();
            boolean c = CacheManager.Holder.INSTANCE.getOrCreateCache("_RemoteConfig").getBoolean("udrc");
            if (manager.initialized) {
                if (c) {
                    return manager;
                }
                Task<ConfigContainer> ft = rc.羻.曫();
                Task<ConfigContainer> at = rc.驁.曫();
                // Both config tasks must finish before the activate listener runs on the config
                // executor.
                Tasks.釂(ft, at).ڨ(rc.屭, new ConfigActivateListener(rc, ft, at));
                return manager;
            }
            // Set before fetching so that concurrent or repeated calls do not start another fetch.
            manager.initialized = true;
            rc.羻();
            if (!c) {
                rc.蠲();
            }
            return manager;
        } catch (Throwable th) {
            BaseApp app = BaseApp.sInstance;
            BaseApp.Companion.reportException("InitAndFetch", th);
            return manager;
        }
    }

    public static final void dispatchSafely(TaskDispatcher dispatcher, ExecContext context, Runnable runnable) {
        try {
            try {
                dispatcher.dispatch(context, runnable);
                return;
            } catch (Throwable th) {
                // The cause is wrapped with the dispatcher and context so the failure can be
                // traced to them.
                throw new DispatcherException(th, dispatcher, context);
            }
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }

    public static final boolean isDispatchNeededSafely(TaskDispatcher dispatcher, ExecContext context) {
        try {
            try {
                return dispatcher.isDispatchNeeded(context);
            } catch (Throwable th) {
                throw new DispatcherException(th, dispatcher, context);
            }
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }

    // Rethrows a checked exception without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Generic erasure lets a checked throwable escape without a throws clause; the return type
        // exists only for "throw" call sites.
        throw (T) thrown;
    }
}
