/*
 * Supplies a value of type T on demand through getValue.
 */
package unnamed;

public interface ValueSource<T> {
    T getValue();
}
