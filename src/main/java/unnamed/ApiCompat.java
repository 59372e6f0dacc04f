package unnamed;

import android.os.Build;

/**
 * Platform feature checks by API level.
 */
public final class ApiCompat {
    /** UsageStatsManager.queryEvents and the usage access setting exist from API 22. */
    public static boolean supportsUsageStats() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1;
    }
}
