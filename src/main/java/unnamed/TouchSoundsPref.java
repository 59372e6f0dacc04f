/*
 * Switch action that turns the system touch-sound setting SOUND_EFFECTS_ENABLED on or off and asks
 * for WRITE_SETTINGS. apply writes 1 or 0 only when the lazily computed supported flag is true,
 * reports any write failure, and always shows a result line ending in ok or error. fromJson reads
 * the "so" flag and falls back to on for null or malformed input, while getFallback builds an
 * action that would restore the current system value.
 */
package unnamed;

import android.Manifest;
import android.provider.Settings;

import com.lorsaza.gphone.ap.main.CoreApp;

import org.json.JSONException;
import org.json.JSONObject;

public final class TouchSoundsPref extends SwitchAction {
    public static final LazyValue<Boolean> supported = new LazyValue<>(new TouchSoundsProvider());

    public TouchSoundsPref(boolean on) {
        this.on = on;
    }

    @Override
    public final boolean isEnabled() {
        return supported.getValue();
    }

    @Override
    public final String getTitle() {
        return CoreApp.InstanceHolder.getInstance().getString(2131886156);
    }

    @Override
    public final void addPermissions(PermissionSet set) {
        set.addPermission(Manifest.permission.WRITE_SETTINGS);
    }

    @Override
    public final boolean apply() {
        final boolean on = this.on;
        final CoreApp app = CoreApp.InstanceHolder.getInstance();
        boolean ok = false;

        // When unsupported, nothing is written and ok stays false, so the result line reports an
        // error.
        if (supported.getValue()) {
            try {
                Settings.System.putInt(app.getContentResolver(), Settings.System.SOUND_EFFECTS_ENABLED, on ? 1 : 0);
                ok = true;
            } catch (Exception e) {
                BaseApp.AppAccess.reportException("set touch sounds", e);
            }
        } else {
            DiagnosticLog.logInfo(app, "touch sounds: system not support");
        }

        ReportTextUtil.appendAndShow(new StringBuilder("set touch sounds ").append(on ? "on" : "off"),
                ok ? ", ok" : ", error", app);
        return ok;
    }

    @Override
    public final BaseAction fromJson(JSONObject jObj) {
        if (null == jObj) {
            return new TouchSoundsPref(true);
        }
        try {
            final boolean on = jObj.getBoolean("so");
            return new TouchSoundsPref(on);
        } catch (JSONException e) {
            BaseApp.AppAccess.reportException("parse touch sounds", e);
            return new TouchSoundsPref(true);
        }
    }

    /**
     * Reads the current system value, taken as off when unsupported or unset, and returns an
     * action for it only if it differs from this one; null means applying this action would change
     * nothing. E.g. system on and this action off gives a new on action.
     */
    @Override
    public final BaseAction getFallback() {
        boolean on = false;
        if (supported.getValue()) {
            CoreApp app = CoreApp.InstanceHolder.getInstance();
            on = 0 != Settings.System.getInt(app.getContentResolver(), Settings.System.SOUND_EFFECTS_ENABLED, 0);
        }
        if (on != this.on) {
            return new TouchSoundsPref(on);
        }
        return null;
    }

    @Override
    public final String getKey() {
        return "tss";
    }

    @Override
    public final String getName() {
        return "DialPadTonesSwitch";
    }
}
