/*
 * Error subclass that carries only a message.
 */
package unnamed;

public final class CustomError extends Error {
    public CustomError(String msg) {
        super(msg);
    }
}
