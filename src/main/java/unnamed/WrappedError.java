/*
 * Unchecked Error carrying a name as message plus the underlying cause.
 */
package unnamed;

public final class WrappedError extends Error {
    public WrappedError(String name, Throwable cause) {
        super(name, cause);
    }
}
