/*
 * Shared static slots for one reflected Field and a boolean flag.
 */
package unnamed;

import java.lang.reflect.Field;

public final class FieldCache {

    public static Field cachedField;
    public static boolean initialized;
}
