/*
 * Converts a TaskContinuation into a value and accepts values back.
 */
package unnamed;

public interface ValueConverter {
    Object convert(TaskContinuation continuation);

    void accept(Object value);
}
