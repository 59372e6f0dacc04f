/*
 * Holds one raw-typed, mutable HashSet shared across the process.
 */
package unnamed;

import java.util.HashSet;

public final class RegisteredItems {
    public static final HashSet REGISTERED_SET = new HashSet();
}
