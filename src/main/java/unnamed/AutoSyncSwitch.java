/*
 * Stores an on or off wish for the device-wide automatic sync setting, reads it back from JSON key
 * "so", and applies it through ContentResolver. apply reports the outcome as text, and getFallback
 * gives back an action that restores the setting as it was, so the change can be undone.
 */
package unnamed;

import android.content.ContentResolver;

import com.lorsaza.gphone.ap.main.CoreApp;


import org.json.JSONException;
import org.json.JSONObject;

public final class AutoSyncSwitch extends SwitchAction {

    @Override
    public final BaseAction fromJson(JSONObject jSONObject) {
        // A null object or a missing or non-boolean "so" both give an off switch, so parsing never
        // fails outward.
        if (jSONObject == null) {
            return new AutoSyncSwitch(false);
        }
        try {
            return new AutoSyncSwitch(jSONObject.getBoolean("so"));
        } catch (JSONException e) {
            BaseApp.AppAccess.reportException("parse auto-sync", e);
            return new AutoSyncSwitch(false);
        }
    }

    @Override
    public final String getKey() {
        return "ass";
    }

    @Override
    public final String getName() {
        return "AutoSyncSwitch";
    }

    @Override
    public final String getTitle() {
        return CoreApp.InstanceHolder.getInstance().getString(2131886154);
    }

    @Override
    public final boolean isSupported() {
        return true;
    }

    @Override
    public final boolean apply() {
        // z starts as the wished state, so the error report carries it; it is then reused as the
        // success flag that the method returns.
        boolean z = this.on;
        CoreApp app = CoreApp.InstanceHolder.getInstance();
        try {
            ContentResolver.setMasterSyncAutomatically(z);
            z = true;
        } catch (Exception e) {
            BaseApp.AppAccess.reportException("set auto-sync " + z, e);
            z = false;
        }
        // For example, a wish of on that fails shows "set auto-sync on, error" and returns false.
        ReportTextUtil.appendAndShow(new StringBuilder("set auto-sync ").append(this.on ? "on" : "off"), z ? ", ok" : ", error", CoreApp.InstanceHolder.getInstance());
        return z;
    }

    @Override
    public final void addPermissions(PermissionSet permissionSet) {
        permissionSet.addPermission("android.permission.WRITE_SYNC_SETTINGS");
    }

    /**
     * If the setting can't be read it is taken as on. For example, with this.on true and sync
     * currently off, this returns an off switch; when the two states already match, it returns
     * null.
     */
    @Override
    public final BaseAction getFallback() {
        boolean value = true;
        try {
            value = ContentResolver.getMasterSyncAutomatically();
        } catch (Throwable th) {
            // keep the default when the setting can't be read
        }
        if (value != this.on) {
            return new AutoSyncSwitch(value);
        }
        return null;
    }

    public AutoSyncSwitch(boolean z) {
        this.on = z;
    }
}
