/*
 * Base for work keyed by an id and tag that may hold a platform wake lock, which starts unset.
 */
package unnamed;

import android.os.PowerManager;

public abstract class WakeLockTask {
    public final long id;
    public final String tag;
    public PowerManager.WakeLock wakeLock;

    public WakeLockTask(long id, String tag) {
        this.id = id;
        this.tag = tag;
    }
}
