/*
 * Acquires and releases a shared partial wake lock, logging failures instead of throwing them.
 * acquireWakeLock creates the lock on first use and acquires it with id as the timeout.
 * releaseWakeLock drops one reference and clears the field only once the lock is no longer held.
 */
package unnamed;

import android.os.PowerManager;

import com.lorsaza.gphone.ap.main.CoreApp;

/**
 * Holds one partial wake lock in WakeLockTask.wakeLock; every acquire and release
 * locks on WakeLockTask.class so holders don't race on that field.
 */
public final class WakeLockHolder extends WakeLockTask {

    public WakeLockHolder(long id, String tag) {
        super(id, tag);
    }

    public final void acquireWakeLock() {
        synchronized (WakeLockTask.class) {
            CoreApp app = CoreApp.InstanceHolder.getInstance();
            try {
                if (wakeLock == null) {
                    if (wakeLock == null) {
                        PowerManager.WakeLock newLock = CoreApp.InstanceHolder.getInstance().getPowerManager()
                                .newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, tag);
                        // Reference counted, so each acquire needs its own release: two acquires
                        // followed by one release leave the lock held.
                        newLock.setReferenceCounted(true);
                        wakeLock = newLock;
                    }
                    // acquire(long) takes a timeout in milliseconds, so each acquire also ends on
                    // its own after id ms.
                    wakeLock.acquire(id);
                } else {
                    wakeLock.acquire(id);
                }
            } catch (Exception e) {
                DiagnosticLog.logInfo(app, "inc wake lock for " + tag + " failed");
            }
        }
    }

    public final boolean releaseWakeLock() {
        synchronized (WakeLockTask.class) {
            if (wakeLock == null) {
                // With no lock there is nothing to release, so success is reported.
                return true;
            }

            CoreApp app = CoreApp.InstanceHolder.getInstance();
            try {
                if (wakeLock.isHeld()) {
                    wakeLock.release();
                }
            } catch (Exception e) {
                DiagnosticLog.logError(app, "dec wake lock for " + tag + " failed", e);
            }
            // Returns false while other acquires are still outstanding, keeping the field so later
            // releases reach the same lock.
            if (wakeLock.isHeld()) {
                return false;
            }
            wakeLock = null;
        }
        return true;
    }
}
