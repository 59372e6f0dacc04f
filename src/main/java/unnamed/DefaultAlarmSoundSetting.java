/*
 * Stores and applies the system default alarm sound as a ringtone URI string. fromJson reads the
 * saved URI and, when none is saved, falls back to the current system alarm URI. isValidUri writes
 * a URI as the system default alarm sound and returns false after logging any failure. getFallback
 * builds a setting from the current system value unless that value already equals this one's
 * ringtoneUri. An empty string stands for no URI, and writing needs the WRITE_SETTINGS permission
 * declared in addPermissions.
 */
package unnamed;

import android.media.RingtoneManager;
import android.net.Uri;
import android.text.TextUtils;

import com.lorsaza.gphone.ap.main.CoreApp;
import com.lorsaza.gphone.ap.wnd.PrefWnd;


import org.json.JSONObject;

public final class DefaultAlarmSoundSetting extends RingtoneConditionBase
{
    public DefaultAlarmSoundSetting(final String defaultUri) {
        super(defaultUri);
        // silent is set on every instance, including those built by fromJson and getFallback.
        this.silent = true;
    }

    @Override
    public final BaseAction fromJson(final JSONObject json) {
        String value;
        if (json != null) {
            // A null json or a missing "su" key leaves value null, which triggers the lookup of
            // the current system alarm URI below.
            value = json.optString("su", null);
        }
        else {
            value = null;
        }
        String uri = value;
        if (value == null) {
            try {
                Uri uri2 = RingtoneManager.getActualDefaultRingtoneUri(CoreApp.InstanceHolder.getInstance(), RingtoneManager.TYPE_ALARM);
                if (uri2 != null) {
                    uri = uri2.toString();
                }
                else {
                    // Both a null system URI and a failed lookup become the empty string, so the
                    // setting built below never holds null.
                    uri = "";
                }
            }catch (Exception ex) {
                uri = "";
            }
        }
        return new DefaultAlarmSoundSetting(uri);
    }
    
    @Override
    public final String getTitle() {
            return CoreApp.InstanceHolder.getInstance().getString(2131886108);
    }

    @Override
    public final void addPermissions(final PermissionSet builder) {
        // RingtoneManager.setActualDefaultRingtoneUri in isValidUri needs WRITE_SETTINGS. Storage
        // read access is requested only when PrefWnd reports a version before Android 10.
        builder.addPermission("android.permission.WRITE_SETTINGS");
        if (!PrefWnd.isAndroid10OrLater()) {
            builder.addPermission("android.permission.READ_EXTERNAL_STORAGE");
        }
    }
    
    @Override
    public final boolean isValidUri(String uri) {
        final CoreApp context = CoreApp.InstanceHolder.getInstance();
        Uri parsedUri;
        // A null or empty uri passes a null Uri to the system setting. Any other string goes
        // through Uri.parse, and the log below shows the parsed form.
        if (TextUtils.isEmpty(uri)) {
            parsedUri = null;
            uri = null;
        }
        else {
             parsedUri = Uri.parse(uri);
             uri=parsedUri.toString();
        }
        try {
            // Returns true once the setting is written. Any exception, such as a SecurityException
            // when WRITE_SETTINGS is not granted, is logged as "default alarm sound [uri, message"
            // and makes the result false.
            RingtoneManager.setActualDefaultRingtoneUri(context, RingtoneManager.TYPE_ALARM, parsedUri);
            return true;
        }
        catch (Exception ex) {
            final StringBuilder sb = new StringBuilder();
            sb.append("default alarm sound [");
            String s;
            if (uri == null) {
                s = "null";
            }
            else {
                s = uri;
            }
            sb.append(s);
            sb.append(", ");
            sb.append(ex.getMessage());
            DiagnosticLog.logDebug(context, sb.toString());
            return false;
        }
    }
    
    @Override
    public final String getKey() {
        return "sasa";
    }
    
    @Override
    public final String getLogTag() {
        return "default alarm sound";
    }
    
    @Override
    public final String getName() {
        return "DefaultAlarmSound";
    }
    
    @Override
    public final BaseAction getFallback() {
        // The system lookup mirrors fromJson, so a null URI or a failed lookup both compare as the
        // empty string.
        String uri = "";
        try {
            final Uri uri2 = RingtoneManager.getActualDefaultRingtoneUri(CoreApp.InstanceHolder.getInstance(), RingtoneManager.TYPE_ALARM);
            if (uri2 != null) {
                uri = uri2.toString();
            }
            else {
                uri = "";
            }
        }
        catch (Exception ex) {
            uri = "";
        }
        String uri3 = uri;
        if (uri == null) {
            uri3 = "";
        }
        final String ringtoneUri = this.ringtoneUri;
        String string = ringtoneUri;
        // A null ringtoneUri counts as empty, so a setting with no URI matches a system value of
        // none.
        if (ringtoneUri == null) {
            string = "";
        }
        // Returns null when the system already uses this setting's sound (for example, both are
        // empty). Otherwise it returns a new setting that holds the current system sound.
        if (uri3.equals(string)) {
            return null;
        }
        return new DefaultAlarmSoundSetting(uri3);
    }
}
