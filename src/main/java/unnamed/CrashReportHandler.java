/*
 * Routes app crash and uncaught-exception events to the Crashlytics helper log; uncaught ones may
 * also be sent to Crashlytics itself.
 */
package unnamed;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

public final class CrashReportHandler extends BaseApp.AppStateListener {

    @Override
    public final void onCrashed(Thread thread, Throwable throwable) {
        CrashlyticsHelper.logUncaughtException(thread, throwable);
    }

    // Also records the exception in Crashlytics when it is initialized and enabled.
    @Override
    public final void onUncaught(Thread thread, Throwable throwable) {
        CrashlyticsHelper.logUncaughtException(thread, throwable);
        if (CrashlyticsHelper.initStatus == 1 && CrashlyticsHelper.enabled) {
            // Any failure while reporting is swallowed, so it cannot throw from inside
            // uncaught-exception handling.
            try {
                FirebaseCrashlytics instance = FirebaseCrashlytics.getInstance();
                instance.recordException(throwable);
            } catch (Throwable ignored) {}
        }
    }
}
