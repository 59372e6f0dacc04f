package unnamed;

import androidx.annotation.NonNull;

public final class CoroutineErrors {
    /**
     * A DispatcherException is unwrapped first, so handlers see its wrapped cause.
     */
    public static void handleUncaught(@NonNull final CoroutineContext context, @NonNull Throwable exception) {
        if (exception instanceof DispatcherException) {
            exception = ((DispatcherException) exception).cause;
        }
        try {
            // Try to deliver exception to the context's exception handler
            var handler = context.get(ExceptionHandler.ExceptionHandlerKey.instance);
            if (handler != null) {
                // A context handler, when present, consumes the exception and the global fallback
                // is skipped.
                handler.handleException(context, exception);
                return;
            }
        } catch (Throwable t) {
            // Use a new exception that wraps all exceptions
            if (exception != t) {
                // If the handler itself throws, the original exception is kept as suppressed
                // inside the new wrapper.
                var tmp = new RuntimeException("Exception while trying to handle coroutine exception", t);
                NotificationUtils2.addSuppressed(tmp, exception);
                exception = tmp;
            }
            // if t == e, fallback to the original exception
            SystemUtil.handleCoroutineException(context, exception);
            return;
        }
        SystemUtil.handleCoroutineException(context, exception);
    }
}
