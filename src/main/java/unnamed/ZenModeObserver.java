/*
 * Content observer for the global zen-mode setting. On each change it logs the legacy ringer mode
 * and reschedules the owner's listener.
 */
package unnamed;

import android.content.Context;
import android.net.Uri;
import android.provider.Settings;

import com.lorsaza.gphone.ap.main.CoreApp;

public final class ZenModeObserver
        extends ContentChangeObserver {

    public final ZenModeMonitor owner;

    public ZenModeObserver(ZenModeMonitor owner) {
        this.owner = owner;
    }

    @Override
    public void onChange(boolean selfChange, Uri uri) {
        Context ctx = CoreApp.InstanceHolder.getInstance();
        int zenMode = 0;
        // A failed read leaves zenMode at 0.
        try {
            zenMode = Settings.Global.getInt(ctx.getContentResolver(), "zen_mode", 0);
        } catch (Exception e) {
        }
        int ringerMode = ZenModeUtil.toLegacyFilter(zenMode);
        DiagnosticLog.logInfo(CoreApp.InstanceHolder.getInstance(),
                "zen mode chg to " + RingerModeSetting.ringerModeToString(ringerMode));

        ZenModeMonitor.ZenState state = owner.state;
        // Removing before posting debounces: a burst of changes within 400 ms runs the listener
        // only once, after the last change.
        BooleanFlag.DISABLED.removeCallbacks(state.listener);
        BooleanFlag.DISABLED.postDelayed(state.listener, 400L);
    }
}
