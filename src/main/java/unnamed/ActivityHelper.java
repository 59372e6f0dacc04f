package unnamed;

import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * Small shared helpers.
 */
public final class ActivityHelper {
    /** One case-insensitive pattern that finds any of the given words, taken literally. */
    public static Pattern compileAlternation(List<String> words) {
        StringBuilder sb = new StringBuilder();
        for (String word : words) {
            if (sb.length() > 0) {
                sb.append('|');
            }
            sb.append(Pattern.quote(word));
        }
        return Pattern.compile(sb.toString(), Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE);
    }

    /** For example 1.5, 2.25 gives "1.500000, 2.250000". */
    public static String formatCoordinates(double latitude, double longitude) {
        return String.format(Locale.US, "%.6f, %.6f", latitude, longitude);
    }
}
