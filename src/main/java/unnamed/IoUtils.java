/*
 * Closes a resource while keeping an earlier failure as the primary one, rethrows checked
 * exceptions without wrapping them, and finds a field declared directly on a class by its exact
 * name.
 */
package unnamed;

import java.io.Closeable;
import java.lang.reflect.Field;

public final class IoUtils {

    /**
     * With no earlier failure (e null), an exception from close() propagates unchecked through
     * rethrow. With an earlier failure, a close() exception is attached to e as suppressed and not
     * thrown. A null closeable is ignored.
     */
    public static final void closeSuppressed(final Closeable closeable, final Throwable e) {
        if (closeable == null) {
            return;
        }
        try {
            if (e == null) {
                closeable.close();
            } else {
                try {
                    closeable.close();
                } catch (Throwable t) {
                    NotificationUtils2.addSuppressed(e, t);
                }
            }
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    // Rethrows a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(final Throwable t) throws T {
        throw (T) t;
    }

    public static Field findDeclaredField(final Class clazz, final String fieldName) throws NoSuchFieldException {
        // Only the class's own declared fields are scanned, not those of superclasses, and the
        // first exact, case-sensitive name match wins.
        for (final Field field : clazz.getDeclaredFields()) {
            if (field.getName().equals(fieldName)) {
                return field;
            }
        }
        throw new NoSuchFieldException(StringConcat.concat("No field [", fieldName, "] in class [", clazz.getName(), "]"));
    }
}
