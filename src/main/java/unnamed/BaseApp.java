package unnamed;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentCallbacks2;
import android.content.Context;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ProcessLifecycleOwner;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Base of the app's Application: holds the instance, the app-state listeners, activity and session
 * counters, and the static error reporting used across the app.
 */
public abstract class BaseApp extends Application implements Application.ActivityLifecycleCallbacks {
    public static volatile BaseApp instance;
    public static final AtomicBoolean ready = new AtomicBoolean(false);
    /** The process lifecycle owner, looked up on first use. */
    public static final LazyValue<LifecycleOwner> appScope = new LazyValue<>(new Producer<LifecycleOwner>() {
        @Override
        public final LifecycleOwner invoke() {
            return ProcessLifecycleOwner.get();
        }
    });

    public boolean isMainProcess;
    public boolean adsAllowed = true;
    public final ArrayList<AppStateListener> listeners = new ArrayList<>();
    /** Created and not yet destroyed activities. */
    public int activityCount;
    /** Started and not yet stopped activities. */
    public int foregroundCount;
    public int resumedCount;
    public ActivityRecord resumedActivity;
    public final ArrayList<ActivityRecord> trackedActivities = new ArrayList<>();

    // session statistics, kept in the "_sess" preferences
    public int sessionCount;
    public long avgSessionLength;
    /** Foreground time since the session began or since the last ad reset it. */
    public long sessionForegroundTime;
    public long sessionTime;
    public long foregroundSince;
    public long sessionTotal;
    public boolean sessionLoaded;

    public BaseApp() {
        instance = this;
    }

    /** Listener of app-wide events; every callback does nothing by default. */
    public abstract static class AppStateListener {
        public void onConfigChanged() {
        }

        public void onMemoryLevel(int level) {
        }

        public void onSessionEnd() {
        }

        public void onCrashed(Thread thread, Throwable throwable) {
        }

        public void onUncaught(Thread thread, Throwable throwable) {
        }
    }

    /** A weakly held activity. */
    public static final class ActivityRecord {
        public final WeakReference<Activity> ref;
        public final Activity activity;

        public ActivityRecord(Activity activity) {
            this.ref = new WeakReference<>(activity);
            this.activity = activity;
        }
    }

    /** Static access to the running app. */
    public static final class AppAccess {
        public static BaseApp getInstance() {
            return instance;
        }

        /** Writes the failure to the diagnostic log and passes it to the crash reporter. */
        public static void reportException(String msg, Throwable e) {
            BaseApp app = instance;
            if (app == null) {
                return;
            }
            Logger2.logError(app, msg, e, false);
            try {
                app.reportError(e != null ? e : new Exception(msg));
            } catch (Throwable ignored) {
            }
        }

        /** Writes the failure to the diagnostic log only. */
        public static void logError(String msg, Throwable e) {
            Logger2.logError(instance, msg, e, false);
        }
    }

    public static boolean isAppInitialized() {
        return instance != null && ready.get();
    }

    /** True when this process runs under the package name, without a ":suffix". */
    public static boolean isMainProcess(Context context) {
        String name = DeviceState.getProcessName(context);
        return name == null || name.equals(context.getPackageName());
    }

