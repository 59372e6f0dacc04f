/*
 * Matches when the foreground app is (enter) or is not (exit) one of a configured set of packages.
 * The foreground package comes from one of two sources, chosen by ApiCompat.supportsUsageStats():
 * a shared tracker field read under a class lock, or a command sent to an installed uninstaller
 * helper app that passes a version check. Settings are written by toJson under the keys t, et, pns
 * and ans, and fromJson reads them back. The constructor stores empty lists as null, so
 * isSpecified stays false until at least one package is set and a source is available.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.view.View;

import androidx.lifecycle.LifecycleOwner;

import com.lorsaza.gphone.ap.main.CoreApp;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

// this rule is designed to monitor when a specified app is being open/close.

public final class AppOpenedCondition extends Condition {
    // checks whether the given top app package makes the condition match.
    public static boolean isTopApp(AppOpenedCondition condition, CoreApp app, String topPackageName) {
        ArrayList pkgs = condition.packageNames;
        boolean ok = false;
        // With a null or empty package list the result is false whether enter is true or false.
        if (pkgs != null && !pkgs.isEmpty()) {
            // Membership is compared with enter. For the list [a, b] and top package b, enter true
            // gives true and enter false gives false. A null top package is outside a list of
            // names, so it can satisfy only an exit condition.
            ok = condition.packageNames.contains(topPackageName) == condition.enter;
        }
        if (ok) {
            // Only matches are logged.
            DiagnosticLog.logInfo(app, "top app [" + topPackageName + ']');
        }
        return ok;
    }

    // this variable classifies the entry/exit behavior.
    public boolean enter;
    // package names of the apps to be monitored.
    public ArrayList<String> packageNames;
    // names of the monitored apps shown in the summary.
    public ArrayList<String> otherNames;
    // make use of usage-access helper to monitor the app being open/close.
    public final UsageAccessHelper usageAccessHelper = new UsageAccessHelper();
    // make use of uninstaller-helper to monitor the app being open/close.
    public final UninstallerHelper uninstallerHelper = new UninstallerHelper();

    @Override
    public final String getTypeKey() {
        // Must equal the "t" value written by toJson.
        return "oac";
    }

    @Override
    public final String getName() {
        return "AppEnterExit";
    }

    @Override
    public final void bindView(Context context, LifecycleOwner owner, View view, ProfileRule rule) {
        // The view's tag caches its LifecycleBoundView2, so a reused view keeps its holder and is
        // only rebound to this condition and rule.
        LifecycleBoundView2 boundView;
        Object tag = view.getTag();
        if (tag instanceof LifecycleBoundView2) {
            boundView = (LifecycleBoundView2)tag;
        } else {
            boundView = new LifecycleBoundView2(context, owner, view);
            view.setTag(boundView);
        }
        LifecycleBoundView2 boundView2 = boundView;
        boundView2.bind(this, rule);
    }

    @Override
    public final void addPermissions(PermissionSet permSet) {
        // Only the usage-stats source needs a permission; the uninstaller branch adds none.
        if (ApiCompat.supportsUsageStats()) {
            usageAccessHelper.getClass();
            permSet.addPermission("android.permission.PACKAGE_USAGE_STATS");
        } else {
            uninstallerHelper.getClass();
        }
    }

    @Override
    public final void applyTo(RuleContext plan, RuleFlags ruleOptions) {
        // Marks the rule options as depending on the top app; the plan itself is left unchanged.
        ruleOptions.topAppRule = true;
    }

    @Override
    public final boolean isSpecified() {
        boolean ok = false;
        // Both a non-empty package list and a usable source are required.
        if (!ListUtil2.isNullOrEmpty(packageNames)) {
            ok = isSupported();
        }
        return ok;
    }

    // determine which solution is capable of providing the usable data.
    @Override
    public final boolean isSupported() {
        if (ApiCompat.supportsUsageStats()) {
            usageAccessHelper.getClass();
            return true;
        } else {
            uninstallerHelper.getClass();
            // Without usage stats, the condition works only if one of the three uninstaller
            // packages passes getSupportedPackageInfo.
            return UninstallerHelper.findInstalledUninstaller() != null;
        }
    }

    @Override
    public final MenuItem2 getSettings() {
        if (ApiCompat.supportsUsageStats()) {
            usageAccessHelper.getClass();
            return MenuItem2.plainItem();
        } else {
            uninstallerHelper.getClass();
            return MenuItem2.appUsage();
        }
    }

    @Override
    public final String getTitle() {
        Context context = CoreApp.InstanceHolder.getInstance();
        return context.getString(2131886443);
    }

    @Override
    public final JSONObject toJson() {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("t", "oac");
            jsonObject.put("et", enter);
            // The two lists are written together or not at all, which matches fromJson reading
            // both or neither.
            if (packageNames != null && otherNames != null) {
                jsonObject.put("pns", new JSONArray(packageNames));
                jsonObject.put("ans", new JSONArray(otherNames));
            }
            return jsonObject;
        } catch (JSONException ex) {
            BaseApp.AppAccess.reportException("app opened cond", ex);
            // On failure the error is reported and null is returned instead of partial JSON.
            return null;
        }
    }

    @Override
    public final void appendDescription(Context context, StringBuilder outputBuilder, int indent) {

        TextBuilderUtils.appendIntAndStrings(indent, outputBuilder, ": ", "AppEnterExit", ", ");
        outputBuilder.append(enter ? "enter" : "exit");
        outputBuilder.append("$\n");
        outputBuilder.append("  apps:");
        outputBuilder.append(packageNames);
        outputBuilder.append("$\n");
    }

    @Override
    public final String getSummary() {
        Context context = CoreApp.InstanceHolder.getInstance();
        // With no packages the summary is just the fallback string, without the enter/exit text.
        if (ListUtil2.isNullOrEmpty(packageNames)) {
            return context.getString(2131886951);
        }

        // The enter or exit text is followed by the display names in brackets, or by the fallback
        // string when there are no display names.
        String string = context.getString(enter ? 2131886662 : 2131886788);
        Context context2 = CoreApp.InstanceHolder.getInstance();
        return StringJoiner.concat4(string, " [",
                ListUtil2.isNullOrEmpty(otherNames) ? context2.getString(2131886951) : TextFormats.joinTruncated(otherNames),
                "]");
    }

    @Override
    public final Condition fromJson(JSONObject obj) {
        // A null object gives the default enter condition with no apps.
        if (obj == null) {
            return new AppOpenedCondition();
        }
        try {
            // "et" is required; if it is missing, the JSONException path returns the default
            // condition.
            boolean et = obj.getBoolean("et");
            ArrayList<String> pns = null;
            ArrayList<String> ans = null;
            // If either array is missing, both lists stay null.
            if (obj.has("pns") && obj.has("ans")) {
                JSONArray pn = obj.getJSONArray("pns");
                int count = pn.length();
                pns = new ArrayList<>(count);
                for (int i = 0; i < count; ++i) {
                    pns.add(pn.getString(i));
                }
                pn = obj.getJSONArray("ans");
                count = pn.length();
                ans = new ArrayList<>(count);
                for (int i = 0; i < count; ++i) {
                    ans.add(pn.getString(i));
                }
            }
            // The constructor turns empty parsed arrays into null.
            return new AppOpenedCondition(et, pns, ans);
        } catch (JSONException ex) {
            BaseApp.AppAccess.reportException("parse app opened condition", ex);
            return new AppOpenedCondition();
        }
    }

    @Override
    public final boolean isSatisfied() {
        if (ApiCompat.supportsUsageStats()) {
            UsageAccessHelper helper = usageAccessHelper;
            helper.getClass();
            CoreApp app = CoreApp.InstanceHolder.getInstance();
            String topPackage;
            // The tracker's current package is shared state, so it is read under the tracker class
            // lock.
            synchronized (UsageStatsHelper.TopAppTracker.class) {
                topPackage = UsageStatsHelper.TopAppTracker.currentPackage;
            }
            return isTopApp(this, app, topPackage);
        } else {
            UninstallerHelper helper = uninstallerHelper;
            helper.getClass();
            CoreApp app = CoreApp.InstanceHolder.getInstance();
            PackageManager pm = app.getPackageManager();

            boolean supportsTopAppAndTime = false;
            // A newer build of any of the three packages lets the command also request the time
            // along with the top app.
            if (UninstallerHelper.getRecentPackageInfo(pm, "com.lorsaza.gphone.uninstaller.pro") != null
                    || UninstallerHelper.getRecentPackageInfo(pm, "com.lorsaza.gphone.uninstaller") != null
                    || UninstallerHelper.getRecentPackageInfo(pm, "com.lorsaza.gphone.uninstaller.debug") != null) {
                supportsTopAppAndTime = true;
            }
            // The command goes to the package picked by findInstalledUninstaller and names the
            // reply keys val and val2; only the first returned value is used.
            Object[] values = ThirdAppsApiHelper.sendCommand(UninstallerHelper.findInstalledUninstaller(),
                    "com.lorsaza.gphone.uninstaller.RemoteControlAction", null,
                    supportsTopAppAndTime ? "get_top_app_and_time" : "get_top_app",
                    null, "val", "val2");
            // With no reply the top package is null, which satisfies only an exit condition.
            String topPackage = values == null ? null : (String) values[0];
            return isTopApp(this, app, topPackage);
        }
    }

    public AppOpenedCondition(boolean enter, ArrayList<String> packageNames, ArrayList<String> otherNames) {
        this.enter = enter;
        // Empty lists are stored as null, so later checks only need to test for null or empty
        // through ListUtil2.
        this.packageNames = ListUtil2.isNullOrEmpty(packageNames) ? null : packageNames;
        this.otherNames = ListUtil2.isNullOrEmpty(otherNames) ? null : otherNames;
    }

    // creates an enter condition without any apps.
    public AppOpenedCondition() {
        this(true,null,null);
    }

    public static final class UninstallerHelper {
        // returns the package name of an installed uninstaller that is recent enough, or null.
        public static final String findInstalledUninstaller() {
            CoreApp app = CoreApp.InstanceHolder.getInstance();
            PackageManager pm = app.getPackageManager();
            // Packages are tried in a fixed order (pro, regular, debug), and the first that passes
            // the version check is returned.
            if (getSupportedPackageInfo(pm, "com.lorsaza.gphone.uninstaller.pro") != null) {
                return "com.lorsaza.gphone.uninstaller.pro";
            }
            if (getSupportedPackageInfo(pm, "com.lorsaza.gphone.uninstaller") != null) {
                return "com.lorsaza.gphone.uninstaller";
            }
            if (getSupportedPackageInfo(pm, "com.lorsaza.gphone.uninstaller.debug") != null) {
                return "com.lorsaza.gphone.uninstaller.debug";
            }
            return null;
        }

        public static final PackageInfo getRecentPackageInfo(PackageManager pm, String name) {
            try {
                PackageInfo pi = pm.getPackageInfo(name, 0);
                // Only the low five decimal digits of versionCode are compared. For example,
                // 204120 gives 4120, which is at least 4110. A missing package throws, and the
                // exception is swallowed, giving null.
                if (pi != null && (pi.versionCode % 100000) >= 4110) {
                    return pi;
                }
            } catch (Exception e) {
            }
            return null;
        }

        public static final PackageInfo getSupportedPackageInfo(PackageManager pm, String uninstaller) {
            try {
                PackageInfo pi = pm.getPackageInfo(uninstaller, 0);
                // The lower bound here means a version with low digits 4000 counts as supported
                // but not as recent.
                if (pi != null && (pi.versionCode % 100000) >= 3230) {
                    return pi;
                }
            } catch (Exception e) {
            }
            return null;
        }
    }

    public final class UsageAccessHelper {

    }
}
