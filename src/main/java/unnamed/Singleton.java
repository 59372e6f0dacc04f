package unnamed;

/**
 * Exposes one eagerly created Singleton instance through a static field.
 */
public final class Singleton {
	public static final Singleton instance = new Singleton();
}
