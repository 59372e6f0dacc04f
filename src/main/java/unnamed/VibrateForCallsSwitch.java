/*
 * A switch action that turns vibration for incoming calls on or off by writing system settings,
 * choosing which settings by API level and device checks. canVibrateForCalls gates reading,
 * applying and support. apply may first write an intensity setting, then always writes the
 * vibrate_when_ringing flag, and it shows a report of the outcome. fromJson takes the target state
 * from the boolean so. getFallback reads the current setting back and returns an action holding it
 * when it differs from the target, otherwise null.
 */
package unnamed;

import com.lorsaza.gphone.ap.R;
import android.os.Build;
import android.os.Vibrator;
import android.provider.Settings;

import com.lorsaza.gphone.ap.main.CoreApp;
import com.lorsaza.gphone.ap.wnd.PrefWnd;

import java.lang.reflect.Method;

import org.json.JSONException;
import org.json.JSONObject;

public final class VibrateForCallsSwitch
        extends SwitchAction {

    /**
     * on is the target state, which apply writes as 1 for on and 0 for off.
     */
    public VibrateForCallsSwitch(boolean on) {
        this.on = on;
    }

    /**
     * True when any listed API-level or device check holds, and on every device below API 24.
     */
    public static boolean isVibrationSupported() {
        if (DeviceChecks.isSdkAtLeast31() && DeviceChecks.isSamsung()) {
            return true;
        } else if (DeviceChecks.isSdkAtLeast33()) {
            return true;
        } else if (DeviceChecks.isMiuiNotGo()) {
            return true;
        } else return Build.VERSION.SDK_INT < Build.VERSION_CODES.N;
    }

    /**
     * Returns false with no vibrator. When isVibrationSupported holds and root use is disabled in
     * preferences or unavailable, the answer is whether SysSettingsHelper is installed; otherwise
     * it is true. For example, a supported device with root enabled but unavailable depends on the
     * helper.
     */
    public static boolean canVibrateForCalls() {
        CoreApp ctx = CoreApp.InstanceHolder.getInstance();
        Vibrator v = ctx.getVibrator();
        if (v == null || !v.hasVibrator()) {
            return false;
        }
        if (isVibrationSupported() && (!PrefWnd.isRootAccessEnabled(ctx)
                || !PrefWnd.isRootAvailable())) {
            return SysSettingsHelper.isInstalled();
        }
        return true;
    }

    /**
     * A missing setting reads as 0, and any nonzero value counts as on.
     */
    public static boolean isVibrateWhenRinging() {
        if (!canVibrateForCalls()) return false;
        String settingName;
        // The setting read here must match the one apply() writes on the same device, or
        // getFallback() reports a change after every apply.
        if (DeviceChecks.isSdkAtLeast31() && DeviceChecks.isSamsung()) {
            settingName = "vibrate_when_ringing";
        } else if (DeviceChecks.isMiuiNotGo()) {
            settingName = "vibrate_in_normal";
        } else {
            settingName = "vibrate_when_ringing";
        }
        CoreApp ctx = CoreApp.InstanceHolder.getInstance();
        return (Settings.System.getInt(ctx.getContentResolver(),
                settingName, 0) != 0);
    }

    @Override
    public String getName() {
        return "VibrateForCallsSwitch";
    }

    @Override
    public String getKey() {
        return "vfc";
    }

    @Override
    public boolean isSupported() {
        return canVibrateForCalls();
    }

    @Override
    public String getTitle() {
        return CoreApp.InstanceHolder.getInstance().getString(R.string.Vibrate_for_Calls_icon_title);
    }

    @Override
    public MenuItem2 getMenuItem() {
        // Devices passing isVibrationSupported get the system-settings menu item; others get the
        // plain one.
        if (isVibrationSupported()) {
            return MenuItem2.sysSettingsItem();
        }
        return MenuItem2.plainItem();
    }

    @Override
    public boolean apply() {
        int value = (on ? 1 : 0);
        CoreApp ctx = CoreApp.InstanceHolder.getInstance();
        boolean success = false;
        if (!canVibrateForCalls()) {
            DiagnosticLog.logInfo(ctx, "vibrate for calls: system not support");
        } else {
            // lastOn is read before any write, so the intensity writes can be skipped when the
            // state already matches; the flag writes below run regardless.
            int lastOn = (isVibrateWhenRinging() ? 1 : 0);
            // [0]: intensity setting, [1]: ringing setting
            boolean[] result = new boolean[]{true, true};

            if (DeviceChecks.isSdkAtLeast31() && DeviceChecks.isSamsung()) {
                if (value != lastOn) {
                    // Turning on writes 5 to the magnitude setting and turning off writes 0.
                    int vibValue = (value == 1 ? 5 : 0);
                    result[0] = SysUtil.putSystemSetting(vibValue, ctx,
                            "VIB_RECVCALL_MAGNITUDE", "set vibrate for calls");
                }
            } else if (DeviceChecks.isSdkAtLeast33() && value != lastOn) {
                // Outside the first device branch, on API 33 and above, turning on copies the
                // intensity the vibrator reports through reflection, while turning off writes 0.
                int vibValue;
                if (value != 0) {
                    if (canVibrateForCalls()) {
                        Vibrator vibrator = CoreApp.InstanceHolder.getInstance().getVibrator();
                        // Stays -1 if the reflected call is missing or throws; the intensity is
                        // then not written and the action reports an error.
                        vibValue = -1;
                        // ask the vibrator for its intensity through reflected methods
                        if (DeviceChecks.isSdkAtLeast33()) {
                            Method method = (Method) VibrationHelper.intensityForUsageMethod.getValue();
                            if (method != null) {
                                try {
                                    // The reflected method gets the argument 33 and its Integer
                                    // result is unboxed; a null result throws inside the try and
                                    // leaves -1.
                                    vibValue = (Integer) method.invoke(vibrator, 33);
                                } catch (Exception e) {
                                }
                            }
                        } else {
                            Method method = (Method) VibrationHelper.ringIntensityMethod.getValue();
                            if (method != null) {
                                try {
                                    vibValue = (Integer) method.invoke(vibrator, (Object[]) null);
                                } catch (Exception e) {
                                }
                            }
                        }
                    } else {
                        vibValue = 3;
                    }
                } else {
                    vibValue = 0;
                }

                if (vibValue >= 0) {
                    result[0] = SysUtil.putSystemSetting(vibValue, ctx,
                            "ring_vibration_intensity", "set vibrate for calls");
                } else {
                    DiagnosticLog.logInfo(ctx, "vibrate for calls: ring intensity unavailable");
                    result[0] = false;
                }
            }

            // result[0] stays true when no intensity write was needed, so the outcome then rests
            // on the flag writes.
            result[1] = SysUtil.putSystemSetting(value, ctx,
                    "vibrate_when_ringing", "set vibrate for calls");

            // When isMiuiNotGo holds, the extra vibrate_in_normal write runs and its outcome
            // replaces the earlier flag result.
            if (DeviceChecks.isMiuiNotGo()) {
                result[1] = SysUtil.putSystemSetting(value, ctx,
                        "vibrate_in_normal", "set vibrate for calls");
            }

            success = result[1] && result[0];
        }

        ctx = CoreApp.InstanceHolder.getInstance();
        // The shown report names the target state and ends in ok or error.
        ReportTextUtil.appendAndShow(new StringBuilder()
                        .append("set vibrate for calls ")
                        .append(on ? "on" : "off"),
                (!success ? ", error" : ", ok"), ctx);
        return success;
    }

    @Override
    public BaseAction fromJson(JSONObject json) {
        // A null object or an unreadable so field yields an action with on true; a parse failure
        // is reported first.
        if (json == null) {
            return new VibrateForCallsSwitch(true);
        } else {
            try {
                boolean isOn = json.getBoolean("so");
                return new VibrateForCallsSwitch(isOn);
            } catch (JSONException e) {
                BaseApp.AppAccess.reportException("parse vibrate for calls", e);
            }
            return new VibrateForCallsSwitch(true);
        }
    }

    @Override
    public void addPermissions(PermissionSet permissions) {
        // Every write goes through system settings, so the action declares WRITE_SETTINGS.
        permissions.addPermission("android.permission.WRITE_SETTINGS");
    }

    @Override
    public BaseAction getFallback() {
        // For example, if the setting is off and this action targets on, the result is a new
        // action with on false; when the two match, null is returned.
        boolean isOn = isVibrateWhenRinging();
        if (isOn != on) {
            return new VibrateForCallsSwitch(isOn);
        } else {
            return null;
        }
    }
}
