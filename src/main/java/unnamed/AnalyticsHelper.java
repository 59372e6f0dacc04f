/*
 * Lazily creates one shared analytics client and, on each call where a client and an app instance
 * both exist, refreshes three bucketed user properties: average session length in 30-second units,
 * session count in units of 20, and whole weeks since install.
 */
package unnamed;

import android.content.Context;

import com.google.firebase.analytics.FirebaseAnalytics;

public final class AnalyticsHelper {

    public static volatile FirebaseAnalytics instance;

    public static FirebaseAnalytics getInstance(final Context ctx) {
        // Double-checked locking on the volatile field; if creation throws, null is returned and
        // the field stays null, so the next call tries again.
        if (null == instance) {
            synchronized (AnalyticsHelper.class) {
                if (null == instance) {
                    try {
                        instance = FirebaseAnalytics.getInstance(ctx.getApplicationContext());
                    } catch (Throwable t) {
                        return null;
                    }
                }
            }
        }

        if (null != instance) {
            final BaseApp app = BaseApp.AppAccess.getInstance();

            if (null != app) {
                final FirebaseAnalytics fa = instance;

                app.loadSession();
                final long sessionTime = app.avgSessionLength;
                // Averages under 5 seconds set nothing; for example 45000 ms gives ceil(45000 /
                // 30000.0) = ceil(1.5) = 2.
                if (sessionTime >= 5000) {
                    fa.setUserProperty("sess_time_30s", Long.toString((long)Math.ceil(sessionTime / 30000.0)));
                }
                app.loadSession();
                final int sessionCount = app.sessionCount;
                if (sessionCount >= 1) {
                    fa.setUserProperty("sess_cnt_20", Long.toString((long)Math.ceil(sessionCount / 20.0)));
                }

                final long installTime = PackageHelper.getInstallTime(app);
                // A zero install time is skipped; a clock earlier than install counts as 0 weeks,
                // and 10 days after install gives ceil(10 / 7.0) = 2.
                if (0 != installTime) {
                    final long now = System.currentTimeMillis();
                    final long diffTime = now > installTime
                            ? now - installTime : 0;
                    final long days7 = 7 * 24 * 3600 * 1000L;
                    fa.setUserProperty("install_weeks", Long.toString((long)Math.ceil(diffTime / (double)days7)));
                }
            }
        }

        return instance;
    }
}
