/*
 * Keeps the summary notification 207 of the prof_rule_group bundle in step with the notifications
 * posted into that group; NotificationHelper.updateSummary schedules a run after notifications are
 * shown or hidden. If none of the three bundle modes is on, it cancels the summary and stops.
 * Otherwise it scans the active notifications, counting group members other than 207 and noting
 * whether the summary is shown. Two or more members get a freshly built summary; a shown summary
 * with one member left is hidden and that member reposted, and with none left it is just hidden.
 */
package unnamed;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.os.Build;
import android.service.notification.StatusBarNotification;

import androidx.core.app.NotificationCompat;
import androidx.preference.PreferenceManager;

import com.lorsaza.gphone.ap.main.CoreApp;
import com.lorsaza.gphone.ap.wnd.PrefWnd;

import java.util.Iterator;
import java.util.List;

public final class ProfileNotyTask extends BaseComponent {

    @Override
    public final void doWork() {
        if (Build.VERSION.SDK_INT < 24) {
            return;
        }
        CoreApp instance = CoreApp.InstanceHolder.getInstance();
        boolean supported = NotificationHelper.isGroupSupported();
        // The summary is hidden only when profile bundling is off and the last-activated and
        // quick-button notices are each not both enabled and bundled, the same three modes
        // assignChannelId tests; if any mode is on, control falls through to the scan.
        if (!supported || !PreferenceManager.getDefaultSharedPreferences(instance).getBoolean("profile_noty_bundle", true)) {
            boolean lastDisabled = !NotificationHelper.isGroupSupported()
                    || !PreferenceManager.getDefaultSharedPreferences(instance).getBoolean("noty_last_activated_profile_enable", true)
                    || !PreferenceManager.getDefaultSharedPreferences(instance).getBoolean("noty_last_activated_profile_bundle", true);
            if (lastDisabled) {
                boolean quickDisabled = !NotificationHelper.isGroupSupported()
                        || !PreferenceManager.getDefaultSharedPreferences(instance).getBoolean("noty_quick_btn_enable", false)
                        || !PreferenceManager.getDefaultSharedPreferences(instance).getBoolean("noty_quick_btn_bundle", false);
                if (quickDisabled) {
                    NotificationHelper.hideNoty(207);
                    return;
                }
            }
        }
        // With notifications disabled it returns before touching the summary, whatever state it is
        // in.
        boolean enabled = NotificationHelper2.areNotificationsEnabled(instance);
        if (!enabled) {
            return;
        }
        NotificationManager manager = instance.getNotificationManager();
        boolean hasSummary = false;
        int bundleCount = 0;
        int firstIndex = -1;
        StatusBarNotification[] active = null;
        if (manager != null) {
            // A null manager or a failed query leaves active null, which counts zero members and
            // no summary, so nothing is posted or hidden.
            try {
                active = manager.getActiveNotifications();
            } catch (Exception e) {
                BaseApp.AppAccess.reportException("getActiveNotifications", e);
                active = null;
            }
        }
        if (active != null && active.length > 0) {
            int targetId = 207;
            String groupKey = "prof_rule_group";
            int idx = 0;
            // Example: active ids 104, 207 and 105, with 104 and 105 in prof_rule_group, give
            // hasSummary true, bundleCount 2 and firstIndex 0. Entries whose notification is null
            // or whose group differs are not counted.
            for (int len = active.length; idx < len; idx++) {
                StatusBarNotification noty = active[idx];
                int id = noty.getId();
                if (id == targetId) {
                    hasSummary = true;
                } else {
                    Notification raw = noty.getNotification();
                    String g = null;
                    if (raw != null) {
                        g = raw.getGroup();
                    }
                    boolean equal = groupKey.equals(g);
                    if (!equal) {
                    } else {
                        if (firstIndex == -1) {
                            firstIndex = idx;
                        }
                        bundleCount++;
                    }
                }
            }
        }
        // Two or more members need a summary; it is rebuilt and posted on every run, even when one
        // is already shown.
        if (bundleCount > 1) {
            PendingIntent intent = NotificationHelper.createMainIntent(instance, 1, 9);
            RuleManager inst = RuleManager.Holder.INSTANCE;
            ProfileRule selectedRule = null;
            boolean enableRules = PreferenceManager.getDefaultSharedPreferences(instance).getBoolean("enable_rule", false);
            // The summary takes the first rule in list order that is running and has notify set,
            // but only when rules are enabled and profile_noty_force_hide is off.
            if (enableRules) {
                boolean hide = PreferenceManager.getDefaultSharedPreferences(instance).getBoolean("profile_noty_force_hide", false);
                if (!hide) {
                    List<ProfileRule> rules = inst.rules;
                    // Iterates while holding the rules list's lock, so code that also locks this
                    // list cannot change it mid-iteration.
                    synchronized (rules) {
                        Iterator<ProfileRule> rIter = inst.rules.iterator();
                        while (rIter.hasNext()) {
                            ProfileRule rule = rIter.next();
                            boolean present = inst.runningRuleIds.contains(rule.ruleId);
                            if (present && rule.notify) {
                                selectedRule = rule;
                                break;
                            }
                        }
                    }
                }
            }
            int icon;
            int color;
            String cleaned;
            if (selectedRule != null) {
                icon = selectedRule.iconRes;
                color = selectedRule.color;
                cleaned = selectedRule.name;
            } else {
                // Without such a rule, the first saved profile supplies icon, colour and title, so
                // a non-null result from loadSavedInstances must hold at least one element; with
                // no profile, fixed app resources are used.
                Profile profile = null;
                Object[] instances = ProfileManager.loadSavedInstances(instance);
                if (instances != null) {
                    profile = (Profile) instances[0];
                }
                if (profile != null) {
                    icon = profile.iconRes;
                    color = profile.color;
                    cleaned = profile.name;
                } else {
                    color = instance.getColor(2131099993);
                    cleaned = instance.getString(2131886714);
                    icon = 2131231013;
                }
            }
            Object[] vals = new Object[]{icon, color, cleaned};
            String channelId = NotificationHelper.NotificationChannels.createChannel(instance, "profile_and_rule");
            ChannelNotificationBuilder builder = new ChannelNotificationBuilder(instance, channelId);

            // small icon
            int publicIcon = (Integer) vals[0];
            builder.setSmallIcon(publicIcon);

            // color
            builder.setColor((Integer) vals[1]);

            // priority
            int priority = PrefWnd.getProfileNotyPriority(instance);
            builder.setPriority(priority);

            // ongoing flag
            boolean ongoing = true;
            // Always ongoing, so the summary cannot be swiped away while members remain.
            builder.setOngoing(ongoing);

            // title
            CharSequence title = (String) vals[2];
            builder.setContentTitle(title);

            // content intent
            PendingIntent pendingIntent = intent;
            builder.setContentIntent(pendingIntent);

            // lockscreen visibility
            boolean sensitive = PreferenceManager.getDefaultSharedPreferences(instance).getBoolean("profile_noty_sensitive", false);
            int visibility = sensitive ? NotificationCompat.VISIBILITY_SECRET : NotificationCompat.VISIBILITY_PUBLIC;
            NotificationHelper2.applyLegacyImportance(visibility, builder);

            // Puts the summary in prof_rule_group and marks it as group summary; postNoty then
            // shows it without scheduling another run.
            NotificationHelper.applyChannel(207, builder);

            // post
            NotificationHelper.postNoty(207, builder);
        } else if (hasSummary) {
            // One member left: firstIndex points at it in the array taken before the summary is
            // cancelled, and it is posted again under its own id with schedule false so the repost
            // queues no further run. With no members left the summary is just hidden.
            if (bundleCount == 1) {
                NotificationHelper.hideNoty(207);
                StatusBarNotification only = active[firstIndex];
                int onlyId = only.getId();
                Notification onlyNoty = only.getNotification();
                NotificationHelper.showNotyNow(onlyId, onlyNoty, false);
            } else {
                NotificationHelper.hideNoty(207);
            }
        }
    }
}