    /** Logs a crash before the previous handler ends the process. */
    public static void reportCrash(Thread t, Throwable e, boolean uiThread) {
        BaseApp app = instance;
        if (app != null) {
            Logger2.logError(app, uiThread ? "crash(ui)" : "crash(" + t.getName() + ")", e, false);
        }
    }

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        instance = this;
        isMainProcess = isMainProcess(base);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        registerActivityLifecycleCallbacks(this);
        if (isMainProcess) {
            try {
                registerReceiver(new TimezoneReceiver(this), new IntentFilter("android.intent.action.TIMEZONE_CHANGED"));
            } catch (Throwable e) {
                AppAccess.reportException("register timezone receiver", e);
            }
        }
        ready.set(true);
        // Runs once the whole onCreate chain, the subclass's part included, has finished.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public final void run() {
                onStartupComplete();
            }
        });
    }

    /** Runs once the base setup of onCreate is done. */
    public void onStartupComplete() {
    }

    /** Passes a non-fatal error to the crash reporter. */
    public abstract void reportError(Throwable ex);

    /** Adds a line to the crash reporter's log. */
    public void logMessage(String message) {
    }

    public boolean isPro() {
        return false;
    }

    /** Theme for the application context; 0 keeps the manifest's. */
    public int getAppThemeResId(Context context, boolean night) {
        return 0;
    }

    /** Theme for an activity; 0 keeps the manifest's. */
    public int getActivityThemeResId(Context context, boolean night) {
        return 0;
    }

    public void onLocaleChanged(Locale locale) {
    }

    public final void addListener(AppStateListener listener) {
        synchronized (listeners) {
            if (!listeners.contains(listener)) {
                listeners.add(listener);
            }
        }
    }

    /** A copy of the listeners, or null when there are none. */
    public final AppStateListener[] getListeners() {
        synchronized (listeners) {
            return listeners.isEmpty() ? null : listeners.toArray(new AppStateListener[0]);
        }
    }

    public final void onUncaughtException(Thread thread, Throwable throwable) {
        AppStateListener[] all = getListeners();
        if (all != null) {
            for (AppStateListener l : all) {
                l.onUncaught(thread, throwable);
            }
        }
    }

    /** Reports a non-fatal failure seen on the given thread. */
    public final void reportException(Thread thread, Throwable e) {
        AppAccess.reportException("thread " + thread.getName(), e);
    }

    /** Keeps the activity in the tracked list (older systems). */
    public final void trackActivity(Activity activity) {
        synchronized (trackedActivities) {
            for (int i = trackedActivities.size() - 1; i >= 0; i--) {
                Activity a = trackedActivities.get(i).ref.get();
                if (a == null || a == activity) {
                    trackedActivities.remove(i);
                }
            }
            trackedActivities.add(new ActivityRecord(activity));
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        AppStateListener[] all = getListeners();
        if (all != null) {
            for (AppStateListener l : all) {
                l.onConfigChanged();
            }
        }
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        AppStateListener[] all = getListeners();
        if (all != null) {
            for (AppStateListener l : all) {
                l.onMemoryLevel(level);
            }
        }
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_COMPLETE);
    }

    // ── session statistics ────────────────────────────────────────────────

    public final SharedPreferences sessionPrefs() {
        return getSharedPreferences("_sess", Context.MODE_PRIVATE);
    }

    /** Reads the saved counters once and brings the running session's time up to date. */
    public final synchronized void loadSession() {
        if (!sessionLoaded) {
            sessionLoaded = true;
            SharedPreferences prefs = sessionPrefs();
            sessionCount = prefs.getInt("cnt", 0);
            sessionTotal = prefs.getLong("total", 0L);
            avgSessionLength = sessionCount > 0 ? sessionTotal / sessionCount : 0L;
        }
        if (foregroundSince > 0L) {
            long now = System.currentTimeMillis();
            long delta = Math.max(0L, now - foregroundSince);
            foregroundSince = now;
            sessionTime += delta;
            sessionForegroundTime += delta;
        }
    }

    /** Foreground time of the running session. */
    public final synchronized long getSessionDuration() {
        loadSession();
        return sessionTime;
    }

    public final synchronized void endSession() {
        loadSession();
        foregroundSince = 0L;
        if (sessionTime > 0L) {
            sessionCount++;
            sessionTotal += sessionTime;
            avgSessionLength = sessionTotal / sessionCount;
            sessionPrefs().edit().putInt("cnt", sessionCount).putLong("total", sessionTotal).apply();
        }
        sessionTime = 0L;
        sessionForegroundTime = 0L;
    }

    // ── activity callbacks ────────────────────────────────────────────────

    @Override
    public void onActivityPreCreated(Activity activity, Bundle savedInstanceState) {
        int theme = getActivityThemeResId(activity, false);
        if (theme != 0) {
            activity.setTheme(theme);
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        activityCount++;
    }

    @Override
    public void onActivityStarted(Activity activity) {
        if (foregroundCount++ == 0) {
            synchronized (this) {
                foregroundSince = System.currentTimeMillis();
            }
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        resumedCount++;
        resumedActivity = new ActivityRecord(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        if (resumedCount > 0) {
            resumedCount--;
        }
        if (resumedActivity != null && resumedActivity.activity == activity) {
            resumedActivity = null;
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        if (foregroundCount > 0 && --foregroundCount == 0) {
            endSession();
            AppStateListener[] all = getListeners();
            if (all != null) {
                for (AppStateListener l : all) {
                    l.onSessionEnd();
                }
            }
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        if (activityCount > 0) {
            activityCount--;
        }
    }
}
