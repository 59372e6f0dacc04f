/*
 * Defines shared coroutine contexts. Each one pairs a dispatcher (default, IO, main, immediate
 * main or unconfined) with a single shared exception handler and a coroutine name.
 */
package unnamed;

import com.lorsaza.gphone.base.coroutines.blCoroutineExceptionHandler;

import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.CoroutineName;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.MainCoroutineDispatcher;

public final class CoroutineContexts {
    /**
     * Declared before the static block, so it is already set when the block adds it to every
     * context.
     */
    public static final blCoroutineExceptionHandler exceptionHandler = new blCoroutineExceptionHandler();
    public static final CoroutineContext defaultContext;
    public static final CoroutineContext ioContext;
    public static final CoroutineContext mainContext;
    public static final CoroutineContext mainNowContext;
    public static final CoroutineContext unconfinedContext;

    static {
        CoroutineContext coroutineContextPlus = Dispatchers.getDefault().plus(exceptionHandler);
        defaultContext = coroutineContextPlus.plus(new CoroutineName("blDefault"));
        CoroutineContext coroutineContextPlus2 = Dispatchers.getIO().plus(exceptionHandler);
        ioContext = coroutineContextPlus2.plus(new CoroutineName("blIo"));
        MainCoroutineDispatcher mainDispatcher = Dispatchers.getMain();
        CoroutineContext coroutineContextPlus3 = mainDispatcher.plus(exceptionHandler);
        mainContext = coroutineContextPlus3.plus(new CoroutineName("blMain"));
        // The immediate main dispatcher runs work at once when the caller is already on the main
        // thread, unlike mainContext, which always dispatches.
        CoroutineContext coroutineContextPlus4 = mainDispatcher.getImmediate().plus(exceptionHandler);
        mainNowContext = coroutineContextPlus4.plus(new CoroutineName("blMainNow"));
        CoroutineContext coroutineContextPlus5 = Dispatchers.getUnconfined().plus(exceptionHandler);
        unconfinedContext = coroutineContextPlus5.plus(new CoroutineName("blUnconfined"));
    }
}
