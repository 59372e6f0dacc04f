/*
 * Supplies a set of strings to whoever holds an implementation.
 */
package unnamed;

import java.util.Set;

public interface StringSetSource {
    Set<String> getStrings();
}
