/*
 * A switch action that turns the system lock-screen sounds setting on or off. It is serialized
 * with a boolean under "so", applied by writing the system setting and reporting the outcome, and
 * can produce a fallback action that restores the current device state. Support requires either
 * enabled and available root access or an installed settings helper.
 */
package unnamed;

import android.Manifest;
import android.content.Context;
import android.provider.Settings;

import com.lorsaza.gphone.ap.main.CoreApp;
import com.lorsaza.gphone.ap.wnd.PrefWnd;

import org.json.JSONException;
import org.json.JSONObject;

public final class ScreenLockingSoundsSwitch extends SwitchAction {
    private static final String NAME = "ScreenLockingSoundsSwitch";

    public ScreenLockingSoundsSwitch(boolean o) {
        on = o;
    }

    @Override
    public String getName() {
        return NAME;
    }

    @Override
    public String getTitle() {
        return CoreApp.InstanceHolder.getInstance().getString(2131886147);
    }

    @Override
    public BaseAction fromJson(JSONObject json) {
        // Missing JSON defaults to sounds on.
        if (json == null) {
            return new ScreenLockingSoundsSwitch(true);
        }
        try {
            boolean on = json.getBoolean("so");
            return new ScreenLockingSoundsSwitch(on);
        } catch (JSONException e) {
            BaseApp.AppAccess.reportException("parse screen locking sounds", e);
            // A missing or non-boolean "so" also falls back to on, after the error is reported.
            return new ScreenLockingSoundsSwitch(true);
        }
    }

    @Override
    public boolean apply() {
        final boolean o = on;
        final CoreApp ctx = CoreApp.InstanceHolder.getInstance();
        boolean ret = ScreenLockingSoundsSwitch.set(ctx, o);
        // Shows e.g. "set screen locking sounds off, error" when the write failed.
        ReportTextUtil.appendAndShow(
                new StringBuilder("set screen locking sounds ").append((o) ? "on" : "off"),
                (ret) ? ", ok" : ", error",
                CoreApp.InstanceHolder.getInstance());
        return ret;
    }

    @Override
    public String getKey() {
        return "sls";
    }

    @Override
    public MenuItem2 getMenuItem() {
        return MenuItem2.sysSettingsItem();
    }

    @Override
    public void addPermissions(PermissionSet set) {
        set.addPermission(Manifest.permission.WRITE_SETTINGS);
    }

    @Override
    public boolean isSupported() {
        return LockScreenSupport.isSupported();
    }

    /**
     * Returns an action that restores the current device value, or null when the device already
     * matches the target: device off with target on gives a switch that turns it off.
     */
    @Override
    public BaseAction getFallback() {
        final boolean flag = on;
        boolean state = ScreenLockingSoundsSwitch.get(CoreApp.InstanceHolder.getInstance());
        if (state != flag) {
            return new ScreenLockingSoundsSwitch(state);
        } else {
            return null;
        }
    }

    /**
     * An absent setting counts as 0, so it reads as off; unsupported devices also read as off.
     */
    private static boolean get(Context ctx) {
        if (!LockScreenSupport.isSupported()) {
            return false;
        }
        return Settings.System.getInt(
                ctx.getContentResolver(),
                "lockscreen_sounds_enabled", 0) != 0;
    }

    /**
     * Writes 1 for on and 0 for off; without support only a log line is written and false is
     * returned.
     */
    private static boolean set(Context ctx, boolean flag) {
        final String fnme = "set screen locking sounds";
        boolean ok = false;
        if (!LockScreenSupport.isSupported()) {
            DiagnosticLog.logInfo(ctx, "screen locking sounds: system not support");
        } else {
            ok = SysUtil.putSystemSetting(flag ? 1 : 0, ctx, "lockscreen_sounds_enabled", fnme);
        }
        return ok;
    }

    public static final class LockScreenSupport {
        public static boolean isSupported() {
            final Context ctx = CoreApp.InstanceHolder.getInstance();
            // Root alone is not enough: it must be both enabled in preferences and available on
            // the device.
            if (PrefWnd.isRootAccessEnabled(ctx)) {
                if (PrefWnd.isRootAvailable()) {
                    return true;
                }
            }
            return SysSettingsHelper.isInstalled();
        }
    }
}
