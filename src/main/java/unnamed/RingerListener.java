/*
 * Deferred work that reads the current ringer mode and, only when it differs from the value cached
 * in ZenState, updates the cache and sends the local RingerModeChanged broadcast, so unchanged
 * modes raise no broadcast.
 */
package unnamed;

import com.lorsaza.gphone.ap.main.CoreApp;
import com.lorsaza.gphone.ap.srvc.BgSrvc;


public final class RingerListener extends DeferredRunnable {
    public final ZenModeMonitor.ZenState owner;

    public RingerListener(final ZenModeMonitor.ZenState owner) {
        super();
        this.owner = owner;
    }

    @Override
    public final void doWork() {
        final int mode = RingerModeSetting.getCurrentRingerMode();

        final ZenModeMonitor.ZenState outer = owner;
        if (mode != outer.zenMode) {
            outer.zenMode = mode;
            BgSrvc.sendLocalBroadcast(CoreApp.InstanceHolder.getInstance(), "com.lorsaza.gphone.ap.BgSrvc.RingerModeChanged", null);
        }
    }
}
