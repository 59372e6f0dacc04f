/*
 * Answers two device questions through ActivityManager. isLowRamDevice computes its answer once
 * and caches it in DeviceInfoCache.cachedLowRam as a character: '\0' means not yet computed, 'n'
 * means no and 'y' means yes. isAppInForeground reads this process's importance and returns true
 * only when it ranks above perceptible; any exception gives false.
 */
package unnamed;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;

public final class MemoryUtils {

    public static final int[] cacheHolder = new int[1];

    public static boolean isLowRamDevice(Context context) {
        final DeviceInfoCache cache = DeviceInfoCache.getInstance();
        if (cache.cachedLowRam == '\0') {
            // 'n' is written before any check, so a missing ActivityManager still caches "not low
            // RAM" and the lookup is not repeated.
            cache.cachedLowRam = 'n';
            // From API 27 the system's own low-RAM flag decides. Older releases compare total
            // memory against a fixed threshold instead.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
                final ActivityManager am = context.getSystemService(ActivityManager.class);
                if (null != am && am.isLowRamDevice()) {
                    cache.cachedLowRam = 'y';
                }
            }
            else {
                final ActivityManager am = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
                if (null != am) {
                    final ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
                    am.getMemoryInfo(memoryInfo);
                    // For example, a totalMem of 900000000 is below 1000000000, so the device is
                    // cached as low RAM.
                    if (memoryInfo.totalMem < 1000000000L) {
                        cache.cachedLowRam = 'y';
                    }
                }
            }
        }
        return (cache.cachedLowRam == 'y');
    }

    // True while the process importance ranks above perceptible (foreground or visible).
    public static boolean isAppInForeground() {
        boolean foreground = false;
        try {
            final ActivityManager.RunningAppProcessInfo myProcessInfo = new ActivityManager.RunningAppProcessInfo();
            ActivityManager.getMyMemoryState(myProcessInfo);
            final int importance = myProcessInfo.importance;
            // The thresholds are checked from highest to lowest, and importance >=
            // IMPORTANCE_PERCEPTIBLE already covers every earlier case. For example, VISIBLE (200)
            // reaches foreground = true, while SERVICE (300) returns false.
            if (importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_GONE) {
                return false;
            }
            if (importance >= ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED) {
                return false;
            }
            if (importance >= ActivityManager.RunningAppProcessInfo.IMPORTANCE_CANT_SAVE_STATE) {
                return false;
            }
            if (importance >= ActivityManager.RunningAppProcessInfo.IMPORTANCE_TOP_SLEEPING) {
                return false;
            }
            if (importance >= ActivityManager.RunningAppProcessInfo.IMPORTANCE_SERVICE) {
                return false;
            }
            if (importance >= ActivityManager.RunningAppProcessInfo.IMPORTANCE_PERCEPTIBLE) {
                return false;
            }
            // Only importances below PERCEPTIBLE, such as FOREGROUND or VISIBLE, reach this line.
            foreground = true;
        } catch (Exception e) {
        }
        return foreground;
    }
}
