/*
 * Switch action that turns notification vibration on or off by writing an intensity to a system
 * setting. It uses the Samsung key on Samsung devices at API 31+ and the standard
 * notification_vibration_intensity key elsewhere. VibrationHelper decides whether the device
 * supports this, reads the current intensity and supplies the default one. The action relies on it
 * when it is constructed, when it is applied and when it builds a fallback that restores the
 * device's current state. Instances persist the intensity under "is" alongside the switch flag
 * "so".
 */
package unnamed;

import android.content.ContentResolver;
import android.os.Vibrator;
import android.provider.Settings;

import com.lorsaza.gphone.ap.main.CoreApp;
import com.lorsaza.gphone.ap.wnd.PrefWnd;

import java.lang.reflect.Method;

import org.json.JSONException;
import org.json.JSONObject;

public final class VibrationSwitch extends SwitchAction {
    public final int vibrationIntensity;

    public VibrationSwitch() {
        this(VibrationHelper.defaultIntensity(), true);
    }

    public VibrationSwitch(int i, boolean z) {
        // Switching on with intensity 0 would write 0, which reads as off, so the default replaces
        // it: VibrationSwitch(0, true) stores 3, or 5 on Samsung at API 31+.
        if (z && i == 0) {
            i = VibrationHelper.defaultIntensity();
        }
        this.vibrationIntensity = i;
        this.on = z;
    }

    @Override // unnamed.SwitchAction
    public final MenuItem2 getMenuItem() {
        return DeviceChecks.isSdkAtLeast29() ? MenuItem2.sysSettingsItem() : MenuItem2.plainItem();
    }

    @Override // unnamed.BaseAction
    public final String getName() {
        return "NotyVibrationSwitch";
    }

    @Override // unnamed.BaseAction
    public final String getTitle() {
        return CoreApp.InstanceHolder.getInstance().getString(2131886135);
    }

    @Override // unnamed.BaseAction
    public final String getKey() {
        return "von";
    }

    @Override // unnamed.BaseAction
    public final boolean isAvailable() {
        return VibrationHelper.hasVibrator();
    }

    @Override // unnamed.SwitchAction
    public final void addPermissions(PermissionSet permissionSet) {
        // Writing to Settings.System needs WRITE_SETTINGS.
        permissionSet.addPermission("android.permission.WRITE_SETTINGS");
    }

    @Override // unnamed.BaseAction
    public final BaseAction fromJson(JSONObject jSONObject) {
        if (jSONObject == null) {
            return new VibrationSwitch();
        }
        try {
            // "so" is required: a missing flag throws, is reported and yields the default on
            // action, while a missing "is" just takes the default intensity.
            return new VibrationSwitch(jSONObject.optInt("is", VibrationHelper.defaultIntensity()), jSONObject.getBoolean("so"));
        } catch (JSONException e) {
            BaseApp.AppAccess.reportException("parse noty vibration", e);
            return new VibrationSwitch();
        }
    }

    @Override // unnamed.SwitchAction
    public final void writeExtras(JSONObject jSONObject) throws JSONException {
        jSONObject.put("is", this.vibrationIntensity);
    }

    @Override // unnamed.BaseAction
    public final BaseAction getFallback() {
        // The device counts as on only with a usable vibrator and an intensity other than -1 or 0.
        boolean zHasVibrator = VibrationHelper.hasVibrator();
        if (zHasVibrator) {
            int iReadIntensity = VibrationHelper.readIntensity();
            zHasVibrator = (iReadIntensity == -1 || iReadIntensity == 0) ? false : true;
        }
        // Returns null when the device already matches; otherwise it returns an action that
        // recreates the current state, so this.on true with a read intensity of 0 gives
        // VibrationSwitch(0, false).
        if (zHasVibrator == this.on) {
            return null;
        }
        return new VibrationSwitch(VibrationHelper.readIntensity(), zHasVibrator);
    }

