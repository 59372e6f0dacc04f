/*
 * Switchable setting that turns the system dark theme on or off and reports the outcome to the
 * user. apply checks the requested state against the current UiModeManager night mode and sets it
 * only when it differs and neither car mode nor an active call is in the way. getFallback yields
 * the setting that would restore the state the system was in, and fromJson rebuilds a setting from
 * its saved "so" flag.
 */
package unnamed;

import android.app.UiModeManager;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import com.lorsaza.gphone.ap.main.CoreApp;

import org.json.JSONException;
import org.json.JSONObject;

public final class DarkThemeSetting extends SwitchAction {
    /**
     * on is the requested state: true asks for dark theme, false for light.
     */
    public DarkThemeSetting(boolean on) {
        this.on = on;
    }

    @Override
    public final MenuItem2 getMenuItem() {
        // The menu item variant depends on whether the device runs API 29 or later, the same level
        // apply and isAvailable require.
        return Build.VERSION.SDK_INT >= 29 ? MenuItem2.about() : MenuItem2.plainItem();
    }

    @Override
    public final BaseAction fromJson(JSONObject obj) {
        // A missing JSON object or a missing or malformed "so" value falls back to a dark-on
        // setting, the latter after reporting the exception.
        if (obj == null) {
            return new DarkThemeSetting(true);
        }

        try {
            return new DarkThemeSetting(obj.getBoolean("so"));
        } catch (JSONException e) {
            BaseApp.AppAccess.reportException("parse dark theme", e);
            return new DarkThemeSetting(true);
        }
    }

    @Override
    public final boolean apply() {
        boolean on = this.on;
        Context context = CoreApp.InstanceHolder.getInstance();
        // Stays false unless the mode already matches or one of the write paths below completes.
        boolean result = false;

        // Below API 29, or without the permission hasWssPermission checks, nothing is changed and
        // the result is an error.
        if (Build.VERSION.SDK_INT < 29 || !SystemSettingsTasks.hasWssPermission(CoreApp.InstanceHolder.getInstance())) {
            DiagnosticLog.logInfo(context, "dark theme: system not support");
        } else {
            Context appContext = CoreApp.InstanceHolder.getInstance();
            int nightMode;
            try {
                UiModeManager manager = (UiModeManager) appContext.getSystemService("uimode");
                if (manager != null) {
                    nightMode = manager.getNightMode();
                } else {
                    nightMode = -1;
                }
            } catch (Throwable e) {
                // An unreadable night mode becomes -1, which never equals 2, so the system counts
                // as not in night mode.
                nightMode = -1;
            }

            // 2 = night mode on
            if ((nightMode == 2) == on) {
                // The system already matches the request, so this counts as success without any
                // write.
                result = true;
            } else if (CarModeToggle.isInCarUiMode()) {
                // Car UI mode blocks the change and the result stays false.
                DiagnosticLog.logInfo(context, "dark theme: not change as car mode is active");
            } else if (PermissionUtils.allGranted(context, "android.permission.READ_PHONE_STATE") && CallStateCond.getCallState2() != 0) {
                // The call state is only checked when READ_PHONE_STATE is granted; without it this
                // guard is skipped and the change goes ahead.
                DiagnosticLog.logInfo(context, "dark theme: not change as the call state is not idle");
            } else {
                // 2 = night, 1 = day
                int mode = on ? 2 : 1;
                // The UiModeManager call is tried first; writing the secure setting directly is
                // only used when MODIFY_DAY_NIGHT_MODE is missing.
                if (PermissionUtils.allGranted(context, "android.permission.MODIFY_DAY_NIGHT_MODE")) {
                    UiModeManager manager = (UiModeManager) context.getSystemService("uimode");
                    if (manager != null) {
                        try {
                            // Any exception here leaves result false.
                            manager.setNightMode(mode);
                            result = true;
                        } catch (Throwable e) {
                            // reported as failure below
                        }
                    }
                } else if (PermissionUtils.allGranted(context, "android.permission.WRITE_SECURE_SETTINGS")) {
                    try {
                        // The secure setting is written before the car mode check, so when the
                        // current mode type is 3 the value is stored but result stays false.
                        Settings.Secure.putInt(context.getContentResolver(), "ui_night_mode", mode);
                        UiModeManager manager = (UiModeManager) context.getSystemService("uimode");
                        // toggling car mode makes the system apply the new setting; 3 = car mode type
                        if (manager != null && manager.getCurrentModeType() != 3) {
                            manager.enableCarMode(0);
                            manager.disableCarMode(0);
                            result = true;
                        }
                    } catch (Throwable e) {
                        // reported as failure below
                    }
                }
            }
        }

        CoreApp app = CoreApp.InstanceHolder.getInstance();
        // The message reads "set dark theme on, ok" or "set dark theme off, error", for example.
        ReportTextUtil.appendAndShow(new StringBuilder("set dark theme ").append(this.on ? "on" : "off"), result ? ", ok" : ", error", app);
        return result;
    }

    @Override
    public final boolean isAvailable() {
        // Mirrors the first guard in apply, so an unavailable setting would also fail in apply.
        if (Build.VERSION.SDK_INT >= 29) {
            return SystemSettingsTasks.hasWssPermission(CoreApp.InstanceHolder.getInstance());
        }
        return false;
    }

    @Override
    public final String getTitle() {
        return CoreApp.InstanceHolder.getInstance().getString(2131886117);
    }

    @Override
    public final void addPermissions(PermissionSet permissions) {
        // These are the permissions the write and call-state paths in apply check for.
        permissions.addPermission("android.permission.WRITE_SECURE_SETTINGS");
        permissions.addPermission("android.permission.READ_PHONE_STATE");
    }

    @Override
    public final BaseAction getFallback() {
        // Reads the current night mode the same way apply does, with -1 meaning unknown.
        Context context = CoreApp.InstanceHolder.getInstance();
        int nightMode;
        try {
            UiModeManager manager = (UiModeManager) context.getSystemService("uimode");
            if (manager != null) {
                nightMode = manager.getNightMode();
            } else {
                nightMode = -1;
            }
        } catch (Throwable e) {
            nightMode = -1;
        }
        boolean isNight = nightMode == 2;
        // Example: with on true and the system in day mode, isNight is false and a
        // DarkThemeSetting(false) is returned; when the system already matches on, there is no
        // fallback and null is returned.
        if (isNight != on) {
            return new DarkThemeSetting(isNight);
        }
        return null;
    }

    @Override
    public final String getKey() {
        return "dts";
    }

    @Override
    public final String getName() {
        return "DarkTheme";
    }
}
