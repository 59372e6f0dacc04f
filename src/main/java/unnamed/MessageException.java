/*
 * Exception that carries only a message, passed unchanged to StringBasedException.
 */
package unnamed;

public final class MessageException extends StringBasedException {

    public MessageException(String message) {
        super(message);
    }
}
