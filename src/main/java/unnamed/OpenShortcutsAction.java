/*
 * Keeps a list of deeplink shortcuts as a configurable action and launches them in order when the
 * action is applied. The list goes to JSON under "sc" with type key "osc", and fromJson skips
 * entries that fail to parse and logs how many it dropped. apply checks each shortcut against the
 * package manager and cancels every launch if a shortcut points back at the current profile. It
 * then starts the collected intents one second apart. The list constructor turns an empty list
 * into null, so a null check covers both cases.
 */
package unnamed;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;

import androidx.lifecycle.LifecycleOwner;

import com.lorsaza.gphone.ap.main.CoreApp;
import com.lorsaza.gphone.ap.shortcut.OpenShortcutWnd;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class OpenShortcutsAction extends BaseAction {
    /**
     * Null after construction whenever the constructor got null or an empty list; being public, it
     * can still be reassigned later.
     */
    public ArrayList<Deeplink> shortcuts;

    public OpenShortcutsAction() {
        this(null);
    }

    @Override
    public final String getSummary() {
        if (ListUtil2.isNullOrEmpty(this.shortcuts)) {
            return CoreApp.InstanceHolder.getInstance().getString(2131886951);
        }
        // Example: shortcuts named A and B give the names list [A, B], which joinTruncated turns
        // into the summary text.
        List<String> names = new ArrayList<>(this.shortcuts.size());
        Iterator it = this.shortcuts.iterator();
        while (it.hasNext()) {
            names.add(((Deeplink) it.next()).name);
        }
        return TextFormats.joinTruncated(names);
    }

    @Override
    public final JSONObject toJson() {
        try {
            JSONObject json = new JSONObject();
            json.put("t", getKey());
            // The "sc" key is left out when there are no shortcuts, and fromJson reads that back
            // as an empty action.
            if (this.shortcuts != null) {
                JSONArray array = new JSONArray();
                Iterator it = this.shortcuts.iterator();
                while (it.hasNext()) {
                    JSONObject scJson = ((Deeplink) it.next()).toJson();
                    // A shortcut whose own toJson returns null is left out, so the saved array can
                    // be shorter than the list.
                    if (scJson != null) {
                        array.put(scJson);
                    }
                }
                json.put("sc", array);
            }
            return json;
        } catch (JSONException e) {
            BaseApp.AppAccess.reportException("open shortcuts action", e);
            return null;
        }
    }

    @Override
    public final BaseAction fromJson(JSONObject json) {
        // A null input still gives a usable empty action instead of null.
        if (json == null) {
            return new OpenShortcutsAction();
        }
        ArrayList<Deeplink> shortcuts = null;
        try {
            if (json.has("sc")) {
                // If "sc" is present but every entry fails, this empty list reaches the
                // constructor, which stores null.
                shortcuts = new ArrayList<>();
                JSONArray array = json.getJSONArray("sc");
                int failed = 0;
                int i = 0;
                while (i < array.length()) {
                    JSONObject scJson = array.getJSONObject(i);
                    Deeplink shortcut = null;
                    if (scJson != null) {
                        shortcut = Deeplink.fromJson(scJson);
                    }
                    if (shortcut != null) {
                        shortcuts.add(shortcut);
                    } else {
                        failed++;
                    }
                    i++;
                }
                // Example: three entries with one unparseable logs "failed to restore 1 shortcuts"
                // and keeps the other two.
                if (failed > 0) {
                    CoreApp instance = CoreApp.InstanceHolder.getInstance();
                    StringBuilder sb = new StringBuilder();
                    sb.append("open shortcuts: failed to restore ");
                    sb.append(failed);
                    sb.append(" shortcuts");
                    DiagnosticLog.logInfo(instance, sb.toString());
                }
            }
            return new OpenShortcutsAction(shortcuts);
        } catch (JSONException e) {
            BaseApp.AppAccess.reportException("parse open shortcuts action", e);
            return new OpenShortcutsAction();
        }
    }

    @Override
    public final void bindView(Context context, int position, LifecycleOwner owner, View v, Profile profile) {
        this.position = position;
        Object tag = v.getTag();
        // The ConfigActionHandler is cached in the view's tag, so a recycled view reuses its
        // handler, and only a view without one gets a new handler.
        ConfigActionHandler adapter = tag instanceof ConfigActionHandler ? (ConfigActionHandler) tag : null;
        if (adapter == null) {
            ConfigActionHandler adapter2 = new ConfigActionHandler(context, owner, v);
            adapter = adapter2;
            v.setTag(adapter2);
        }
        adapter.bind(this, profile);
    }

    @Override
    public final boolean apply() {
        boolean success;
        success = true;
        // With no shortcuts nothing is launched and success stays true, but the report below is
        // still shown.
        if (this.shortcuts != null && this.shortcuts.size() != 0) {
            List<Intent> intentList = new ArrayList<>();
            CoreApp app = CoreApp.InstanceHolder.getInstance();
            PackageManager pm = app.getPackageManager();
            Iterator it = this.shortcuts.iterator();
            while (it.hasNext()) {
                Deeplink shortcut = (Deeplink) it.next();
                try {
                    // The same-profile check runs only when a profile is attached to this action.
                    if (this.profile != null) {
                        long currentProfileId = this.profile.id;
                        String extraTypeKey = OpenShortcutWnd.EXTRA_TYPE;
                        Intent shortcutIntent = shortcut.intent;
                        ComponentName targetClass = shortcutIntent.getComponent();
                        // A shortcut matches when it targets this app's OpenShortcutWnd with type
                        // extra 1 and a profile id extra equal to the current one; for example,
                        // running in profile 5, a shortcut carrying pid 5 matches.
                        boolean isSameProfile = targetClass != null && targetClass.getPackageName().equals(app.getPackageName()) && targetClass.getClassName().equals(OpenShortcutWnd.class.getName()) && shortcutIntent.getIntExtra(OpenShortcutWnd.EXTRA_TYPE, 0) == 1 && shortcutIntent.getLongExtra(OpenShortcutWnd.EXTRA_PID, 0L) == currentProfileId;
                        if (isSameProfile) {
                            success = false;
                            // a shortcut back into this same profile aborts the whole action, nothing is launched
                            intentList.clear();
                            StringBuilder sb = new StringBuilder();
                            sb.append("cannot exec the same profile shortcut in the same profile, #");
                            sb.append(this.profile.id);
                            DiagnosticLog.logInfo(app, sb.toString());
                            break;
                        }
                    }
                    // Shortcuts with an explicit component are checked by looking up the activity;
                    // the others are checked only by looking up their package.
                    ComponentName component = shortcut.intent.getComponent();
                    if (component != null) {
                        // A missing activity or package makes PackageManager throw
                        // NameNotFoundException, which the catch below logs as a failure; only
                        // that shortcut is skipped and the rest are still checked.
                        if (pm.getActivityInfo(component, 0) != null) {
                            intentList.add(shortcut.intent);
                        } else {
                            StringBuilder sb2 = new StringBuilder();
                            sb2.append("shortcut component(");
                            sb2.append(component.flattenToShortString());
                            sb2.append(") does not exist!");
                            DiagnosticLog.logInfo(app, sb2.toString());
                            success = false;
                        }
                    } else if (pm.getPackageInfo(shortcut.packageName, 0) != null) {
                        intentList.add(shortcut.intent);
                    } else {
                        StringBuilder sb3 = new StringBuilder();
                        sb3.append("shortcut package(");
                        sb3.append(shortcut.packageName);
                        sb3.append(") does not exist!");
                        DiagnosticLog.logInfo(app, sb3.toString());
                        success = false;
                    }
                } catch (Exception ex) {
                    StringBuilder sb4 = new StringBuilder();
                    sb4.append("failed to get shortcut launch intent:");
                    sb4.append(shortcut.name);
                    sb4.append(", ");
                    sb4.append(ex.getMessage());
                    DiagnosticLog.logDebug(app, sb4.toString());
                    success = false;
                }
            }
            // Only checked intents are launched, so a partly invalid list still opens its valid
            // shortcuts but returns false.
            if (intentList.size() != 0) {
                int launchCount = 0;
                for (Intent intent : intentList) {
                    // The one-second pause comes between launches, not before the first; a failed
                    // start does not add to launchCount, so after a failed first start the next
                    // intent starts with no pause.
                    if (launchCount > 0) {
                        SysUtil.sleepIfNotMainThread(1000L);
                    }
                    try {
                        // Each start failure is reported and the loop goes on to the next intent.
                        app.startActivity(intent);
                        launchCount++;
                    } catch (Exception ex) {
                        StringBuilder sb5 = new StringBuilder();
                        sb5.append("failed to launch shortcut: ");
                        sb5.append(intent.toUri(0));
                        BaseApp.AppAccess.reportException(sb5.toString(), ex);
                    }
                }
                // Example: two checked intents where one start fails give launchCount 1 against
                // size 2, so the action returns false.
                if (!success || launchCount != intentList.size()) {
                    success = false;
                }
            }
        }
        // The report appears on every call, with ", error" appended when any step failed.
        CoreApp instance = CoreApp.InstanceHolder.getInstance();
        StringBuilder sb6 = new StringBuilder();
        sb6.append("open shortcuts: ");
        sb6.append(this.shortcuts);
        ReportTextUtil.appendAndShow(sb6, success ? "" : ", error", instance);
        return success;
    }

    @Override
    public final boolean isRepeatable() {
        return false;
    }

    @Override
    public final boolean isAvailable() {
        return true;
    }

    @Override
    public final String getTitle() {
        return CoreApp.InstanceHolder.getInstance().getString(2131886125);
    }

    @Override
    public final void addPermissions(PermissionSet permissionSet) {
        if (this.shortcuts != null) {
            Iterator it = this.shortcuts.iterator();
            while (it.hasNext()) {
                // Each shortcut with the CALL action adds CALL_PHONE, so several such shortcuts
                // pass the same permission to PermissionSet more than once.
                if ("android.intent.action.CALL".equals(((Deeplink) it.next()).intent.getAction())) {
                    permissionSet.addPermission("android.permission.CALL_PHONE");
                }
            }
            // On API 29 and later, the overlay permission is also requested when the
            // notification-listener check reports it as disabled; this happens only when shortcuts
            // exist.
            if (DeviceChecks.isSdkAtLeast29()) {
                if (NotificationUtils2.isNotificationListenerDisabled(CoreApp.InstanceHolder.getInstance())) {
                    permissionSet.addPermission("android.permission.SYSTEM_ALERT_WINDOW");
                }
            }
        }
    }

    @Override
    public final boolean isConfigured() {
        // isAvailable returns true here, so this reduces to having at least one shortcut.
        if (ListUtil2.isNullOrEmpty(this.shortcuts)) {
            return false;
        }
        return isAvailable();
    }

    @Override
    public final BaseAction getFallback() {
        return null;
    }

    @Override
    public final int getPriority() {
        return 2;
    }

    @Override
    public final void appendDescription(Context context, StringBuilder sb) {
        // Example: one shortcut named Mail in package p with action VIEW appends "OpenShortcuts,
        // {Mail, p, android.intent.action.VIEW, " and its intent URI, then "}$\n"; several entries
        // are separated by spaces.
        sb.append("OpenShortcuts");
        sb.append(", ");
        if (this.shortcuts != null) {
            int count = 0;
            Iterator it = this.shortcuts.iterator();
            while (it.hasNext()) {
                Deeplink shortcut = (Deeplink) it.next();
                if (count > 0) {
                    sb.append(' ');
                }
                sb.append('{');
                sb.append(shortcut.name);
                sb.append(", ");
                sb.append(shortcut.packageName);
                sb.append(", ");
                Intent scIntent = shortcut.intent;
                sb.append(scIntent.getAction());
                sb.append(", ");
                sb.append(scIntent.toUri(0));
                sb.append('}');
                count++;
            }
        } else {
            sb.append("null");
        }
        sb.append("$\n");
    }

    @Override
    public final String getKey() {
        // toJson writes this key under "t", and it marks the saved object as this action type.
        return "osc";
    }

    @Override
    public final String getName() {
        return "OpenShortcuts";
    }

    public OpenShortcutsAction(ArrayList<Deeplink> shortcuts) {
        // Keeps one form for "no shortcuts"; the list passed in is stored as the same reference,
        // not copied.
        this.shortcuts = (shortcuts == null || shortcuts.size() == 0) ? null : shortcuts;
    }
}
