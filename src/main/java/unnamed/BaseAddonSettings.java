package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;

import com.lorsaza.gphone.ap.main.CoreApp;

/**
 * Base of the add-on helpers: whether an add-on package is installed, and its log read through
 * the add-on's content provider.
 */
public class BaseAddonSettings {
    public static boolean isInstalled(String packageName) {
        try {
            CoreApp.InstanceHolder.getInstance().getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** The add-on's log, or null when its provider does not answer. */
    public static String getAddonLog(Context context, String packageName) {
        Uri uri = IpcUtil.getIpcUri(packageName);
        Bundle rc = ColorUtils2.callProvider(context, uri, "GetLog", null, IpcUtil.buildPackageBundle());
        // ":rs" tells whether the provider call succeeded.
        return rc.getBoolean(":rs", false) ? rc.getString("l", null) : null;
    }
}
