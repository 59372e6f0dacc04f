/*
 * Static helpers for a separate Wi-Fi settings add-on package. isSupported requires both the
 * device SDK and the app's target SDK to be at least 29. isInstalled remembers a positive package
 * check. getAddonLog builds a report line from the add-on's version and appends the add-on's own
 * log, fetched through a provider call.
 */
package unnamed;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import com.lorsaza.gphone.ap.main.CoreApp;

public final class WifiSettingsAddon extends BaseAddonSettings {
	public static boolean installChecked;

	public static boolean isSupported() {
		CoreApp application = CoreApp.InstanceHolder.getInstance();
		if (!DeviceChecks.isSdkAtLeast29()) {
			return false;
		}
		if (AppSdkInfo.getTargetSdk(application) < 29) {
			return false;
		}
		return true;
	}

	public static boolean isInstalled() {
		// Only a positive result is cached, so while the add-on is missing every call checks the
		// package again.
		if (installChecked) {
			return true;
		}
		if (BaseAddonSettings.isInstalled("com.lorsaza.gphone.aprofile.addon.WiFiSettings")) {
			WifiSettingsAddon.installChecked = true;
			return true;
		}
		return false;
	}

	public static String getAddonLog(Context context) {
		String log;
		// When the add-on is not installed, the report is only "not installed".
		if (!isInstalled()) {
			return "not installed\n";
		}
		log = "app frozen: " + PackageUtils.versionOf(CoreApp.InstanceHolder.getInstance(), "com.lorsaza.gphone.aprofile.addon.WiFiSettings") + "\n";
		Uri uri = IpcUtil.getIpcUri("com.lorsaza.gphone.aprofile.addon.WiFiSettings");
		Bundle arg = IpcUtil.buildPackageBundle();
		String addonLog = null;
		Bundle rs = ColorUtils2.callProvider(context, uri, "GetLog", null, arg);
		// The log is read from key "l" only when the reply sets ":rs" to true; otherwise only the
		// version line is returned.
		if (rs.getBoolean(":rs", false)) {
			addonLog = rs.getString("l", null);
		}
		if (null == addonLog) {
			return log;
		}
		return InstallerExtractor.concat(log, addonLog);
	}
}
