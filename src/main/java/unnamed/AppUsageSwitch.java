/*
 * Toggles an app-usage feature that lives in a separate uninstaller app, so every operation first
 * needs a matching installed package of a high enough version. apply() sends the on/off command as
 * a broadcast to that package and always shows a report line. getFallback() asks the same package
 * for its current value, and returns a corrective switch only when that value differs from this
 * one. fromJson() restores the on flag from the "so" key.
 */
package unnamed;

import com.lorsaza.gphone.ap.R;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.lorsaza.gphone.ap.main.CoreApp;

import org.json.JSONException;
import org.json.JSONObject;

public final class AppUsageSwitch
        extends SwitchAction {

    public AppUsageSwitch(boolean on) {
        this.on = on;
    }

    /**
     * Returns the package info only when the package is installed and passes the version test; a
     * missing package or any lookup error gives null.
     */
    public static PackageInfo getPackageInfoIfValid(PackageManager pm, String pkgName) {
        try {
            PackageInfo pi = pm.getPackageInfo(pkgName, 0);
            if (pi != null) {
                // Only the low five digits of versionCode are compared. For example, 2004351 gives
                // 4351 and is accepted, while 104000 gives 4000 and is rejected.
                if (pi.versionCode % 100000 >= 4350) {
                    return pi;
                }
            }
        } catch (Exception e) {
            // ignore
        }
        return null;
    }

    /**
     * Checks the candidates in a fixed order (pro, plain, debug) and returns the first valid one.
     * So when several are installed, the pro package always wins.
     */
    public static String findUninstallerPackage() {
        CoreApp ctx = CoreApp.InstanceHolder.getInstance();
        PackageManager pm = ctx.getPackageManager();
        if (getPackageInfoIfValid(pm, "com.lorsaza.gphone.uninstaller.pro") != null) {
            return "com.lorsaza.gphone.uninstaller.pro";
        }
        if (getPackageInfoIfValid(pm, "com.lorsaza.gphone.uninstaller") != null) {
            return "com.lorsaza.gphone.uninstaller";
        }
        if (getPackageInfoIfValid(pm, "com.lorsaza.gphone.uninstaller.debug") != null) {
            // for debug
            return "com.lorsaza.gphone.uninstaller.debug";
        }
        return null;
    }

    @Override
    public String getName() {
        return "AppUsageSwitch";
    }

    @Override
    public String getKey() {
        return "aue";
    }

    @Override
    public boolean isSupported() {
        // The switch is offered only while some valid uninstaller package is present.
        return (findUninstallerPackage() != null);
    }

    @Override
    public String getTitle() {
        return CoreApp.InstanceHolder.getInstance().getString(R.string.App_Usage_description);
    }

    @Override
    public MenuItem2 getMenuItem() {
        return MenuItem2.appUsage();
    }

    @Override
    public boolean apply() {
        boolean value = on;
        boolean success = false;
        // With no valid package, nothing is sent and success stays false.
        if (findUninstallerPackage() != null) {
            CoreApp ctx = CoreApp.InstanceHolder.getInstance();
            Intent intent = new Intent("com.lorsaza.gphone.uninstaller.RemoteControlAction")
                    .setPackage(findUninstallerPackage())
                    .putExtra("pkg_name", ctx.getPackageName())
                    .putExtra("app_name", ctx.getProAwareTitle())
                    .putExtra("cmd", "app")
                    .putExtra("switch", value);
            // Success only means the broadcast went out. No reply from the receiver is awaited.
            success = IntentUtils.sendBroadcastSafely(ctx, intent);
        }

        CoreApp ctx = CoreApp.InstanceHolder.getInstance();
        // The report is shown on every call, including when no package was found, in which case it
        // reads ", error".
        ReportTextUtil.appendAndShow(new StringBuilder()
                        .append("set App Usage ")
                        .append(on ? "on" : "off"),
                (!success ? ", error" : ", ok"), ctx);
        return success;
    }

    @Override
    public BaseAction fromJson(JSONObject json) {
        // A missing JSON object and an unparsable "so" value both fall back to an off switch.
        if (json == null) {
            return new AppUsageSwitch(false);
        } else {
            try {
                boolean isOn = json.getBoolean("so");
                return new AppUsageSwitch(isOn);
            } catch (JSONException e) {
                BaseApp.AppAccess.reportException("parse App Usage", e);
            }
            return new AppUsageSwitch(false);
        }
    }

    @Override
    public BaseAction getFallback() {
        AppUsageSwitch obj = null;
        // Asks the uninstaller for the current "app" value. The first element of the reply is
        // taken as a Boolean.
        Object[] ret = ThirdAppsApiHelper.sendCommand(findUninstallerPackage(),
                "com.lorsaza.gphone.uninstaller.RemoteControlAction",
                null,
                "app",
                null,
                "val",
                null);
        Boolean bvalAue = (ret != null ? ((Boolean) ret[0]) : null);
        // A null or equal answer yields null, meaning no correction. Only a differing answer
        // produces a switch carrying the reported state.
        if (bvalAue != null && bvalAue != on) {
            obj = new AppUsageSwitch(bvalAue);
        }
        return obj;
    }
}
