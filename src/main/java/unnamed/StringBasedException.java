package unnamed;

/**
 * An InvalidArgumentError subtype built from just a message.
 */
public class StringBasedException extends InvalidArgumentError {
    public StringBasedException(String str) {
        super(str);
    }
}
