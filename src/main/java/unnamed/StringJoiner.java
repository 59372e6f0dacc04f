/*
 * Static helpers for string concatenation, a cast to CompanionDeviceManager and the no-session log
 * id.
 */
package unnamed;

import android.companion.CompanionDeviceManager;
import android.media.metrics.LogSessionId;

// Joins strings
public final class StringJoiner
{
    /**
     * A null argument is written as "null" by Java string concatenation.
     */
    public static String concat3(String first, String second, String third) {
        return first + second + third;
    }

    public static CompanionDeviceManager asCompanionDeviceManager(Object value) {
        // Throws ClassCastException when value is not a CompanionDeviceManager; null passes
        // through.
        return (CompanionDeviceManager) value;
    }

    // Combine four strings
    public static String concat4(String first, String second, String third, String fourth) {
        return first + second + third + fourth;
    }

    // Returns the empty log session id.
    public static LogSessionId noSessionId() { return LogSessionId.LOG_SESSION_ID_NONE; }
}
