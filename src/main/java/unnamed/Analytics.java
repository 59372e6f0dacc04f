/*
 * Static gate for Firebase Analytics collection. setEnabled checks its preconditions, then, under
 * the class lock, forwards the choice to the FirebaseAnalytics instance and records it. initialize
 * and the lifecycle observer's onResume obtain that instance only while isEnabled reports true.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import com.google.firebase.analytics.FirebaseAnalytics;

public abstract class Analytics {

    /**
     * Holds the negation of the last value passed to setEnabled, so its default of false makes
     * isEnabled true until collection is switched off.
     */
    public static boolean collectionEnabled;

    public static void initialize(Context context) {
        if (!isEnabled()) {
            return;
        }

        AnalyticsHelper.getInstance(context);
    }

    public static boolean isEnabled() {
        synchronized (Analytics.class) {
            return !collectionEnabled;
        }
    }

    /**
     * Turning on needs the INTERNET permission and no stored "usa" opt-out flag; if either check
     * fails the call returns before any state changes. Turning off always proceeds and logs a note
     * when the opt-out flag is set.
     */
    public static void setEnabled(Context context, boolean value) {
        if (value) {
            if (!PermissionUtils.allGranted(context, "android.permission.INTERNET")) {
                return;
            }
            if (isUsaOptedOut()) {
                return;
            }
        } else {
            if (isUsaOptedOut()) {
                Logger2.logText(context, "analytics disabled by user");
            }
        }
        // Uses the same lock as isEnabled, so readers see the flag only after the Firebase call
        // has been made.
        synchronized (Analytics.class) {
            final FirebaseAnalytics analytics = AnalyticsHelper.getInstance(context);
            if (analytics != null) {
                analytics.setAnalyticsCollectionEnabled(value);
            }
            collectionEnabled = !value;
        }
    }

    public static boolean isUsaOptedOut() {
        return CacheManager.InstanceHolder.INSTANCE.getOrCreateCache("_Analytics").getBoolean("usa");
    }

    public Analytics() {
        throw null;
    }

    public Analytics(int i) {
    }

    public static final class AnalyticsLifecycleObserver implements DefaultLifecycleObserver {

        public final Analytics owner;

        public AnalyticsLifecycleObserver(Analytics analytics, String message) {
            this.owner = analytics;
        }

        @Override
        public final void onDestroy(LifecycleOwner owner) {
        }

        @Override
        public final void onCreate(LifecycleOwner owner) {
        }

        @Override
        public final void onStart(LifecycleOwner owner) {

        }

        @Override
        public final void onStop(LifecycleOwner owner) {

        }

        /**
         * Only activities count as owners here; each resume of one fetches the analytics instance
         * again while collection is enabled.
         */
        @Override
        public final void onResume(LifecycleOwner owner) {
            if (owner instanceof Activity) {
                final Context context = (Activity) owner;
                if (Analytics.isEnabled()) {
                    AnalyticsHelper.getInstance(context);
                }
            }
        }

        @Override
        public final void onPause(LifecycleOwner owner) {
            if (owner instanceof Activity) {
                Analytics.isEnabled();
            }
        }
    }
}
