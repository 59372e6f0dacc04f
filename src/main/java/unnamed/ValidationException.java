/*
 * Exception type carrying only a message, passed to LocalizedException.
 */
package unnamed;

public final class ValidationException extends LocalizedException {
    public ValidationException(String str) {
        super(str);
    }
}
