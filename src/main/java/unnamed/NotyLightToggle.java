/*
 * Saved switch action that turns the device's notification-light system settings on or off.
 * isSystemSupported gates both isSupported and apply; apply writes 1 or 0 to whichever setting
 * keys the three LedSupport checks accept and shows a short result report. fromJson rebuilds the
 * action from its "so" flag, and getFallback reads the live setting back and returns an action
 * holding it when it differs from this one.
 */
package unnamed;

import android.content.Context;
import android.provider.Settings;

import com.lorsaza.gphone.ap.main.CoreApp;
import com.lorsaza.gphone.ap.wnd.PrefWnd;


import org.json.JSONException;
import org.json.JSONObject;

public final class NotyLightToggle extends SwitchAction {
    
    /**
     * @param on current on/off.
     */
    public NotyLightToggle(boolean on) {
        this.on = on;
    }

    /**
     * Needs an available LED and a way to write settings: either SysSettingsHelper reports
     * installed, or root access is both enabled in preferences and available. Example: LED
     * present, helper missing, root enabled but unavailable gives false.
     */
    public static boolean isSystemSupported() {
        CoreApp coreApp = CoreApp.InstanceHolder.getInstance();
        if (!LedSupport.isLedAvailable(coreApp)) {
            return false;
        }
        if (!SysSettingsHelper.isInstalled() && (!PrefWnd.isRootAccessEnabled(coreApp) || !PrefWnd.isRootAvailable())) {
            return false;
        }
        return true;
    }
    
    @Override
    public final BaseAction fromJson(JSONObject json) {
        // A null object and a missing or non-boolean "so" both yield an action set to off; only
        // the parse error is reported.
        if (json == null) {
            return new NotyLightToggle(false);
        }
        try {
            boolean on = json.getBoolean("so");
            return new NotyLightToggle(on);
        } catch (JSONException e) {
            BaseApp.AppAccess.reportException("parse noty light", e);
            return new NotyLightToggle(false);
        }
    }
    
    @Override
    public final MenuItem2 getMenuItem() {
        // The system-settings menu item is offered only when an LED is present.
        if (LedSupport.isLedAvailable(CoreApp.InstanceHolder.getInstance())) {
            return MenuItem2.sysSettingsItem();
        }
        return MenuItem2.plainItem();
    }
    
    @Override
    public final String getTitle() {
        return CoreApp.InstanceHolder.getInstance().getString(2131886131);
    }
    
    @Override
    public final boolean apply() {
        boolean on = this.on;
        // The settings hold the state as an int, 1 for on and 0 for off.
        int value = on ? 1 : 0;
        boolean ret = isSystemSupported();
        if (!ret) {
            CoreApp coreApp = CoreApp.InstanceHolder.getInstance();
            DiagnosticLog.logInfo(coreApp, "noty light: system not support");
        } else {
            CoreApp coreApp2 = CoreApp.InstanceHolder.getInstance();
            // The || chain writes the four keys in order and stops at the first write that
            // succeeds, so once led_indicator_charing is written the other three are left
            // untouched; if the first LED check fails no key is written and ret becomes false.
            ret = LedSupport.SamsungLed.check(coreApp2) && (SysUtil.putSystemSetting(value, coreApp2, "led_indicator_charing", "set noty light") || SysUtil.putSystemSetting(value, coreApp2, "led_indicator_low_battery", "set noty light") || SysUtil.putSystemSetting(value, coreApp2, "led_indicator_missed_event", "set noty light") || SysUtil.putSystemSetting(value, coreApp2, "led_indicator_voice_recording", "set noty light"));
            // The two later checks can only raise ret to true, so apply reports success when any
            // one of the three groups took a write.
            if (LedSupport.LgeLed.check(coreApp2) && SysUtil.putSystemSetting(value, coreApp2, "lge_notification_light_pulse", "set noty light")) {
                ret = true;
            }
            if (LedSupport.DefaultLed.check(coreApp2) && SysUtil.putSystemSetting(value, coreApp2, "notification_light_pulse", "set noty light")) {
                ret = true;
            }
        }
        CoreApp coreApp3 = CoreApp.InstanceHolder.getInstance();
        StringBuilder message = new StringBuilder("set noty light ");
        String state = on ? "on" : "off";
        message.append(state);
        // Shows, for example, "set noty light on, ok" after a successful switch-on.
        ReportTextUtil.appendAndShow(message, ret ? ", ok" : ", error", coreApp3);
        return ret;
    }

    @Override
    public final BaseAction getFallback() {
        boolean statusResult = false;
        Context coreApp = CoreApp.InstanceHolder.getInstance();
        boolean prefValue;
        // Only the first LED check that passes picks the single key that is read; an absent key is
        // reported and read as off, and any value other than 1 also counts as off.
        if (LedSupport.SamsungLed.check(coreApp)) {
            if (LedSupport.SamsungLed.check(coreApp)) {
                try {
                    int setting = Settings.System.getInt(coreApp.getContentResolver(), "led_indicator_missed_event");
                    prefValue = setting == 1;
                } catch (Settings.SettingNotFoundException notFound) {
                    BaseApp.AppAccess.reportException("get noty light setting", notFound);
                    prefValue = false;
                }
            } else {
                prefValue = false;
            }
        } else if (LedSupport.LgeLed.check(coreApp)) {
            if (LedSupport.LgeLed.check(coreApp)) {
                try {
                    int setting = Settings.System.getInt(coreApp.getContentResolver(), "lge_notification_light_pulse");
                    prefValue = setting == 1;
                } catch (Settings.SettingNotFoundException notFound) {
                    BaseApp.AppAccess.reportException("get noty light setting", notFound);
                    prefValue = false;
                }
            } else {
                prefValue = false;
            }
        } else if (LedSupport.DefaultLed.check(coreApp)) {
            try {
                int setting = Settings.System.getInt(coreApp.getContentResolver(), "notification_light_pulse");
                prefValue = setting == 1;
            } catch (Settings.SettingNotFoundException notFound) {
                BaseApp.AppAccess.reportException("get noty light setting", notFound);
                prefValue = false;
            }
        } else {
            prefValue = false;
        }
        boolean on = this.on;
        // Example: this action is on and the live setting holds 0, so prefValue is false, differs,
        // and an off action is returned; when they match the method returns null.
        if (prefValue != on) {
            statusResult = true;
        }
        BaseAction result;
        if (statusResult) {
            result = new NotyLightToggle(prefValue);
            return result;
        }
        return null;
    }
    
    @Override
    public final boolean isSupported() {
        return isSystemSupported();
    }
    
    @Override
    public final void addPermissions(PermissionSet permissions) {
        // Writing system settings needs this permission, declared for every instance.
        permissions.addPermission("android.permission.WRITE_SETTINGS");
    }
    
    @Override
    public final String getKey() {
        return "nlps";
    }
    
    @Override
    public final String getName() {
        return "NotyLightSwitch";
    }
    
}
