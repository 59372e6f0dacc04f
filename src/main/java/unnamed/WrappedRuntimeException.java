/*
 * Unchecked exception that carries a message together with its cause.
 */
package unnamed;

public final class WrappedRuntimeException extends RuntimeException {
    public WrappedRuntimeException(final String message, final Throwable throwable) {
        super(message, throwable);
    }
}
