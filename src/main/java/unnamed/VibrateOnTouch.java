/*
 * Switch action that turns the system's vibrate-on-touch (haptic feedback) setting on or off.
 * isVibratorAvailable and isHapticEnabled read the device state, and apply writes the setting.
 * getFallback returns an action that would restore the state found before applying. On SDK 31+
 * devices where DeviceChecks.isSamsung() holds, a second system setting, VIB_FEEDBACK_MAGNITUDE,
 * is involved as well.
 */
package unnamed;

import com.lorsaza.gphone.ap.R;
import android.Manifest;
import android.content.Context;
import android.os.Vibrator;
import android.provider.Settings;

import com.lorsaza.gphone.ap.main.CoreApp;
import com.lorsaza.gphone.ap.wnd.PrefWnd;

import org.json.JSONException;
import org.json.JSONObject;

public final class VibrateOnTouch extends SwitchAction {
    public static boolean isHapticEnabled() {
        if (!isVibratorAvailable()) {
            return false;
        }
        // A missing setting reads as 0, meaning disabled; any nonzero value means enabled.
        final String name = DeviceChecks.isSdkAtLeast31() && DeviceChecks.isSamsung() ?
                "VIB_FEEDBACK_MAGNITUDE" : Settings.System.HAPTIC_FEEDBACK_ENABLED;
        return Settings.System.getInt(CoreApp.InstanceHolder.getInstance().getContentResolver(), name, 0) != 0;
    }
    public static boolean isVibratorAvailable() {
        final CoreApp app = CoreApp.InstanceHolder.getInstance();
        final Vibrator v = app.getVibrator();
        if (v == null || !v.hasVibrator()) {
            return false;
        }
        // On that device combination, availability also requires root access to be enabled and
        // available, or SysSettingsHelper to be installed.
        if (DeviceChecks.isSdkAtLeast31() && DeviceChecks.isSamsung()) {
            return PrefWnd.isRootAccessEnabled(app) && PrefWnd.isRootAvailable() ||
                    SysSettingsHelper.isInstalled();
        }
        return true;
    }

    static final String KEY = "vot";

    public VibrateOnTouch(boolean on) {
        this.on = on;
    }
    @Override public final String getKey() {
        return KEY;
    }
    @Override public final String getName() {
        return "VibrateOnTouchSwitch";
    }

    @Override public final BaseAction fromJson(JSONObject jo) {
        // A null object or a failed read of "so" both yield an action that turns the setting on.
        if (jo == null) {
            return new VibrateOnTouch(true);
        }
        try {
            final boolean on = jo.getBoolean("so");
            return new VibrateOnTouch(on);
        } catch (JSONException e) {
            BaseApp.AppAccess.reportException("parse vibrate on touch", e);
        }
        return new VibrateOnTouch(true);
    }
    @Override public final boolean apply() {
        final Context appContext = CoreApp.InstanceHolder.getInstance();
        boolean result;
        if (!VibrateOnTouch.isVibratorAvailable()) {
            DiagnosticLog.logInfo(appContext, "vibrate on touch: system not support");
            result = false;
        } else {
            boolean result2 = true;
            // Writes 5 for on and 0 for off. If this write fails, the result is false even when
            // the main write succeeds.
            if (DeviceChecks.isSdkAtLeast31() && DeviceChecks.isSamsung()) {
                final int sysSettingsValue = on ? 5 : 0;
                result2 = SysUtil.putSystemSetting(sysSettingsValue, appContext, "VIB_FEEDBACK_MAGNITUDE", "set vibrate on touch");
            }
            try {
                // putInt can throw, for example without the WRITE_SETTINGS grant; any exception is
                // reported and counts as failure.
                result = Settings.System.putInt(appContext.getContentResolver(), Settings.System.HAPTIC_FEEDBACK_ENABLED, on ? 1 : 0);
                result = result && result2;
            } catch (Exception e) {
                BaseApp.AppAccess.reportException("set vibrate on touch", e);
                result = false;
            }
        }
        final CoreApp app = CoreApp.InstanceHolder.getInstance();
        // The outcome is always shown, for example "set vibrate on touch on, ok".
        ReportTextUtil.appendAndShow(new StringBuilder("set vibrate on touch ").append(on ? "on" : "off"), result ? ", ok" : ", error", app);
        return result;
    }
    @Override public final boolean isAvailable() {
        return VibrateOnTouch.isVibratorAvailable();
    }
    @Override public final BaseAction getFallback() {
        final boolean cur = VibrateOnTouch.isHapticEnabled();
        // null means the current state already matches this action, so there is nothing to
        // restore.
        if (cur != on) {
            return new VibrateOnTouch(cur);
        }
        return null;
    }
    @Override public final String getTitle() {
        return CoreApp.InstanceHolder.getInstance().getString(R.string.vibrate_on_touch);
    }
    @Override public final void addPermissions(PermissionSet pset) {
        pset.addPermission(Manifest.permission.WRITE_SETTINGS);
    }
}
