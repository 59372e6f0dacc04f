/*
 * Action that sets the system phone ringtone to a stored URI string. `fromJson` rebuilds it from
 * the "su" value, and `isValidUri` applies a URI and reports whether that worked. `getFallback`
 * records the ringtone currently set, so it can be restored. The action is enabled only on devices
 * with telephony. It needs `WRITE_SETTINGS`, plus `READ_EXTERNAL_STORAGE` before Android 10.
 */
package unnamed;

import android.Manifest;
import android.media.RingtoneManager;
import android.net.Uri;
import android.text.TextUtils;

import com.lorsaza.gphone.ap.R;
import com.lorsaza.gphone.ap.main.CoreApp;
import com.lorsaza.gphone.ap.wnd.PrefWnd;

import org.json.JSONObject;

public final class RingtoneSetting extends RingtoneConditionBase {
    public RingtoneSetting(String newRingtone) {
        super(newRingtone);
        // Every instance, including those built by `fromJson` and `getFallback`, has `silent` set.
        silent = true;
    }

    @Override
    public BaseAction fromJson(JSONObject meta) {
        String uri = null;
        if (null != meta)
            uri = meta.optString("su", null);
        // When meta is null or has no "su" key, this fallback uses the current system ringtone,
        // or an empty string if none is set or the read fails.
        if (null == uri) {
            try {
                Uri system = RingtoneManager.getActualDefaultRingtoneUri(CoreApp.InstanceHolder.getInstance(), RingtoneManager.TYPE_RINGTONE);
                uri = null != system ? system.toString() : "";
            } catch (Exception ignored) {
                uri = "";
            }
        }
        return new RingtoneSetting(uri);
    }

    @Override
    public boolean isEnabled() {
        return TelephonyUtil.hasTelephonyFeature();
    }

    @Override
    public String getKey() {
        return "srta";
    }

    @Override
    public String getTitle() {
        return CoreApp.InstanceHolder.getInstance().getString(R.string.set_sys_phone_ringtone);
    }

    @Override
    public void addPermissions(PermissionSet dest) {
        dest.addPermission(Manifest.permission.WRITE_SETTINGS);
        if (!PrefWnd.isAndroid10OrLater())
            dest.addPermission(Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    @Override
    public boolean isValidUri(String uri) {
        // Without telephony this returns false before touching any setting.
        if (!TelephonyUtil.hasTelephonyFeature())
            return false;
        CoreApp app = CoreApp.InstanceHolder.getInstance();
        try {
            Uri rt;
            // A null or empty string is passed on as a null URI instead of being parsed.
            if (TextUtils.isEmpty(uri))
                rt = null;
            else
                rt = Uri.parse(uri);
            RingtoneManager.setActualDefaultRingtoneUri(app,
                    RingtoneManager.TYPE_RINGTONE, rt);
        } catch (Exception ex) {
            // Any exception, for example from the settings write, is logged with its message and
            // turns into false.
            DiagnosticLog.logDebug(app, "set phone ringtone, " + ex.getMessage());
            return false;
        }
        return true;
    }

    @Override
    public String getLogTag() {
        return "set phone ringtone";
    }

    @Override
    public BaseAction getFallback() {
        // Stays empty if reading the current ringtone throws or none is set.
        String current = "";
        try {
            Uri system = RingtoneManager.getActualDefaultRingtoneUri(CoreApp.InstanceHolder.getInstance(),
                    RingtoneManager.TYPE_RINGTONE);
            current = null != system ? system.toString() : "";
        } catch (Exception ignored) {
        }
        if (current == null)
            current = "";
        String configString = ringtoneUri;
        if (configString == null)
            configString = "";
        // An action is returned only when the two differ. If current is URI A and the configured
        // one is URI B, the result restores A. If both are empty, the result is null.
        if (!current.equals(configString))
            return new RingtoneSetting(current);
        return null;
    }

    @Override
    public String getName() {
        return "SetRingtone";
    }
}
