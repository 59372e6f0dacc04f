/*
 * Static helpers that sum a string length with two ints, wrap a number in a prefix and suffix, add
 * a ClockUtil varint size to two values, and log a prefixed debug message under the "Ads" tag.
 */
package unnamed;

import android.app.LocaleManager;
import android.util.Log;

public final class StringFormatter {
    public static Class getLocaleManagerClass() {
        return LocaleManager.class;
    }

    /**
     * str1 must not be null.
     */
    public static int combinedLength(String str1, int length, int length2)
    {
        return str1.length() + length + length2;
    }

    /**
     * joinWithNumber(5, "[", "]") returns "[5]".
     */
    public static String joinWithNumber(int number, String prefix, String suffix) {
        return new StringBuilder(prefix).append(number).append(suffix).toString();
    }

    public static int addCompat(int val1, int val2, int val3) {
        return ClockUtil.varintSize(val1) + val2 + val3;
    }

    public static void logPrefixed(String message, String prefix) {
        // A null message is logged as "null"; the prefix must not be null.
        Log.d("Ads", prefix.concat(String.valueOf(message)));
    }
}
