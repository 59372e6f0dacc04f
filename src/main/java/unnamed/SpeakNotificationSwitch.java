/*
 * Switch action that sets the boolean "sn" in VoiceReminderPrefs. Its state is read from the JSON
 * key "so". apply() writes and logs that state, and getFallback() compares it with the stored
 * value. Each row is bound through a ChoicePreference cached in the item view's tag. The action is
 * supported only when both NotifAccessUtil and ColorMath report support.
 */
package unnamed;

import android.content.Context;
import android.view.View;

import androidx.lifecycle.LifecycleOwner;

import com.lorsaza.gphone.ap.R;
import com.lorsaza.gphone.ap.main.CoreApp;

import org.json.JSONException;
import org.json.JSONObject;

public final class SpeakNotificationSwitch extends SwitchAction {
    public SpeakNotificationSwitch(boolean on) {
        this.on = on;
    }

    @Override
    public final String getKey() {
        return "sns";
    }

    @Override
    public final String getName() {
        return "SpeakNotySwitch";
    }

    @Override
    public final BaseAction fromJson(JSONObject json) {
        // A null object gives an off switch. A missing or non-boolean "so" throws JSONException,
        // which is reported and also gives an off switch.
        try {
            if (json == null) {
                return new SpeakNotificationSwitch(false);
            }
            boolean on = json.getBoolean("so");
            return new SpeakNotificationSwitch(on);
        } catch (JSONException e) {
            BaseApp.AppAccess.reportException("parse speak noty", e);
            return new SpeakNotificationSwitch(false);
        }
    }

    @Override
    public final void bindView(Context ctx, int pos, LifecycleOwner lo, View itemView, Profile profile) {
        position = pos;
        ChoicePreference p;
        // Reusing the tagged ChoicePreference keeps a recycled row from building a new one on each
        // bind.
        Object tag = itemView.getTag();
        if (tag instanceof ChoicePreference) {
            p = (ChoicePreference) tag;
        } else {
            p = new ChoicePreference(ctx, lo, itemView);
            itemView.setTag(p);
        }
        p.bind(this, profile);
    }

    @Override
    public final boolean apply() {
        // Always returns true after committing "sn" and logging the new state.
        boolean on = this.on;
        PreferencesRegistry.PreferencesHandle prefs = VoiceReminderPrefs.getPrefs();
        PreferencesRegistry.PreferencesHandle.ClientEditor editor = new PreferencesRegistry.PreferencesHandle.ClientEditor(prefs);
        editor.putBoolean("sn", on);
        editor.commit();
        DiagnosticLog.logInfo(CoreApp.InstanceHolder.getInstance(), "set speak noty " + (this.on ? "on" : "off") + ", ok");
        return true;
    }

    @Override
    public final String getTitle() {
        return CoreApp.InstanceHolder.getInstance().getString(R.string.pref_speak_notification_title);
    }

    @Override
    public final boolean isSupported() {
        if (!NotifAccessUtil.supportsNotifications()) {
            return false;
        }
        return ColorMath.hasTtsOrAccessibility();
    }

    @Override
    public final void addPermissions(PermissionSet permissions) {
        // Both permissions are requested whatever the switch state is.
        permissions.addPermission("android.permission.BIND_NOTIFICATION_LISTENER_SERVICE");
        permissions.addPermission("android.permission.READ_PHONE_STATE");
    }

    @Override
    public final BaseAction getFallback() {
        // Returns a switch holding the stored value when it differs from this one, and null
        // otherwise. An unset "sn" reads as false. Example: stored true with this.on false returns
        // an on switch.
        boolean on = VoiceReminderPrefs.getPrefs().getBoolean("sn", false);
        if (on != this.on) {
            return new SpeakNotificationSwitch(on);
        }
        return null;
    }
}
