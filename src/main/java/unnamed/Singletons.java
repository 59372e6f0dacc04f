package unnamed;

/**
 * Holds one shared NoOpFactory instance for reuse.
 */
public final class Singletons {

    public static final NoOpFactory INSTANCE = new NoOpFactory();
}
