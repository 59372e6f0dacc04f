package unnamed;

import android.app.Activity;

import com.lorsaza.gphone.base.gab.wnd.blBaseGgFrgWnd;

import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * Small shared helpers: the members of ActivityHelper.kt that compile without kotlinx internals
 * (the .kt stays out of the build, see README).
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

    /**
     * True when the activity's state is known to be unsaved and its window is valid; an unknown
     * window class or a reflection failure counts as not usable.
     */
    public static boolean isActivityUsable(Activity activity) {
        if (activity == null) return true;
        boolean isStateSaved;
        if (activity instanceof BaseFragmentWnd) {
            isStateSaved = ((BaseFragmentWnd) activity).stateSaved;
        } else if (BaseFragmentWnd.isBaseGgFrgWnd(activity)) {
            // Other window classes are queried reflectively.
            try {
                isStateSaved = (Boolean) blBaseGgFrgWnd.class.getMethod("IsInstanceStateSaved").invoke(activity);
            } catch (Throwable e) {
                isStateSaved = true;
            }
        } else {
            isStateSaved = true;
        }
        return !(isStateSaved || isWndInvalid(activity));
    }

    public static boolean isWndInvalid(Activity activity) {
        if (activity instanceof BaseFragmentWnd) return BaseFragmentWnd.IsWndInvalid(activity);
        if (BaseFragmentWnd.isBaseGgFrgWnd(activity)) {
            try {
                return (Boolean) blBaseGgFrgWnd.class.getMethod("IsWndInvalid").invoke(activity);
            } catch (Throwable th) {
                return true;
            }
        }
        return true;
    }
}
