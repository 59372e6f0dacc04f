/*
 * Broadcast receiver bound to an app instance that reacts only to time zone change broadcasts. A
 * null context or intent, a missing or empty action, and any other action are ignored. For a
 * matching action it reads the time-zone extra and walks the owner's listener array, skipping a
 * null array.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public final class TimezoneReceiver extends BroadcastReceiver {
    public final BaseApp owner;

    public TimezoneReceiver(BaseApp baseApp) {
        this.owner = baseApp;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        if (context != null && intent != null) {
            String action = intent.getAction();
            if (action != null && action.length() != 0 && "android.intent.action.TIMEZONE_CHANGED".equals(action)) {
                intent.getStringExtra("time-zone");
                BaseApp.AppStateListener[] listeners = this.owner.getListeners();
                if (listeners != null) {
                    for (BaseApp.AppStateListener appStateListener : listeners) {
                        appStateListener.getClass();
                    }
                }
            }
        }
    }
}
