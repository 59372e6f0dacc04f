package unnamed;

/**
 * Empty action for callers that need a callable.
 */
public final class NoOpUtils {
    public static void noOp() {
        // Do nothing
    }
}
