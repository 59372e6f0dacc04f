/*
 * Exception that wraps a failure thrown by a coroutine dispatcher, with a message naming the
 * dispatcher and the coroutine context.
 */
package unnamed;

import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.CoroutineDispatcher;

public final class DispatcherException extends Exception {

    public final Throwable cause;




    public DispatcherException(Throwable cause, CoroutineDispatcher dispatcher, CoroutineContext coroutineContext) {
        super("Coroutine dispatcher " + dispatcher + " threw an exception, context = " + coroutineContext, cause);
        this.cause = cause;
    }

    @Override
    public final Throwable getCause() {
        // Returns the field set in the constructor.
        return this.cause;
    }
}
