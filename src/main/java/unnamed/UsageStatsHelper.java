/*
 * Tracks the foreground app and finds the app whose usage stats show the latest use. TopAppTracker
 * keeps static state: enabled gates starting, active tells whether a background job running
 * monitorTopApp is live, and currentPackage, read and written under the class lock, holds the last
 * reported package. checkTopApp stops tracking for screen states 17 or 18 and starts it for 33.
 * setTracking starts or cancels the job, and updateTopApp broadcasts only when the package
 * changes.
 */
package unnamed;

import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.Intent;
import android.net.Uri;
import android.text.format.DateUtils;

import com.lorsaza.gphone.ap.main.CoreApp;

import java.util.Map;

public final class UsageStatsHelper {

    public static final class TopAppTracker {
        public static ErrorAwareTask job;
        /**
         * The empty string means no package reported yet; cancelJob resets it to this.
         */
        public static String currentPackage = "";
        public static volatile boolean active;
        public static boolean enabled;

        public static void sendTopAppChanged(String pkg) {
            final CoreApp app = CoreApp.InstanceHolder.getInstance();
            final Intent intent = new Intent("com.lorsaza.gphone.aprofile.ActionTopAppChanged",
                    Uri.fromParts("package", pkg, null));
            // Limiting the broadcast to this app's own package keeps other apps from receiving it.
            intent.setPackage(app.getPackageName());
            IntentUtils.sendBroadcastSafely(app, intent);
        }

        public static final void checkTopApp() {
            int state = DeviceUtil.getScreenState();
            // States 17 and 18 stop a running tracker; every other state except 33 leaves things
            // unchanged; 33 starts tracking only if enabled and not already active.
            if (state == 17 || state == 18) {
                if (active) {
                    setTracking(false);
                }
                return;
            }

            if (state != 33) {
                return;
            }
            if (!enabled) {
                return;
            }
            if (active) {
                return;
            }
            setTracking(true);
        }

        /**
         * Cancels any running job and clears currentPackage, so the next updateTopApp with a real
         * package counts as a change.
         */
        public static void cancelJob() {
            ErrorAwareTask tmp = job;
            if (tmp != null) {
                tmp.cancel(null);
            }
            job = null;
            synchronized (TopAppTracker.class) {
                TopAppTracker.currentPackage = "";
            }
        }

        public static final void setTracking(boolean start) {
            // A request for the current state does nothing; a start also needs enabled.
            if (start == active) {
                return;
            }
            if (start) {
                if (!enabled) {
                    return;
                }
                active = true;
                // Any leftover job is cancelled before the new one is stored in job.
                cancelJob();
                job = CoroutineUtils2.startAsyncDefault(
                        IoDispatchers.INSTANCE, CoroutineContexts.defaultContext, null,
                        new kotlin.jvm.functions.Function2<Object, Object, Object>() {
                            // The job's body is the suspend function monitorTopApp.
                            @Override
                            public Object invoke(Object scope, Object continuation) {
                                return TopAppMonitorCoroutineKt.monitorTopApp((kotlin.coroutines.Continuation) continuation);
                            }
                        }, 2);
            } else {
                active = false;
                cancelJob();
                String pkg;
                // cancelJob has just reset currentPackage, so this broadcast normally carries the
                // empty package.
                synchronized (TopAppTracker.class) {
                    pkg = currentPackage;
                }
                sendTopAppChanged(pkg);
            }
        }

        /**
         * Takes the package from the pair's first value and, only if it differs from the stored
         * one, stores it, broadcasts it and returns true; e.g. stored "" and new "x" sends "x".
         * Reading and writing take the lock separately.
         */
        public static final boolean updateTopApp(Pair2 pair) {
            if (null == pair) {
                return false;
            }
            final String latestTopApp = (String) pair.first;
            String top;
            synchronized (TopAppTracker.class) {
                top = currentPackage;
            }
            if (ValueUtils.equalsNullSafe(top, latestTopApp)) {
                return false;
            }
            synchronized (TopAppTracker.class) {
                currentPackage = latestTopApp;
            }
            sendTopAppChanged(latestTopApp);
            return true;
        }
    }

    /**
     * Returns the package with the latest nonzero last-used time in the range, paired with that
     * time, or null for an empty or reversed range, missing permission or no usable stats.
     */
    public static Pair2 findMostUsedApp(CoreApp app, UsageStatsManager mgr, long beginTime, long endTime) {
        if (endTime <= beginTime || !UsageStatsUtil.hasUsageStatsPermission(app)) {
            return null;
        }
        final long maxInterval = 90 * DateUtils.DAY_IN_MILLIS;
        String mostUsedApp = "";
        long maxUsedTime = 0, lastUsed;
        // Queries in windows of at most 90 days, keeping the latest time across all of them: a
        // 200-day range becomes windows of 90, 90 and 20 days.
        for (long startTime = beginTime, latch; startTime < endTime; startTime = latch) {
            latch = Math.min(endTime, startTime + maxInterval);
            Map<String, UsageStats> stats = mgr.queryAndAggregateUsageStats(startTime, latch);
            for (Map.Entry<String, UsageStats> usageStats : stats.entrySet()) {
                lastUsed = usageStats.getValue().getLastTimeUsed();
                // Zero times are skipped, and on a tie the first key seen is kept.
                if (lastUsed != 0 && lastUsed > maxUsedTime) {
                    maxUsedTime = lastUsed;
                    mostUsedApp = usageStats.getKey();
                }
            }
        }
        if (mostUsedApp.length() == 0) {
            return null;
        }
        return new Pair2<>(mostUsedApp, maxUsedTime);
    }

}
