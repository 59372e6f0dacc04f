/*
 * Switches Firebase Crashlytics collection on or off and sends breadcrumb logs to it only after a
 * successful setup. setCollectionEnabled works out the wanted flag from the require argument, the
 * INTERNET permission and a stored opt-out. initCrashlytics applies that flag and records
 * initStatus. log2 and logUncaughtException write only while initStatus is 1 and enabled is true.
 */
package unnamed;

import android.Manifest;
import android.content.ComponentName;
import android.content.Context;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

public final class CrashlyticsHelper {

    public static boolean enabled = true;
    // 1: initialized, 2: initialization failed
    public static char initStatus;

    /**
     * Example: with require true and INTERNET granted but the user opted out, collection is turned
     * off. With require false, the opt-out is only logged, and collection is set to false anyway.
     */
    public static void setCollectionEnabled(Context context, boolean require) {
        if (require) {
            if (!PermissionUtils.allGranted(context, Manifest.permission.INTERNET)) {
                initCrashlytics(context, false);
                return;
            }

            if (isOptedOut()) {
                // do not enable reporting
                initCrashlytics(context, false);
                return;
            }
        } else {
            if (isOptedOut()) {
                Logger2.logText(context, "crashlytics disabled by user");
            }
        }

        initCrashlytics(context, require);
        // initStatus is 1 after any setup that did not throw, even with collection off, so
        // CrashlyticsInitTask is also posted in that case.
        if (1 == initStatus) {
            BaseApp.AppAccess.getInstance();
            ApiCallbacks.post(new CrashlyticsInitTask());
        }
    }

    public static void log2(String text) {
        if (1 == initStatus && enabled) {
            try {
                FirebaseCrashlytics.getInstance().log(text);
            } catch (Throwable ex) {
                // logging is best effort
            }
        }
    }

    /**
     * Any Throwable, including one from getInstance, sets initStatus to 2 and leaves the enabled
     * field unchanged. The previous-crash check runs only when collection is being turned on.
     */
    public static void initCrashlytics(Context context, boolean enabled) {
        try {
            FirebaseCrashlytics instance = FirebaseCrashlytics.getInstance();
            instance.setCrashlyticsCollectionEnabled(enabled);
            if (enabled
                    && instance.didCrashOnPreviousExecution()) {
                Logger2.logText(context, "a crash detected during previous execution");
            }
            CrashlyticsHelper.enabled = enabled;
            CrashlyticsHelper.initStatus = 1;
        } catch (Throwable ex) {
            CrashlyticsHelper.initStatus = 2;
        }
    }

    /** @return true if the user turned crash reporting off. */
    public static boolean isOptedOut() {
        // Reads the "udc" flag from the "_Crashlytics" cache.
        return CacheManager.InstanceHolder.INSTANCE.getOrCreateCache("_Crashlytics").getBoolean("udc");
    }

    public static void logUncaughtException(final Thread t, final Throwable ex) {
        if (1 == initStatus
                && enabled) {
            // A null thread is logged as "null" and a thread with a null name as "none". The
            // top-activity lookup has its own try, so a failure there is dropped.
            String threadName = null == t ? "null" : t.getName();
            if (null == threadName) {
                threadName = "none";
            }
            log2("thread=" + threadName + ", ex=" + ex);

            final BaseApp app = BaseApp.AppAccess.getInstance();
            if (null != app) {
                try {
                    ComponentName top = ActivityTracker.Holder.INSTANCE.getTopActivity(app);
                    log2("top activity=" + (null != top ? top.toShortString() : "null"));
                } catch (Throwable t2) {
                    // logging is best effort
                }
            }
        }
    }
}
