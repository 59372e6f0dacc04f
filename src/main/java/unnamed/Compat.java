/*
 * A subclass of Kotlin's PlatformImplementations that also holds VersionInfo, which reads
 * android.os.Build.VERSION.SDK_INT by reflection once, when the class loads. A missing class or
 * field, a non-Integer value, or a value not above zero leaves SDK_INT null, so callers must
 * handle null.
 */
package unnamed;

import kotlin.internal.PlatformImplementations;

public final class Compat extends PlatformImplementations {

    public final static class VersionInfo {
        public static final Integer SDK_INT;
        static {
            Integer num;
            try {
                final Object valueObj = Class.forName("android.os.Build$VERSION").getField("SDK_INT").get(null);
                num = valueObj instanceof Integer ? (Integer) valueObj : null;
            } catch (Throwable th) {
                num = null;
            }
            SDK_INT = num != null && num > 0 ? num : null;
        }
    }
}