    @Override // unnamed.SwitchAction
    public final boolean apply() {
        boolean zPutSystemSetting = false;
        boolean z = this.on;
        int i = this.vibrationIntensity;
        CoreApp coreApp = CoreApp.InstanceHolder.getInstance();
        // Without a usable vibrator nothing is written and the result stays false.
        if (!VibrationHelper.hasVibrator()) {
            DiagnosticLog.logInfo(coreApp, "noty vibration: system not support");
        } else {
            // switching off writes an intensity of 0
            int value = 0;
            if (z) {
                value = i;
            }
            // Uses the same key choice as readIntensity, so the value written is the one read
            // back.
            if (DeviceChecks.isSdkAtLeast31() && DeviceChecks.isSamsung()) {
                zPutSystemSetting = SysUtil.putSystemSetting(value, coreApp, "SEM_VIBRATION_NOTIFICATION_INTENSITY", "set noty vibration");
            } else {
                zPutSystemSetting = SysUtil.putSystemSetting(value, coreApp, "notification_vibration_intensity", "set noty vibration");
            }
        }
        StringBuilder sb = new StringBuilder("set noty vibration ");
        // The status text reads, for example, "set noty vibration on(3), ok" or "set noty
        // vibration off, error".
        sb.append(this.on ? "on(" + i + ")" : "off");
        ReportTextUtil.appendAndShow(sb, zPutSystemSetting ? ", ok" : ", error", coreApp);
        return zPutSystemSetting;
    }

    public static final class VibrationHelper {

        /**
         * True only on API 29+ with vibrator hardware and a way to write settings, either root
         * access that is enabled and available or SysSettingsHelper being installed.
         */
        public static boolean hasVibrator() {
            if (!DeviceChecks.isSdkAtLeast29()) {
                return false;
            }
            CoreApp coreApp = CoreApp.InstanceHolder.getInstance();
            Vibrator vibrator = coreApp.getVibrator();
            if (vibrator == null || !vibrator.hasVibrator()) {
                return false;
            }
            if (PrefWnd.isRootAccessEnabled(coreApp) && PrefWnd.isRootAvailable()) {
                return true;
            }
            return SysSettingsHelper.isInstalled();
        }

        public static int readIntensity() {
            // -1 means that no intensity is known.
            int i = -1;
            if (!hasVibrator()) {
                return -1;
            }
            ContentResolver contentResolver = CoreApp.InstanceHolder.getInstance().getContentResolver();
            if (DeviceChecks.isSdkAtLeast31() && DeviceChecks.isSamsung()) {
                // Samsung at API 31+ reads its own key and returns 5 when that key is unset.
                return Settings.System.getInt(contentResolver, "SEM_VIBRATION_NOTIFICATION_INTENSITY", 5);
            }
            if (hasVibrator()) {
                CoreApp coreApp = CoreApp.InstanceHolder.getInstance();
                Vibrator vibrator = coreApp.getVibrator();
                if (DeviceChecks.isSdkAtLeast33()) {
                    // The fallback comes from Vibrator methods looked up by reflection, called
                    // with the argument 49 on API 33+ and with no arguments below; a missing
                    // method or a failed call keeps -1.
                    Method method = (Method) unnamed.VibrationHelper.intensityForUsageMethod.getValue();
                    if (method != null) {
                        try {
                            i = ((Integer) method.invoke(vibrator, 49)).intValue();
                        } catch (Exception e) {
                            // keep the fallback value
                        }
                    }
                } else {
                    Method method2 = (Method) unnamed.VibrationHelper.intensityMethod.getValue();
                    if (method2 != null) {
                        try {
                            i = ((Integer) method2.invoke(vibrator, null)).intValue();
                        } catch (Exception e2) {
                            // keep the fallback value
                        }
                    }
                }
            } else {
                i = defaultIntensity();
            }
            // The stored setting wins, and the reflected value is used only when
            // notification_vibration_intensity is unset.
            return Settings.System.getInt(contentResolver, "notification_vibration_intensity", i);
        }

        public static int defaultIntensity() {
            // 5 on Samsung at API 31+, otherwise 3; the constructors use it so that switching on
            // never writes 0.
            return (DeviceChecks.isSdkAtLeast31() && DeviceChecks.isSamsung()) ? 5 : 3;
        }
    }
}
