package unnamed;

/**
 * Holds the shared coroutine contexts. The field names do not match the contexts they are given,
 * so go by the right-hand side.
 */
public final class CoroutineDispatchers {
    public static final DispatcherRegistry registry;
    public static final CoroutineContext mainDispatcher;
    public static final CoroutineContext defaultDispatcher;
    public static final CoroutineContext unconfinedDispatcher;
    public static final CoroutineContext emptyDispatcher;
    public static final CoroutineContext sequentialDispatcher;
    
    static {
        registry = DispatcherRegistry.INSTANCE;
        mainDispatcher = CoroutineContexts.mainContext;
        defaultDispatcher = CoroutineContexts.mainNowContext;
        unconfinedDispatcher = CoroutineContexts.defaultContext;
        emptyDispatcher = CoroutineContexts.ioContext;
        sequentialDispatcher = CoroutineContexts.unconfinedContext;
    }
}
