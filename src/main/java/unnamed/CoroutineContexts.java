package unnamed;

import com.lorsaza.gphone.base.coroutines.blCoroutineExceptionHandler;

/**
 * Shared coroutine contexts, each pairing a dispatcher with the common exception handler and a
 * name for diagnostics.
 */
public final class CoroutineContexts {
    public static final blCoroutineExceptionHandler exceptionHandler = new blCoroutineExceptionHandler();
    public static final CoroutineCtx defaultContext;
    public static final CoroutineCtx ioContext;
    public static final CoroutineCtx mainContext;
    public static final CoroutineCtx mainNowContext;
    public static final CoroutineCtx unconfinedContext;

    static {
        CoroutineCtx coroutineContextPlus = DefaultValues.defaultSpec.plus(exceptionHandler);
        defaultContext = coroutineContextPlus.plus(new CoroutineNameContext("blDefault"));
        CoroutineCtx coroutineContextPlus2 = IoDispatchers.INSTANCE.plus(exceptionHandler);
        ioContext = coroutineContextPlus2.plus(new CoroutineNameContext("blIo"));
        MainDispatcher mainDispatcher = MainDispatcherHolder.MAIN_DISPATCHER;
        CoroutineCtx coroutineContextPlus3 = mainDispatcher.plus(exceptionHandler);
        mainContext = coroutineContextPlus3.plus(new CoroutineNameContext("blMain"));
        // The immediate main dispatcher runs at once when already on the main thread rather than
        // posting.
        CoroutineCtx coroutineContextPlus4 = mainDispatcher.getImmediate().plus(exceptionHandler);
        mainNowContext = coroutineContextPlus4.plus(new CoroutineNameContext("blMainNow"));
        CoroutineCtx coroutineContextPlus5 = DefaultValues.defaultMode.plus(exceptionHandler);
        unconfinedContext = coroutineContextPlus5.plus(new CoroutineNameContext("blUnconfined"));
    }
}
