/*
 * Sets the device's default notification sound to the URI string this action holds. An instance is
 * built from the "su" key of a JSON object; when that key is absent, the sound currently set on
 * the device is used. getFallback creates an action that restores the sound in effect now, which
 * lets a change be undone.
 */
package unnamed;

import android.media.RingtoneManager;
import android.net.Uri;
import android.text.TextUtils;

import com.lorsaza.gphone.ap.main.CoreApp;
import com.lorsaza.gphone.ap.wnd.PrefWnd;


import org.json.JSONObject;

public final class SetNotificationSoundAction extends RingtoneConditionBase {

    @Override
    public final BaseAction fromJson(JSONObject jSONObject) {
        String opt = jSONObject != null ? jSONObject.optString("su", null) : null;
        // The device default is read when no JSON object was given or it has no "su" key.
        if (opt == null) {
            try {
                CoreApp instance = CoreApp.InstanceHolder.getInstance();
                Uri actualDefaultRingtoneUri = RingtoneManager.getActualDefaultRingtoneUri(instance, 2);
                // Type 2 is RingtoneManager.TYPE_NOTIFICATION. When the device has no default, an
                // empty string is stored, and isValidUri turns it back into a null Uri.
                opt = actualDefaultRingtoneUri != null ? actualDefaultRingtoneUri.toString() : "";
            } catch (Exception e) {
                opt = "";
            }
        }
        return new SetNotificationSoundAction(opt);
    }

    @Override
    public final String getTitle() {
        return CoreApp.InstanceHolder.getInstance().getString(2131886132);
    }

    /**
     * WRITE_SETTINGS is always requested. READ_EXTERNAL_STORAGE is added only when
     * PrefWnd.isAndroid10OrLater returns false.
     */
    @Override
    public final void addPermissions(PermissionSet permissionSet) {
        permissionSet.addPermission("android.permission.WRITE_SETTINGS");
        if (!PrefWnd.isAndroid10OrLater()) {
            permissionSet.addPermission("android.permission.READ_EXTERNAL_STORAGE");
        }
    }

    /**
     * Despite its name, this method applies the URI as the notification default and reports
     * whether that worked. An empty string sets a null Uri, and a failure is logged and returns
     * false instead of being thrown.
     */
    @Override
    public final boolean isValidUri(String str) {
        CoreApp instance = CoreApp.InstanceHolder.getInstance();
        Uri uri = TextUtils.isEmpty(str) ? null : Uri.parse(str);
        try {
            RingtoneManager.setActualDefaultRingtoneUri(instance, 2, uri);
            return true;
        } catch (Exception e) {
            DiagnosticLog.logDebug(instance, "set notification sound, " + e.getMessage());
            return false;
        }
    }

    @Override
    public final String getLogTag() {
        return "set notification sound";
    }

    @Override
    public final BaseAction getFallback() {
        String str;
        try {
            Uri actualDefaultRingtoneUri = RingtoneManager.getActualDefaultRingtoneUri(CoreApp.InstanceHolder.getInstance(), 2);
            str = actualDefaultRingtoneUri != null ? actualDefaultRingtoneUri.toString() : "";
        } catch (Exception e) {
            str = "";
        }
        if (str == null) {
            str = "";
        }
        String str2 = ringtoneUri;
        if (str.equals(str2 == null ? "" : str2)) {
            return null;
        }
        return new SetNotificationSoundAction(str);
    }

    public SetNotificationSoundAction(String str) {
        super(str);
        silent = true;
    }

    @Override
    public final String getKey() {
        return "snsa";
    }

    @Override
    public final String getName() {
        return "SetNotificationSound";
    }
}
