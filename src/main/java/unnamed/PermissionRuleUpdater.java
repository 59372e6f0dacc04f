/*
 * Deferred task that works out which permissions a RequiredPermissionsFrg must request and then
 * starts its check. The set is chosen from the fragment arguments in order: a rule id, else a
 * profile id, else a string array. If none is given, it scans every rule's specified conditions
 * and all triggers (only when the enable_rule preference is on), plus every profile's configured
 * actions. When DeviceChecks.isTargetAtLeast31 holds, the location and exact-alarm entries are
 * adjusted. The set is then handed to the fragment, and checkPermissions runs.
 */
package unnamed;

import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;

import android.os.BaseBundle;

import androidx.collection.ArraySet;
import androidx.preference.PreferenceManager;

import com.lorsaza.gphone.ap.main.CoreApp;
import com.lorsaza.gphone.ap.wnd.PrefWnd;


import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * 更新需求权限
 */
public final class PermissionRuleUpdater extends DeferredRunnable {
    public final RequiredPermissionsFrg.PermissionHostView host;

    public PermissionRuleUpdater(RequiredPermissionsFrg.PermissionHostView host) {
        super();
        this.host = host;
    }

    @Override
    public final void doWork() {
        var host = this.host;
        var fragment = (RequiredPermissionsFrg) host.getFragment();
        // Without a fragment there is nothing to update or check.
        if (fragment == null) {
            return;
        }
        // While a permission result is pending, the set is left alone so the request in flight is
        // not replaced.
        if (fragment.waitingForResult) {
            return;
        }
        BaseBundle args = fragment.getArguments();
        // With null arguments no new set is built, yet checkPermissions still runs on whatever the
        // fragment already holds.
        if (args != null) {
            // A missing key and a stored 0 both read as 0, which the branches below treat as not
            // given.
            var rid = args.containsKey(RequiredPermissionsFrg.KEY_RID) ? args.getLong(RequiredPermissionsFrg.KEY_RID) : 0L;
            var pid = args.containsKey(RequiredPermissionsFrg.KEY_PID) ? args.getLong(RequiredPermissionsFrg.KEY_PID) : 0L;
            var ps = args.containsKey(RequiredPermissionsFrg.KEY_PS) ? args.getStringArray(RequiredPermissionsFrg.KEY_PS) : null;
            var app = CoreApp.InstanceHolder.getInstance();
            PermissionSet ruleSet;
            // A rule id wins over a profile id, which wins over the array. For example, rid 5 with
            // pid 7 yields only rule 5's permissions.
            if (rid != 0) {
                ruleSet = CoreApp.collectRuleItems(rid);
            } else if (pid != 0) {
                ruleSet = CoreApp.collectProfileItems(pid);
            } else if (ps != null) {
                ruleSet = new PermissionSet(ps);
            } else {
                ruleSet = new PermissionSet();
                Boolean flag = PrefWnd.rootAccessCache;
                var spref = PreferenceManager.getDefaultSharedPreferences(app);
                // enable_rule defaults to false, so rule conditions and triggers are scanned only
                // once it is switched on. Profile actions are scanned either way.
                var enableRule = spref.getBoolean("enable_rule", false);
                if (enableRule) {
                    List rules = CollectionsKt.toList(RuleManager.Holder.INSTANCE.getRules());
                    if (DeviceChecks.isTargetAtLeast31(app)) {
                        // Added whenever rules are on and the target check holds, even with an
                        // empty rule list. It may be removed again below.
                        ruleSet.addPermission("android.permission.SCHEDULE_EXACT_ALARM");
                    }
                    for (var rule : (List<ProfileRule>) rules) {
                        for (Condition con : Collections.unmodifiableList(rule.conditions)) {
                            // Only specified conditions add permissions, but every trigger adds
                            // its own through onStart.
                            if (con.isSpecified()) {
                                con.addPermissions(ruleSet);
                            }
                        }
                        for (TriggerBase trigger : Collections.unmodifiableList(rule.triggers)) {
                            trigger.onStart(ruleSet);
                        }
                    }
                }
                Iterator iterator = CollectionsKt.toList(ProfileManager.Holder.INSTANCE.getProfiles()).iterator();
                while (iterator.hasNext()) {
                    for (BaseAction action : Collections.unmodifiableList(((Profile) iterator.next()).actions)) {
                        // Unconfigured actions add nothing.
                        if (action.isConfigured()) {
                            action.addPermissions(ruleSet);
                        }
                    }
                }
            }

            ArraySet<String> set = ruleSet.permissions;
            // If fine location is in the set, coarse location is added beside it.
            if (DeviceChecks.isTargetAtLeast31(app) && set.contains("android.permission.ACCESS_FINE_LOCATION")) {
                ruleSet.addPermission("android.permission.ACCESS_COARSE_LOCATION");
            }
            // 应用未声明精确闹钟权限时不请求它
            if (DeviceChecks.isTargetAtLeast31(app) && set.contains("android.permission.SCHEDULE_EXACT_ALARM")
                    && (DeviceChecks.isTargetAtLeast31(app)
                        ? !ArraysKt.contains(PackageInfoUtil.getRequestedPermissions(app, app.getPackageName()), "android.permission.SCHEDULE_EXACT_ALARM")
                        : true)) {
                // Reached only when the target check holds, the set has the alarm permission and
                // the package's requested permissions lack it. For example, rules being on adds it
                // above, but a package that never requests it ends without it.
                ruleSet.removePermission("android.permission.SCHEDULE_EXACT_ALARM");
            }
            // Clearing the requester makes checkPermissions start over with the new
            // set.
            fragment.pendingPermissions = ruleSet;
            fragment.permissionRequester = null;
        }
        // Runs on every path past the two early returns, including when the arguments were null.
        fragment.checkPermissions();
    }
}
