/*
 * Records ids in the static RegisteredItems.REGISTERED_SET that both methods share, so a repeated
 * id returns early and the set only grows, since reset clears nothing.
 */
package unnamed;

import java.util.HashSet;

public final class OnceLog {
    public static final RegisteredItems dedupHelper = new RegisteredItems();

    public static void logOnce(String id) {
        HashSet set = RegisteredItems.REGISTERED_SET;
        if (set.contains(id)) {
            return;
        }
        set.add(id);
    }
    public static void logOnceWithError(String id, Throwable stack) {
        HashSet set = RegisteredItems.REGISTERED_SET;
        if (set.contains(id)) {
            return;
        }
        set.add(id);
    }

    public static void reset() {
        // nothing to reset
    }
}
