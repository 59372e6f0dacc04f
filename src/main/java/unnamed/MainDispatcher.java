/*
 * Base class for main-thread coroutine dispatchers. Delayed resumption is delegated to the shared
 * dispatcher in MainDispatcherHolder. toString names an instance after whichever it is of the
 * loader's main dispatcher or that dispatcher's immediate variant, and otherwise falls back to the
 * class name plus a hex address.
 */
package unnamed;

import kotlinx.coroutines.CancellableContinuation;
import kotlinx.coroutines.CoroutineDispatcher;

public abstract class MainDispatcher extends CoroutineDispatcher implements ContextElement2 {
    public abstract MainDispatcher getImmediate();

    @Override
    public Action scheduleResumeAfterDelay(long timeMillis, CancellableContinuation continuation, CoroutineContext context) {
        return MainDispatcherHolder.mainDispatcher.scheduleResumeAfterDelay(timeMillis, continuation, context);
    }

    @Override
    public String toString() {
        String stringRepresentation = toStringInternalImpl();
        if (stringRepresentation != null) {
            return stringRepresentation;
        }
        return getClass().getSimpleName() + "@" + FinishActivityHandler.getHexAddress(this);
    }

    private String toStringInternalImpl() {
        MainDispatcher main = MainDispatcherLoader.dispatcher;
        if (this == main) {
            return "Dispatchers.Main";
        }
        MainDispatcher immediate = null;
        // An UnsupportedOperationException means there is no immediate variant, so the identity
        // check below fails and null is returned.
        try {
            immediate = main.getImmediate();
        } catch (UnsupportedOperationException unused) {
        }
        if (this == immediate) {
            return "Dispatchers.Main.immediate";
        }
        return null;
    }
}
