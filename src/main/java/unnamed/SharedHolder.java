/*
 * Holds a single eagerly created static instance; the class has no state or behavior of its own.
 */
package unnamed;

public final class SharedHolder {
    public static final SharedHolder instance = new SharedHolder();
}
