package unnamed;

/**
 * Added to a failed coroutine's exception as a suppressed one, so the report names the coroutine
 * context it ran in (kotlinx's DiagnosticCoroutineContextException). It carries no stack trace.
 */
public final class ContextException extends RuntimeException {
    public final transient CoroutineContext context;

    public ContextException(CoroutineContext context) {
        this.context = context;
    }

    @Override
    public String getLocalizedMessage() {
        return String.valueOf(context);
    }

    @Override
    public synchronized Throwable fillInStackTrace() {
        setStackTrace(new StackTraceElement[0]);
        return this;
    }
}
