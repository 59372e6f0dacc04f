/*
 * Switch action for screen auto-rotate. apply writes 1 or 0 to the system setting through SysUtil
 * and shows the outcome. fromJson rebuilds the switch from the "so" flag. getFallback returns a
 * switch holding the current system state when that state differs from this one.
 */
package unnamed;

import android.provider.Settings;

import com.lorsaza.gphone.ap.R;
import com.lorsaza.gphone.ap.main.CoreApp;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Switch action that turns screen auto-rotate on or off through the system setting
 * "accelerometer_rotation".
 */
public final class AutoRotateSwitch extends SwitchAction {

    public AutoRotateSwitch(boolean on) {
        this.on = on;
    }

    public static boolean isAutoRotateOn() {
        CoreApp ctx = CoreApp.InstanceHolder.getInstance();
        // A missing setting reads as 0, which counts as off.
        return Settings.System.getInt(ctx.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0) != 0;
    }

    @Override
    public String getName() {
        return "AutoRotateSwitch";
    }

    @Override
    public String getKey() {
        return "ars";
    }

    @Override
    public String getTitle() {
        return CoreApp.InstanceHolder.getInstance().getString(R.string.auto_rotate);
    }

    @Override
    public boolean apply() {
        CoreApp ctx = CoreApp.InstanceHolder.getInstance();
        // Writing this setting needs WRITE_SETTINGS, the permission named in addPermissions. The
        // success flag chooses the report's suffix and is also the return value.
        boolean success = SysUtil.putSystemSetting(on ? 1 : 0, ctx,
                Settings.System.ACCELEROMETER_ROTATION, "set auto rotate");
        ReportTextUtil.appendAndShow(new StringBuilder().append("set auto rotate ").append(on ? "on" : "off"),
                (!success ? ", error" : ", ok"), ctx);
        return success;
    }

    @Override
    public BaseAction fromJson(JSONObject json) {
        // Missing or unreadable JSON gives an "on" switch.
        if (json == null) {
            return new AutoRotateSwitch(true);
        }
        try {
            // getBoolean also accepts the strings "true" and "false"; a missing or other value is
            // reported before the default below is used.
            return new AutoRotateSwitch(json.getBoolean("so"));
        } catch (JSONException e) {
            BaseApp.AppAccess.reportException("parse auto rotate", e);
        }
        return new AutoRotateSwitch(true);
    }

    @Override
    public void addPermissions(PermissionSet permissions) {
        permissions.addPermission("android.permission.WRITE_SETTINGS");
    }

    /** A switch holding the current system state when it differs from this one, else null. */
    @Override
    public BaseAction getFallback() {
        boolean isOn = isAutoRotateOn();
        // For example, a switch that turns rotation on while it is already on gives null; if
        // rotation is off, an off switch comes back.
        return isOn != on ? new AutoRotateSwitch(isOn) : null;
    }
}
