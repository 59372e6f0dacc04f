/*
 * Action that turns the secure setting "reduce_bright_colors_activated" on or off. It can only act
 * on SDK 31 or later when the app holds the permission checked by hasWssPermission. apply writes 1
 * or 0, logs a diagnostic when the setting cannot be written, and shows a report line either way.
 * fromJson reads the state from "so" and falls back to on.
 */
package unnamed;

import com.lorsaza.gphone.ap.R;
import android.Manifest;
import android.content.Context;
import android.provider.Settings;

import com.lorsaza.gphone.ap.main.CoreApp;

import org.json.JSONException;
import org.json.JSONObject;

public final class ExtraDimSwitch extends SwitchAction {
    public ExtraDimSwitch(boolean on) {
        this.on = on;
    }

    @Override
    public final BaseAction fromJson(JSONObject jo) {
        // A missing object and a parse failure both produce the default of on.
        if (jo == null) {
            return new ExtraDimSwitch(true);
        }
        try {
            boolean start = jo.getBoolean("so");
            return new ExtraDimSwitch(start);
        } catch (JSONException e) {
            BaseApp.AppAccess.reportException("parse extra dim", e);
            return new ExtraDimSwitch(true);
        }
    }

    @Override
    public final MenuItem2 getMenuItem() {
        return DeviceChecks.isSdkAtLeast31() ? MenuItem2.about() : MenuItem2.plainItem();
    }

    @Override
    public final boolean apply() {
        // The setting takes 1 for on and 0 for off.
        int vl = on ? 1 : 0;
        Context ctx = CoreApp.InstanceHolder.getInstance();
        boolean done = false;
        // Below SDK 31 the write is treated as unsupported without checking the permission.
        boolean notSupported = DeviceChecks.isSdkAtLeast31() ?
                !SystemSettingsTasks.hasWssPermission(CoreApp.InstanceHolder.getInstance()) : true;
        if (notSupported) {
            DiagnosticLog.logInfo(ctx, "extra dim: system not support");
        } else {
            // putInt's result becomes the return value, so false means the write did not take
            // effect.
            done = Settings.Secure.putInt(ctx.getContentResolver(),
                    "reduce_bright_colors_activated", vl);
        }
        // Produces, for example, "set extra dim on, ok", or "set extra dim off, error" when the
        // write failed or was skipped.
        ReportTextUtil.appendAndShow(new StringBuilder().append("set extra dim ").append(on ? "on" : "off"),
                done ? ", ok" : ", error", CoreApp.InstanceHolder.getInstance());
        return done;
    }

    @Override
    public final BaseAction getFallback() {
        return null;
    }

    @Override
    public final boolean isRepeatable() {
        return false;
    }

    @Override
    public final boolean isAvailable() {
        // Uses the same check as apply, so the action is listed only where apply can write the
        // setting.
        return DeviceChecks.isSdkAtLeast31() ?
                SystemSettingsTasks.hasWssPermission(CoreApp.InstanceHolder.getInstance()) : false;
    }

    @Override
    public final String getTitle() {
        return CoreApp.InstanceHolder.getInstance().getString(R.string.extra_dim_switch);
    }

    @Override
    public final String getKey() {
        return "edm";
    }

    @Override
    public final String getName() {
        return "ExtraDimSwitch";
    }

    @Override
    public final void addPermissions(PermissionSet ps) {
        // Declares the permission that the secure settings write in apply depends on.
        ps.addPermission(Manifest.permission.WRITE_SECURE_SETTINGS);
    }
}
