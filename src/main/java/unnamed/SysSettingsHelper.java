/*
 * Talks to a separate settings add-on package to write Settings.System values and to read its log.
 * setSetting first checks the add-on's version. Supported versions get a provider call carrying
 * the JSON command plus this app's package name and title; older or unreadable ones get the same
 * command sent through ThirdAppsApiHelper. The install and version checks cache only a positive
 * answer in static flags, so a negative answer is recomputed on each call.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.BaseBundle;
import android.os.Bundle;

import com.lorsaza.gphone.ap.main.CoreApp;

import org.json.JSONException;
import org.json.JSONObject;

public final class SysSettingsHelper extends BaseAddonSettings {
    public static boolean installed;

    public static boolean isInstalled() {
        if (installed) {
            return true;
        }
        if (BaseAddonSettings.isInstalled("com.lorsaza.gphone.aprofile.addon.SysSettings")) {
            installed = true;
            return true;
        }
        return false;
    }

    public static boolean checkedVersion;

    public static boolean isVersionSupported() {
        if (checkedVersion) {
            return true;
        }
        CoreApp app = CoreApp.InstanceHolder.getInstance();
        PackageManager pm = app.getPackageManager();
        try {
            PackageInfo pi = pm.getPackageInfo("com.lorsaza.gphone.aprofile.addon.SysSettings", 0);
            if (pi != null) {
                // Only the last five digits of versionCode are compared: 1002005 % 100000 = 2005
                // passes, while 1001999 gives 1999 and fails. A missing package or an exception
                // yields false without caching.
                checkedVersion = pi.versionCode % 100000 >= 2000;
                return checkedVersion;
            }
        } catch (Exception ex) {
        }
        return false;
    }
    /**
     * Encodes type "system", the key as name and the value as val in one JSON string under
     * cmd_data; returns null if building the JSON throws.
     */
    public static Bundle buildSetBundle(String key, Number value) {
        try {
            JSONObject obj = new JSONObject();
            obj.put("type", "system");
            obj.put("name", key);
            obj.put("val", value);
            Bundle b = new Bundle();
            b.putString("cmd_data", obj.toString());
            return b;
        } catch (JSONException e) {
        }
        return null;
    }

    public static boolean setSetting(String key, Number value) {
        if (isVersionSupported()) {
            CoreApp app = CoreApp.InstanceHolder.getInstance();
            Bundle b = buildSetBundle(key, value);
            Bundle cmdBundle = null;
            if (b != null) {
                CoreApp currApp = CoreApp.InstanceHolder.getInstance();
                // The JSON bundle is copied so that the caller fields and the "set" command go
                // only into the provider request.
                cmdBundle = new Bundle(b);
                cmdBundle.putString("pkg_name", currApp.getPackageName());
                cmdBundle.putString("app_name", currApp.getProAwareTitle());
                cmdBundle.putString("cmd","set");
            }
            BaseBundle rs = ColorUtils2.callProvider(app,
                    IpcUtil.getIpcUri("com.lorsaza.gphone.aprofile.addon.SysSettings"),
                    "SysSetting", null, cmdBundle);
            // The add-on reports success in the :rs flag; an absent flag counts as failure and is
            // logged with the key and value.
            boolean ok = rs.getBoolean(":rs", false);
            if (!ok) {
                DiagnosticLog.logWarn(app, "SysSetting:(add-on) failed to set Settings.System: " + key + "/" + value);
            }
            return ok;
        } else {
            Bundle b = buildSetBundle(key, value);
            // Success here only means sendCommand returned non-null; a null bundle skips sending
            // altogether.
            return b != null && ThirdAppsApiHelper.sendCommand("com.lorsaza.gphone.aprofile.addon.SysSettings",
                    "com.lorsaza.gphone.aprofile.RemoteControlAction",
                    "com.lorsaza.gphone.aprofile.permission.ReceiveRemoteControlAction", "set", b, null, null) != null;
        }
    }

    public static String getLog(Context context) {
        if (isInstalled()) {
            // The output starts with a header line holding the add-on's version, followed by the
            // add-on's log text when it is available.
            String s = "app frozen: "
                    + PackageUtils.versionOf(CoreApp.InstanceHolder.getInstance(), "com.lorsaza.gphone.aprofile.addon.SysSettings")
                    + "\n";
            Uri uri = IpcUtil.getIpcUri("com.lorsaza.gphone.aprofile.addon.SysSettings");
            String t = null;
            BaseBundle rs = ColorUtils2.callProvider(context, uri, "GetLog", null, null);
            // Log text under "l" is read only when :rs is true; otherwise, or when it is null,
            // only the header is returned.
            boolean isSrv = rs.getBoolean(":rs", false);
            if (isSrv) {
                t = rs.getString("l", null);
            }
            if (t == null) {
                return s;
            }
            return InstallerExtractor.concat(s, t);
        }
        return "not installed\n";
    }
}
