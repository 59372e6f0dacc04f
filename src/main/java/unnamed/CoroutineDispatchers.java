/*
 * Static aliases of the kotlinx Dispatchers object and of five CoroutineContexts values, assigned
 * once at class initialization.
 */
package unnamed;

import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.Dispatchers;

public final class CoroutineDispatchers {
    public static final Dispatchers registry;
    public static final CoroutineContext mainDispatcher;
    public static final CoroutineContext defaultDispatcher;
    public static final CoroutineContext unconfinedDispatcher;
    public static final CoroutineContext emptyDispatcher;
    public static final CoroutineContext sequentialDispatcher;
    
    static {
        // Go by the right-hand sides, not the field names: defaultDispatcher holds mainNowContext,
        // unconfinedDispatcher defaultContext, emptyDispatcher ioContext, sequentialDispatcher
        // unconfinedContext.
        registry = Dispatchers.INSTANCE;
        mainDispatcher = CoroutineContexts.mainContext;
        defaultDispatcher = CoroutineContexts.mainNowContext;
        unconfinedDispatcher = CoroutineContexts.defaultContext;
        emptyDispatcher = CoroutineContexts.ioContext;
        sequentialDispatcher = CoroutineContexts.unconfinedContext;
    }
}
