/*
 * Adds a suppressed exception with Throwable.addSuppressed. It falls back to the superclass only
 * when the Android SDK level can be read and is below 19. The SDK level is read by reflection, so
 * on a non-Android runtime it is null and Throwable.addSuppressed is used.
 */
package unnamed;

import java.lang.reflect.Field;

public class ThrowableSuppressor extends SuppressedAdder {

    public ThrowableSuppressor() { super(); }

    @Override
    public final void addSuppressed(Throwable throwable, Throwable throwableToSuppress) {
        Integer sdkInt = SdkVersion.SDK_INT;
        // A null level, meaning not Android or unreadable, uses Throwable.addSuppressed.
        if(sdkInt != null && sdkInt.intValue() < 19) {
            super.addSuppressed(throwable, throwableToSuppress);
            return;
        }
        throwable.addSuppressed(throwableToSuppress);
    }

    public static final class SdkVersion {
        public static final Integer SDK_INT;

        static {
            Integer sdkInt;
            try {
                Field sdkIntField = Class.forName("android.os.Build$VERSION").getField("SDK_INT");
                Object value = sdkIntField.get(null);
                sdkInt = value instanceof Integer ? ((Integer) value) : null;
            } catch (Throwable th) {
                sdkInt = null;
            }

            // A zero or negative level is treated as unknown.
            if(sdkInt != null && sdkInt.intValue() <= 0) {
                sdkInt = null;
            }
            SDK_INT = sdkInt;
        }
    }
}
