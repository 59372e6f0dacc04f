/*
 * Builds a text report about an add-on package: its version and a log fetched from it through a
 * content provider "GetLog" call, or a "not installed" line. Once the add-on is detected,
 * installation is cached, and isDeviceSupported delegates to a target-SDK check.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.net.Uri;
import android.os.BaseBundle;
import android.os.Bundle;

import com.lorsaza.gphone.ap.main.CoreApp;

public final class FrozenAppReporter extends BaseAddonSettings {
    /**
     * Only ever set to true, so once the add-on has been found, later calls skip the package
     * lookup.
     */
    public static boolean addonInstalledCache;

    public static String getFrozenReport(Context context) {
        if (isAddonInstalled()) {
            String report = "app frozen: " + PackageUtils.versionOf(CoreApp.InstanceHolder.getInstance(), "com.lorsaza.gphone.aprofile.addon.BtSettings") + "\n";
            Uri uri = IpcUtil.getIpcUri("com.lorsaza.gphone.aprofile.addon.BtSettings");
            Bundle args = IpcUtil.buildPackageBundle();
            BaseBundle rc = ColorUtils2.callProvider(context, uri,
                    "GetLog", null, args);
            String log = null;
            // The log is appended only when the reply's ":rs" flag is true and it contains "l".
            // Otherwise the report is just the version line.
            if (rc.getBoolean(":rs", false)) {
                log = rc.getString("l", null);
            }
            if (log == null) {
                return report;
            }
            return Intrinsics.stringPlus(report, log);
        }
        return "not installed" + '\n';
    }

    public static boolean isAddonInstalled() {
        if (addonInstalledCache) {
            return true;
        }
        if (isInstalled("com.lorsaza.gphone.aprofile.addon.BtSettings")) {
            addonInstalledCache = true;
            return true;
        }
        return false;
    }

    public static boolean isDeviceSupported() {
        return DeviceChecks.isTargetAtLeast33(CoreApp.InstanceHolder.getInstance());
    }
}
