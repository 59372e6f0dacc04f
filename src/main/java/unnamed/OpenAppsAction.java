/*
 * Models an action that starts one or more apps named by package and saves itself as JSON tagged
 * with its key. apply turns each package into a launch intent. launch then hands the whole list,
 * with a start index, to an AppLaunchCallback scheduled on the action executor. packageNames and
 * activityNames are written to and read from JSON as a pair, and the constructor stores empty
 * lists as null so that null marks an unset list. canRun, apply and addPermissions all depend on
 * the same notification listener check.
 */
package unnamed;

import com.lorsaza.gphone.ap.R;
import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.text.TextUtils;
import android.view.View;

import androidx.lifecycle.LifecycleOwner;

import com.lorsaza.gphone.ap.main.CoreApp;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class OpenAppsAction extends BaseAction {
    public ArrayList<String> packageNames;
    public ArrayList<String> activityNames;

    public OpenAppsAction() {
        this(null, null);
    }

    public OpenAppsAction(ArrayList<String> packageNames, ArrayList<String> activityNames) {
        // Empty lists become null, so later code can test for null alone.
        this.packageNames = packageNames == null || packageNames.isEmpty() ? null : packageNames;
        this.activityNames = activityNames == null || activityNames.isEmpty() ?
                null : activityNames;
    }

    @Override
    public boolean isConfigured() {
        // The action counts as configured only with at least one activity name and a passing
        // canRun check.
        if (ListUtil2.isNullOrEmpty(activityNames)) {
            return false;
        }
        return canRun();
    }

    @Override
    public BaseAction getFallback() {
        return null;
    }

    @Override
    public boolean isRepeatable() {
        return false;
    }

    @Override
    public String getSummary() {
        // Shows a prompt while no activity names are set; otherwise shows the names joined by
        // TextFormats.
        return ListUtil2.isNullOrEmpty(activityNames) ?
                CoreApp.InstanceHolder.getInstance().getString(R.string.select_something) :
                TextFormats.joinTruncated(activityNames);
    }

    @Override
    public String getName() {
        return "OpenApps";
    }

    @Override
    public String getKey() {
        return "oa";
    }

    @Override
    public JSONObject toJson() {
        try {
            JSONObject json = new JSONObject();
            json.put("t", getKey());
            // The lists are written only when both are set; otherwise the JSON holds just the type
            // key.
            if (packageNames != null && activityNames != null) {
                json.put("ps", new JSONArray(packageNames));
                json.put("as", new JSONArray(activityNames));
            }
            return json;
        } catch (JSONException e) {
            BaseApp.AppAccess.reportException("open apps action", e);
            // The failure is reported and null is returned instead of a partial object.
            return null;
        }
    }

    @Override
    public BaseAction fromJson(JSONObject json) {
        // A null object yields an action with no apps.
        if (json == null) {
            return new OpenAppsAction();
        }
        try {
            ArrayList<String> ps = null;
            ArrayList<String> as = null;
            // Two layouts are read: a single app under "p" and "a", or parallel arrays under "ps"
            // and "as".
            if (json.has("p")) {
                String pkg = json.has("p") ? json.optString("p") : null;
                String activity = json.optString("a");
                // An empty package leaves both lists null, which gives an unset action.
                if (!TextUtils.isEmpty(pkg)) {
                    ps = new ArrayList<>(1);
                    ps.add(pkg);
                    as = new ArrayList<>(1);
                    as.add(activity);
                }
            } else if (json.has("ps") && json.has("as")) {
                // getJSONArray and getString throw on missing or wrongly typed entries, which
                // lands in the catch below.
                JSONArray psJson = json.getJSONArray("ps");
                int psLen = psJson.length();
                ps = new ArrayList<>(psLen);
                for (int i = 0; i < psLen; ++i) {
                    ps.add(psJson.getString(i));
                }
                JSONArray asJson = json.getJSONArray("as");
                int asLen = asJson.length();
                as = new ArrayList<>(asLen);
                for (int i = 0; i < asLen; ++i) {
                    as.add(asJson.getString(i));
                }
            }
            return new OpenAppsAction(ps, as);
        } catch (JSONException e) {
            BaseApp.AppAccess.reportException("parse open apps action", e);
            // Any malformed entry discards the whole parse and returns an empty action.
            return new OpenAppsAction();
        }
    }

    @Override
    public void appendDescription(Context context, StringBuilder desc) {
        desc.append("OpenApps");
        desc.append(", ");
        desc.append(packageNames);
        desc.append('$');
        desc.append('\n');
    }

    @Override
    public boolean canRun() {
        // The same check gates apply and addPermissions.
        return NotificationUtils2.isNotificationListenerDisabled(CoreApp.InstanceHolder.getInstance());
    }

    @Override
    public boolean isSupported() {
        return true;
    }

    @Override
    public String getTitle() {
        return CoreApp.InstanceHolder.getInstance().getString(R.string.open_apps);
    }

    @Override
    public int getPriority() {
        return 2;
    }

    @Override
    public boolean apply() {
        final ArrayList<String> ps = packageNames;
        boolean success = false;
        // When this check fails, nothing is launched and the result stays false.
        if (NotificationUtils2.isNotificationListenerDisabled(CoreApp.InstanceHolder.getInstance())) {
            if (ps != null && !ps.isEmpty()) {
                CoreApp appCtx = CoreApp.InstanceHolder.getInstance();
                PackageManager pm = appCtx.getPackageManager();
                ArrayList<Intent> launchIntents = new ArrayList<Intent>();
                boolean hasError = false;
                for (String item : ps) {
                    try {
                        // The token ":home_app" means the current home screen app, found through a
                        // MAIN/HOME intent instead of a package lookup.
                        if (item.equals(":home_app")) {
                            Intent i = new Intent(Intent.ACTION_MAIN);
                            i.addCategory(Intent.CATEGORY_HOME);
                            ResolveInfo resInfo = pm.resolveActivity(i, 0);
                            if (resInfo != null) {
                                // NEW_TASK is needed because the activity is started from the
                                // application context rather than from an activity.
                                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                launchIntents.add(i);
                            } else {
                                hasError = true;
                                DiagnosticLog.logWarn(appCtx, "failed to find home app!");
                            }
                        } else {
                            // Returns null for packages that are not installed or have no launcher
                            // activity; those count as errors.
                            Intent launchIntent = pm.getLaunchIntentForPackage(item);
                            if (launchIntent != null) {
                                launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                launchIntents.add(launchIntent);
                            } else {
                                hasError = true;
                                DiagnosticLog.logWarn(appCtx, "failed to find " + item + " app!");
                            }
                        }
                    } catch (Exception e) {
                        // Catching each item on its own lets the remaining packages still be
                        // tried.
                        hasError = true;
                        BaseApp.AppAccess.reportException("failed to get launch intent:" + item, e);
                    }
                }
                // Launching starts at index 0 with no delay, and success requires that no item
                // failed.
                if (!launchIntents.isEmpty()) {
                    ActionExecutors.ActionExecutorsHolder.startWorker();
                    launch(appCtx, launchIntents, 0, 0);
                    success = !hasError && launchIntents.size() == launchIntents.size();
                }
            } else {
                // An empty package list has nothing to start and counts as success.
                success = true;
            }
        }
        // The report always shows the package list, with ", error" appended on failure.
        ReportTextUtil.appendAndShow(new StringBuilder("open apps: ").append(packageNames),
                success ? "" : ", error", CoreApp.InstanceHolder.getInstance());
        return success;
    }

    /**
     * Schedules an AppLaunchCallback for launchIntents starting at idx. A delay of zero or less
     * schedules it with 0; otherwise it waits for delay. In both branches startWorker is called
     * before the executor is fetched.
     */
    public static void launch(CoreApp appCtx, ArrayList<Intent> launchIntents, int idx, long delay) {
        AppLaunchCallback callback = new AppLaunchCallback(launchIntents, idx, appCtx);
        if (delay <= 0) {
            ActionExecutors.ActionExecutorsHolder.startWorker();
            ApiCallbacks.schedule(ActionExecutors.ActionExecutorsHolder.getExecutor(),
                    new ActionExecutors.ActionExecutorsHolder.WorkerCallbackWrapper(callback), 0);
        } else {
            ActionExecutors.ActionExecutorsHolder.startWorker();
            ApiCallbacks.schedule(ActionExecutors.ActionExecutorsHolder.getExecutor(),
                    new ActionExecutors.ActionExecutorsHolder.WorkerCallbackWrapper(callback), delay);
        }
    }

    @Override
    public void addPermissions(PermissionSet permSet) {
        // On SDK 29 and later, Android limits starting activities from the background. The overlay
        // permission is requested then, and only when packages are set and the listener check
        // passes.
        if (packageNames != null && DeviceChecks.isSdkAtLeast29() &&
                NotificationUtils2.isNotificationListenerDisabled(CoreApp.InstanceHolder.getInstance())) {
            permSet.addPermission(Manifest.permission.SYSTEM_ALERT_WINDOW);
        }
    }

    @Override
    public void bindView(Context context, int position, LifecycleOwner life, View v, Profile prof) {
        this.position = position;
        // Reuses the ConfigActionHandler cached in the view's tag; a view without one gets a new
        // handler stored there before binding to this action and profile.
        Object tag = v.getTag();
        if (!(tag instanceof ConfigActionHandler)) {
            tag = new ConfigActionHandler(context, life, v);
            v.setTag(tag);
        }
        ((ConfigActionHandler) tag).bind(this, prof);
    }
}
