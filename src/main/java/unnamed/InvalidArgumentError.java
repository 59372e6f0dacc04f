/*
 * IllegalArgumentException subtype that carries a message and, optionally, a cause.
 */
package unnamed;

public class InvalidArgumentError extends IllegalArgumentException {
    public InvalidArgumentError(String message) {
        super(message);
    }
    public InvalidArgumentError(String message, Throwable cause) {
        super(message, cause);
    }
}
