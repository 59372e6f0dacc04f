/*
 * Turns airplane mode on or off as a rule action whose target state is restored from the JSON key
 * "so". getFallback builds an action that would put back the state found at call time. apply calls
 * AirplaneMode.setAirplaneMode directly on the main thread. Off the main thread it skips when the
 * state already matches; otherwise, under AirplaneMode.lock, it raises a flag, switches, sleeps
 * and waits for the new state, then clears the flag. Either way the outcome is appended to a
 * report that is shown.
 */
package unnamed;

import android.os.Looper;

import com.lorsaza.gphone.ap.main.CoreApp;


import org.json.JSONException;
import org.json.JSONObject;

public final class AirplaneSwitchAction extends SwitchAction {
    final static String KEY_ST = "so";

    public AirplaneSwitchAction(final boolean on) {
        this.on = on;
    }

    @Override
    public final MenuItem2 getMenuItem() {
        return MenuItem2.proItemOrSupport();
    }

    @Override
    public final BaseAction fromJson(final JSONObject o) {
        // A null object yields an action that turns airplane mode off.
        if (o == null) {
            return new AirplaneSwitchAction(false);
        }
        try {
            final boolean st = o.getBoolean(KEY_ST);
            return new AirplaneSwitchAction(st);
        } catch (JSONException e) {
            BaseApp.AppAccess.reportException("parse airplane", e);
            // default
            return new AirplaneSwitchAction(false);
        }
    }

    @Override
    public final BaseAction getFallback() {
        final boolean airEnabled = AirplaneMode.isEnabledOrEnabling();
        BaseAction act = null;
        // When the device is already in this action's target state nothing needs undoing, so null
        // is returned. Example: airplane on and this action is "off", so the fallback is an "on"
        // action.
        if (airEnabled != on) {
            act = new AirplaneSwitchAction(airEnabled);
        }
        return act;
    }

    @Override
    public final boolean isAvailable() {
        return AirplaneMode.isSupported();
    }

    @Override
    public final String getTitle() {
        return CoreApp.InstanceHolder.getInstance().getString(2131886109);
    }

    @Override
    public final void addPermissions(PermissionSet ctx) {
        ctx.addPermission("android.permission.WRITE_SECURE_SETTINGS");
    }

    @Override
    public final String getKey() {
        return "aps";
    }

    @Override
    public final String getName() {
        return "AirplaneSwitch";
    }

    @Override
    public final boolean apply() {
        boolean succ;
        final boolean air = on;
        // Only the background path sleeps and waits, so the main thread is never blocked here.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            succ = true;
            // An already matching state is logged and counts as success, since succ stays true.
            if (AirplaneMode.isEnabledOrEnabling() == air) {
                DiagnosticLog.logInfo(CoreApp.InstanceHolder.getInstance(),
                        "abort due to airplane already ".concat(air ? "on" : "off"));
            } else {
                // Holding the lock across the switch and the wait serialises concurrent switches;
                // the flags themselves are written under the class monitor, isSwitching for "on"
                // and isPending for "off".
                synchronized (AirplaneMode.lock) {
                    synchronized (AirplaneMode.class) {
                        if (air) {
                            AirplaneMode.isSwitching = true;
                        } else {
                            AirplaneMode.isPending = true;
                        }
                    }
                    succ = AirplaneMode.setAirplaneMode(air);
                    if (succ) {
                        // give the system time to switch before checking the state
                        SysUtil.sleepIfNotMainThread(air ? 2000L : 5000L);
                        AirplaneMode.waitForState(air);
                    }
                    // The flag is cleared whether or not the switch succeeded.
                    synchronized (AirplaneMode.class) {
                        if (air) {
                            AirplaneMode.isSwitching = false;
                        } else {
                            AirplaneMode.isPending = false;
                        }
                    }
                }
            }
        } else {
            succ = AirplaneMode.setAirplaneMode(air);
        }
        final CoreApp app = CoreApp.InstanceHolder.getInstance();
        // Produces text such as "set airplane on, ok" or "set airplane off, error".
        ReportTextUtil.appendAndShow(new StringBuilder("set airplane ").append(on ? "on" : "off"),
                succ ? ", ok" : ", error", app);
        return succ;
    }
}
