/*
 * Turns the system dial-pad touch tones on or off by writing dtmf_tone in Settings.System, with
 * the wanted state stored in JSON under the key so. apply performs the write, logs why it failed,
 * and shows a short report. getFallback reads the current setting and builds the action that would
 * restore it when it differs from this one.
 */
package unnamed;

import com.lorsaza.gphone.ap.R;
import android.content.Context;
import android.provider.Settings;

import com.lorsaza.gphone.ap.main.CoreApp;


import org.json.JSONException;
import org.json.JSONObject;

public final class DialPadTonesSwitch extends SwitchAction {
    public DialPadTonesSwitch(boolean z) {
        this.on = z;
    }

    @Override
    public final BaseAction fromJson(JSONObject jSONObject) {
        // A missing object and an unreadable so field both default to tones on.
        if (jSONObject == null) {
            return new DialPadTonesSwitch(true);
        }
        try {
            boolean z = jSONObject.getBoolean("so");
            return new DialPadTonesSwitch(z);
        } catch (JSONException e) {
            BaseApp.AppAccess.logError("parse dial pad tones", e);
            return new DialPadTonesSwitch(true);
        }
    }

    @Override
    public final String getKey() {
        return "dpt";
    }

    @Override
    public final String getName() {
        return "DialPadTonesSwitch";
    }

    @Override
    public final String getTitle() {
        return CoreApp.InstanceHolder.getInstance().getString(R.string.n_dial_pad_tones);
    }

    @Override
    public final boolean isAvailable() {
        return TelephonyUtil.isVoiceCapable();
    }

    @Override
    public final void addPermissions(PermissionSet permissionSet) {
        permissionSet.addPermission("android.permission.WRITE_SETTINGS");
    }

    @Override
    public final boolean apply() {
        boolean z;
        // The setting stores 1 for on and 0 for off.
        int i10 = this.on ? 1 : 0;
        Context instance = CoreApp.InstanceHolder.getInstance();
        if (!TelephonyUtil.isVoiceCapable()) {
            DiagnosticLog.logInfo(instance, "dial pad tones: system not support");
            z = false;
        } else {
            try {
                z = true;
                Settings.System.putInt(instance.getContentResolver(), "dtmf_tone", i10);
            } catch (Exception e) {
                DiagnosticLog.logDebug(instance, "set dial pad tones, " + e.getMessage());
                z = false;
            }
        }
        CoreApp coreApp = CoreApp.InstanceHolder.getInstance();
        StringBuilder sb = new StringBuilder("set dial pad tones ");
        sb.append(this.on ? "on" : "off");
        // The report reads, for example, "set dial pad tones off, ok", or ends in ", error" when
        // the device is not voice capable or the write threw.
        ReportTextUtil.appendAndShow(sb, z ? ", ok" : ", error", coreApp);
        return z;
    }

    @Override
    public final BaseAction getFallback() {
        boolean z = false;
        if (TelephonyUtil.isVoiceCapable()) {
            // On a device that is not voice capable the current state counts as off. Example:
            // dtmf_tone is 1 and this action turns tones off, so z is true and
            // DialPadTonesSwitch(true) is returned; when the states already match, null is
            // returned.
            if (Settings.System.getInt(CoreApp.InstanceHolder.getInstance().getContentResolver(), "dtmf_tone", 0) != 0) {
                z = true;
            }
        }
        if (z != this.on) {
            return new DialPadTonesSwitch(z);
        }
        return null;
    }
}
