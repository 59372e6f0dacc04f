package unnamed;

/**
 * An item that links to a next one.
 */
public interface Chainable {
    /**
     * @return The next item (the caller frame), or null.
     */
    Chainable getCallerFrame();
}
