package unnamed;

import android.os.PowerManager;

import com.lorsaza.gphone.ap.main.CoreApp;

/**
 * Holds one partial wake lock shared through WakeLockTask.wakeLock; every acquire and release
 * locks on WakeLockTask.class so holders don't race on that field.
 */
public final class WakeLockHolder extends WakeLockTask {

    public WakeLockHolder(long id, String tag) {
        super(id, tag);
    }

    public final void acquireWakeLock() {
        synchronized (WakeLockTask.class) {
            CoreApp app = CoreApp.Companion.getInstance();
            try {
                if (wakeLock == null) {
                    if (WakeLockTask.wakeLock == null) {
                        PowerManager.WakeLock newLock = CoreApp.Companion.getInstance().getPowerManager()
                                .newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, tag);
                        // Reference counting makes each acquire need its own release, so the lock
                        // is only dropped once every holder has released.
                        newLock.setReferenceCounted(true);
                        WakeLockTask.wakeLock = newLock;
                    }
                    // The argument is the timeout in milliseconds; a counted acquire still ends on
                    // its own when this expires.
                    WakeLockTask.wakeLock.acquire(id);
                } else {
                    wakeLock.acquire(id);
                }
            } catch (Exception e) {
                // A failed acquire is only logged, so callers can't tell whether the lock is held.
                DiagnosticLog.logInfo(app, "inc wake lock for " + tag + " failed");
            }
        }
    }

    /**
     * Returns true once the shared lock is no longer held and the field is cleared; false while
     * other acquires are still outstanding.
     */
    public final boolean releaseWakeLock() {
        synchronized (WakeLockTask.class) {
            if (wakeLock == null) {
                return true;
            }

            CoreApp app = CoreApp.Companion.getInstance();
            try {
                // Releasing a lock that isn't held throws, and a timed acquire may already have
                // ended.
                if (WakeLockTask.wakeLock.isHeld()) {
                    WakeLockTask.wakeLock.release();
                }
            } catch (Exception e) {
                DiagnosticLog.logError(app, "dec wake lock for " + tag + " failed", e);
            }
            if (WakeLockTask.wakeLock.isHeld()) {
                return false;
            }
            // Clearing the field makes the next acquire create a new lock.
            WakeLockTask.wakeLock = null;
        }
        return true;
    }
}
