/*
 * Manages one non-reference-counted partial wake lock stored in the inherited wakeLock field, with
 * acquire and release synchronized on the WakeLockTask class. acquire creates the lock on first
 * use and holds it with the inherited id as its timeout; a call made 30 minutes or more after the
 * last acquire releases and acquires again to start a fresh timeout.
 */
package unnamed;

import android.os.PowerManager;

import com.lorsaza.gphone.ap.main.CoreApp;


public final class TimedWakeLock extends WakeLockTask {
    /**
     * Wall-clock time of the last successful acquire; 0 after release or before any acquire.
     */
    public long lastAcquired;

    public TimedWakeLock(long l, String s) {
        super(l, s);
        lastAcquired = 0L;
    }

    public final void release() {
        synchronized (WakeLockTask.class) {
            if (wakeLock != null) {
                final CoreApp instance = CoreApp.InstanceHolder.getInstance();
                try {
                    if (wakeLock.isHeld()) {
                        wakeLock.release();
                    }
                } catch (Exception e) {
                    DiagnosticLog.logError(instance, "cpu released by " + tag + " failed", e);
                }

                // Cleared even if release threw, so the next acquire builds a new lock.
                lastAcquired = 0L;
                wakeLock = null;
            }
        }
    }

    public final void acquire() {
        synchronized (WakeLockTask.class) {
            if (wakeLock == null) {
                final CoreApp app = CoreApp.InstanceHolder.getInstance();
                try {
                    if (wakeLock == null) {
                        PowerManager.WakeLock lock = CoreApp.InstanceHolder.getInstance().getPowerManager().newWakeLock(1, tag);
                        // Not reference-counted, so a single release frees the lock however many
                        // acquires ran.
                        lock.setReferenceCounted(false);
                        wakeLock = lock;
                    }

                    // The system releases the lock by itself after id milliseconds.
                    wakeLock.acquire(id);
                    lastAcquired = System.currentTimeMillis();
                } catch (Exception e) {
                    DiagnosticLog.logWarn(app, "cpu locked by " + tag + " failed");
                }
            } else {
                final long now = System.currentTimeMillis();
                // re-acquire a lock held for 30 minutes or longer
                if (lastAcquired != 0L && now >= lastAcquired + 1800000L) {
                    // Java monitors are reentrant, so both calls may take the class lock again;
                    // e.g. acquired at time t, any acquire at t+1800000 ms or later recycles the
                    // lock.
                    release();
                    acquire();
                }
            }
        }
    }
}
