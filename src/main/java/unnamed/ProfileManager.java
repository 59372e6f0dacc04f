/*
 * Keeps the ordered list of saved profiles, the id of the profile a user started directly, and the
 * counter for new profile ids, loading them from a backup store when the singleton is first built.
 * Creating and deleting profiles change the list under listLock and rewrite the stored id list
 * through saveProfileIds. runProfile, stopProfile and execProfile carry out a profile's actions,
 * with or without a rule, update the active id and save a last-activated record.
 * loadSavedInstances and buildLastActivatedNotification read that record back for an ongoing
 * notification. Static helpers also run and schedule timed entries from a shared expiry queue.
 */
package unnamed;

import com.lorsaza.gphone.ap.R;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;

import androidx.collection.MutableLongLongMap;
import androidx.collection.MutableScatterSet;
import androidx.preference.PreferenceManager;

import com.lorsaza.gphone.ap.io.LocalStorageBackupAgentSrvc;
import com.lorsaza.gphone.ap.main.CoreApp;
import com.lorsaza.gphone.ap.srvc.NotyListenerSrvc;
import com.lorsaza.gphone.ap.wnd.PrefWnd;

import java.util.Collections;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicLong;

import org.json.JSONObject;

public final class ProfileManager {
    /**
     * Built lazily by getDefaultProfile and dropped by clearDefaultProfile; volatile lets the
     * unlocked first null check in those double-checked blocks see a write made by another thread.
     */
    public volatile Profile defaultProfile;
    /**
     * Held around every loop over profiles and around the clamp-then-insert in createProfile,
     * since the synchronized list only guards single calls; the constructor's cleanup loop is the
     * one loop that runs without it.
     */
    public final Object listLock = new Object();
    public final Object defaultLock = new Object();
    /**
     * Id of the profile the user ran directly (runProfile or stopProfile with a null rule), 0 when
     * none; each change is also written to prefs under mapid. While it is nonzero, rule-driven
     * runProfile and stopProfile calls return false without doing anything.
     */
    public final AtomicLong activeProfileId = new AtomicLong(0);
    /**
     * Id to give the next created profile, restored from the backup store under npid with 10000 as
     * fallback; the constructor skips stored ids below 10000.
     */
    public final AtomicLong nextProfileId = new AtomicLong(10000);
    /**
     * Profile id to index pairs filled by putProfileIndex and pruned by deleteProfile; guarded by
     * its own monitor, not listLock.
     */
    public final MutableLongLongMap profileIndexMap = new MutableLongLongMap();
    public final DbBackupStore storage;
    public final List<Profile> profiles;
    private static final String NOTY_KEY_LAST_ACTIVATED = "profile_last_activated";
    /**
     * npid and pids live in storage, while mapid is kept in the prof_mgr_pref preferences returned
     * by getPrefs.
     */
    private static final String NEXT_PROF_ID_KEY = "npid";
    private static final String ACTIVE_PROF_ID_KEY = "mapid";
    private static final String PROFILE_ID_LIST_KEY = "pids";

    /**
     * Mode 0 is Context.MODE_PRIVATE. These preferences hold the active id, the last-activated
     * profile and rule JSON, and the time of the last stale-file cleanup.
     */
    public static SharedPreferences getPrefs(
            Context context
    ) {
        return context.getSharedPreferences("prof_mgr_pref", 0);
    }

    /**
     * Reads back what saveLastActivated wrote. Profile and rule are parsed separately, so bad JSON
     * in one leaves only that slot null. Returns null when both are missing, otherwise a two-slot
     * array of profile then rule in which either slot may be null.
     */
    public static Object[] loadSavedInstances(Context context) {
        SharedPreferences prefs = getPrefs(context);
        Profile profile = null;
        String json = prefs.getString("lap_pinst", null);
        if (!TextUtils.isEmpty(json)) {
            try {
                JSONObject obj = new JSONObject(json);
                profile = Profile.fromJson(obj.getLong("id"), obj);
            } catch (Exception ignore) {
            }
        }
        ProfileRule rule = null;
        json = prefs.getString("lap_rinst", null);
        if (!TextUtils.isEmpty(json)) {
            try {
                JSONObject obj = new JSONObject(json);
                rule = ProfileRule.fromJson(obj.getLong("id"), obj);
            } catch (Exception ignore) {
            }
        }

        if (profile == null && rule == null) {
            return null;
        }
        return new Object[]{profile, rule};
    }

    public static Profile getLastActivatedProfile(Context context) {
        Object[] instances = loadSavedInstances(context);
        if (instances != null) {
            return (Profile) instances[0];
        }
        return null;
    }

    /**
     * Works in two phases: due entries are taken out of the shared queue while holding its lock,
     * then each profile runs after the lock is released, so profile code never runs under the
     * queue lock. Entries not yet due stay queued.
     */
    public static void runDueTasks() {
        ArrayList<ExpiryQueue.Entry> dueEntries;
        ExpiryQueue queue = ExpiryQueue.Holder.instance;
        synchronized (queue.entries) {
            if (queue.entries.size() == 0) {
                return;
            }

            long now = System.currentTimeMillis();
            dueEntries = new ArrayList<>();
            Iterator<ExpiryQueue.Entry> iterator = queue.entries.iterator();
            while (iterator.hasNext()) {
                ExpiryQueue.Entry entry = iterator.next();
                // Example: with now = 1000 and entries at 900 and 1500, only the 900 entry is
                // removed and run; one at exactly 1000 would run too.
                if (entry.triggerTime <= now) {
                    iterator.remove();
                    dueEntries.add(entry);
                }
            }
        }

        if (dueEntries.size() > 0) {
            CoreApp context = CoreApp.InstanceHolder.getInstance();
            for (ExpiryQueue.Entry entry : dueEntries) {
                entry.profile.run(context, entry.ruleId);
            }
        }

        dueEntries.size();
    }

    /**
     * Picks the smallest trigger time in the queue and schedules an alarm for it only when neither
     * lookup already knows one; an empty queue schedules nothing.
     */
    public static void scheduleNextWakeup(
            CoreApp context
    ) {
        ExpiryQueue queue = ExpiryQueue.Holder.instance;
        synchronized (queue.entries) {
            if (queue.entries.size() == 0) {
                return;
            }

            long earliest = Long.MAX_VALUE;
            Iterator<ExpiryQueue.Entry> iterator = queue.entries.iterator();
            while (iterator.hasNext()) {
                ExpiryQueue.Entry entry = iterator.next();
                if (entry.triggerTime < earliest) {
                    earliest = entry.triggerTime;
                }
            }

            // A result of 0 from this lookup means no entry, and a negative id from the second
            // lookup means none; both leave alarmKey at 0.
            long alarmKey = AlarmExtras.Holder.INSTANCE.lookup(earliest);
            if (alarmKey == 0) {
                int alarmId = LocalAlarmManager.SingletonHolder.INSTANCE.findAlarmId(earliest);
                if (alarmId >= 0) {
                    alarmKey = alarmId;
                } else {
                    alarmKey = 0;
                }
            }
            // No wakeup registered for the earliest entry yet
            if (alarmKey == 0) {
                FloatToIntConverter.scheduleAlarm(context, earliest);
            }
        }
    }

    /**
     * The instance is created on first access to this holder class, which the JVM does once and
     * thread-safely; that first access pays for the disk reads in the constructor.
     */
    public static final class Holder {
        public static final ProfileManager INSTANCE = new ProfileManager();
    }

    /**
     * Restores the counter, active id and ordered profile list, then runs two further jobs:
     * filling tiles on first run, and pruning stale profile files at most once per period.
     */
    public ProfileManager() {
        CoreApp ctx = CoreApp.InstanceHolder.getInstance();
        storage = new DbBackupStore(ctx, "prof_mgr");
        profiles = Collections.synchronizedList(new ArrayList<>());
        nextProfileId.set(storage.getLong(10000, NEXT_PROF_ID_KEY));
        activeProfileId.set(getPrefs(ctx).getLong(ACTIVE_PROF_ID_KEY, 0));
        ArrayList<Long> ids = new ArrayList<>();
        storage.fillLongList(PROFILE_ID_LIST_KEY, ids);
        for (Long id : ids) {
            // Stored ids below 10000 are skipped, and a profile whose load returns null is left
            // out of the list without rewriting the saved id list.
            if (id >= 10000) {
                ctx = CoreApp.InstanceHolder.getInstance();
                // Key built from the prefix and the id; deleteProfile derives the same key to
                // remove the profile's own store.
                String key = ConfigFetchContinuation.appendLong(id, "prof_");
                Profile profile = Profile.load(ctx, new LocalDbStorage(ctx, key), key, id);
                if (profile != null) {
                    synchronized (listLock) {
                        profiles.add(profile);
                    }
                }
            }
        }
        // The dpc flag is committed before populateTiles runs, so tile population happens once per
        // store even if it fails partway.
        if (!storage.getBoolean("dpc", false)) {
            JsonPrefs.Editor editor = storage.new Editor();
            editor.putBoolean("dpc", true);
            editor.commit();
            TileBuilder.populateTiles(ctx, this);
        }
        SharedPreferences prefs = ctx.getSharedPreferences("prof_mgr_pref", 0);
        long lastUpdate = prefs.getLong("lupdt", 0);
        long currentTime = System.currentTimeMillis();
        // At most every 30 days, delete stored profile files that belong to no known profile
        if (lastUpdate + 2592000000L < currentTime) {
            // The new timestamp is saved before scanning, so the next scan waits a full period
            // even if this one finds nothing.
            SharedPreferences.Editor editor = prefs.edit();
            editor.putLong("lupdt", currentTime);
            PrefsEditorUtil.applyOrCommit(editor);
            MutableScatterSet<Long> idSet = new MutableScatterSet<>();
            for (Profile profile : profiles) {
                idSet.add(profile.id);
            }
            Set<Long> keepIds = idSet.asSet();
            ctx = CoreApp.InstanceHolder.getInstance();
            File dbDir = ctx.getDir("db", Context.MODE_PRIVATE);
            if (dbDir.exists() && dbDir.canRead()) {
                // listNames returns the db-directory names the filter accepts given the ids still
                // in use; each is deleted, then a backup request goes out and the count is logged.
                String[] deleted = JsonFileStore.listNames(dbDir, new ProfileFilter(keepIds));
                if (deleted != null && deleted.length > 0) {
                    for (String name : deleted) {
                        new LocalDbStorage(ctx, "db", name).delete();
                    }
                    LocalStorageBackupAgentSrvc.requestBackup(ctx);
                    DiagnosticLog.logInfo(ctx, deleted.length + " profile files deleted");
                }
            }
        }
    }

    /**
     * Returns a read-only view of the live list, not a copy: the lock covers only wrapping it, so
     * callers that iterate the result should take listLock themselves.
     */
    public final List<Profile> getProfiles() {
        synchronized (listLock) {
            return Collections.unmodifiableList(profiles);
        }
    }

    public final boolean isActive(Profile profile) {
        return profile.id == this.activeProfileId.get();
    }

    /**
     * Uses the current counter as the id, then increments and persists the counter before
     * inserting. The index is clamped to 0..size: with 3 profiles, index 7 appends at 3 and index
     * -2 inserts at 0.
     */
    public final Profile createProfile(int index) {
        CoreApp.InstanceHolder.getInstance();
        Profile profile = new Profile(nextProfileId.get(), null);
        profile.initialize();
        nextProfileId.incrementAndGet();
        JsonPrefs.Editor editor = storage.new Editor();
        editor.putLong(nextProfileId.get(), NEXT_PROF_ID_KEY);
        editor.commit();
        synchronized (listLock) {
            if (index < 0) {
                index = 0;
            } else if (index > profiles.size()) {
                index = profiles.size();
            }
            profiles.add(index, profile);
        }
        // Persists the new list order and posts a state event carrying the new profile.
        saveProfileIds(profile);
        return profile;
    }

    /**
     * Silently does nothing when the profile is the active one, is referenced by a rule, or has an
     * active rule. Otherwise it drops the profile from the list and index map, saves the ids,
     * notifies, marks it deleted and removes its own store last.
     */
    public final void deleteProfile(Profile profile) {
        if (isActive(profile)) {
            return;
        }

        RuleManager ruleManager = RuleManager.Holder.INSTANCE;
        if (ruleManager.findRulesForProfile(profile, true).size() > 0) {
            return;
        }
        if (ruleManager.hasActiveRuleForProfile(profile)) {
            return;
        }

        CoreApp context = CoreApp.InstanceHolder.getInstance();
        if (activeProfileId.get() == profile.id) {
            activeProfileId.set(0);
            SharedPreferences.Editor editor = getPrefs(context).edit();
            editor.putLong(ACTIVE_PROF_ID_KEY, activeProfileId.get());
            PrefsEditorUtil.applyOrCommit(editor);
        }

        synchronized (listLock) {
            profiles.remove(profile);
        }
        synchronized (profileIndexMap) {
            profileIndexMap.remove(profile.id);
        }

        // Null means the posted state event names no newly created profile.
        saveProfileIds(null);
        ActionProfileNotifier.notifyProfileChanged(profile);
        profile.deleted = true;
        context = CoreApp.InstanceHolder.getInstance();
        DiagnosticLog.logInfo(context, "del profile [" + profile.name + "] #" + profile.id);
        LocalDbStorage store = new LocalDbStorage(context,
                ConfigFetchContinuation.appendLong(profile.id, "prof_"));
        store.delete();
    }

    /**
     * When a directly started profile is still in the list, calls stopProfile with no rule, which
     * also clears activeProfileId; an id that matches no profile is left as is.
     */
    public final void resumeActiveProfile() {
        if (activeProfileId.get() == 0) {
            return;
        }
        Profile profile = findProfileById(activeProfileId.get());
        if (profile != null) {
            stopProfile(profile, null);
        }
    }

    /**
     * Id 0 stands for no profile and is ignored.
     */
    public final void putProfileIndex(long profileId, long index) {
        if (profileId == 0) {
            return;
        }
        synchronized (profileIndexMap) {
            profileIndexMap.put(profileId, index);
        }
    }

    /**
     * Copies the ids under listLock in list order, so the constructor restores the same order,
     * then writes them under pids and posts a state event with the given profile, which may be
     * null.
     */
    public final void saveProfileIds(Profile profile) {
        ArrayList<Long> ids = new ArrayList<>();
        synchronized (listLock) {
            for (Profile p : profiles) {
                ids.add(p.id);
            }
        }
        JsonPrefs.Editor editor = storage.new Editor();
        editor.putStringList(PROFILE_ID_LIST_KEY, ids);
        editor.commit();
        BusRegistry.INSTANCE.post(new StateHolder(profile));
    }

    /**
     * Returns the position in list order, or -1 when no profile has that id.
     */
    public final int indexOf(long profileId) {
        synchronized (listLock) {
            int idx = 0;
            for (Profile p : profiles) {
                if (p.id == profileId) {
                    return idx;
                }
                idx++;
            }
        }
        return -1;
    }

    /**
     * Id 0 means no profile, so it returns null without scanning.
     */
    public final Profile findProfileById(long profileId) {
        if (profileId == 0) {
            return null;
        }
        synchronized (listLock) {
            for (Profile profile : profiles) {
                if (profile.id == profileId) {
                    return profile;
                }
            }
        }
        return null;
    }

    /**
     * Creates a new profile, appends it at the end and returns it. listLock is reentrant, so
     * createProfile taking it again does not block.
     */
    public final Profile getLastProfile() {
        synchronized (listLock) {
            return createProfile(profiles.size());
        }
    }

    /**
     * Collects profiles holding an EnableRule action for the rule's id; rule id 0 yields an empty
     * list. With firstOnly false, a profile with two matching actions appears twice.
     */
    public final ArrayList findProfilesByRule(ProfileRule rule, boolean firstOnly) {
        ArrayList<Profile> results = new ArrayList<>();
        if (rule.ruleId == 0) {
            return results;
        }
        synchronized (listLock) {
            for (Profile profile : profiles) {
                for (BaseAction action : Collections.unmodifiableList(profile.actions)) {
                    if (action instanceof EnableRule) {
                        if (((EnableRule) action).ruleId == rule.ruleId) {
                            results.add(profile);
                            if (firstOnly) {
                                return results;
                            }
                        }
                    }
                }
            }
        }
        return results;
    }

    /**
     * Double-checked lazy creation: the unlocked check skips the lock once the profile is built,
     * and the locked check stops two threads from both creating one.
     */
    public final Profile getDefaultProfile() {
        if (defaultProfile == null) {
            synchronized (defaultLock) {
                if (defaultProfile == null) {
                    defaultProfile = Profile.createDefault(null);
                }
            }
        }
        return defaultProfile;
    }

    /**
     * After this, the next getDefaultProfile call builds a fresh default profile.
     */
    public final void clearDefaultProfile() {
        if (defaultProfile != null) {
            synchronized (defaultLock) {
                if (defaultProfile != null) {
                    defaultProfile = null;
                }
            }
        }
    }

    /**
     * Exact, case-sensitive match; returns the first profile in list order with that name, or
     * null.
     */
    public final Profile findProfileByName(String name) {
        synchronized (listLock) {
            for (Profile profile : profiles) {
                if (profile.name.equals(name)) {
                    return profile;
                }
            }
            return null;
        }
    }

    /**
     * Notification id 103 is shown or hidden by the noty_last_activated_profile_enable preference,
     * which defaults to true; nothing happens when notifications are disabled.
     */
    public static void postLastActivatedNotification(Context context) {
        if (!NotificationHelper2.areNotificationsEnabled(context)) {
            return;
        }
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        if (!prefs.getBoolean("noty_last_activated_profile_enable", true)) {
            NotificationHelper.hideNoty(103);
        } else {
            Notification notification = buildLastActivatedNotification(context);
            NotificationHelper.showNoty(103, notification, 0L);
        }
    }

    /**
     * The title is the no-profile string when nothing was saved, the none string with the rule
     * label when only a rule was saved, and otherwise the profile name with the rule label. The
     * text names the rule when one was saved, uses the direct string for a profile alone, and is
     * left unset when neither exists.
     */
    public static Notification buildLastActivatedNotification(Context context) {
        Object[] instances = loadSavedInstances(context);
        Profile profile = null;
        ProfileRule rule = null;

        if (instances != null) {
            profile = (Profile) instances[0];
            rule = (ProfileRule) instances[1];
        }

        PendingIntent contentIntent = NotificationHelper.createMainIntent(context, 1, 8);
        String title;
        if (profile == null) {
            if (rule == null) {
                title = context.getString(R.string.last_activated_profile_none);
            } else {
                LocaleManager2.getAppLocale();
                title = "* " + context.getString(R.string.profile_none) + " (" +
                        context.getString(R.string.dynamic_profile_rule_name) + ")";
            }
        } else {
            LocaleManager2.getAppLocale();
            title = StringJoiner.concat4(profile.name, " (", context.getString(R.string.dynamic_profile_rule_name), ")");
        }

        String text = null;
        if (rule == null) {
            if (profile != null) {
                text = context.getString(R.string.last_activated_profile_direct);
            }
        } else {
            text = context.getString(R.string.last_activated_profile_by_rule, rule.name);
        }

        String channelId = NotificationHelper.NotificationChannels.createChannel(context,
                NOTY_KEY_LAST_ACTIVATED);
        ChannelNotificationBuilder builder = new ChannelNotificationBuilder(context, channelId);

        int color;
        // Without a saved profile, the app accent color and the no-profile icon stand in for the
        // profile's own.
        if (profile == null) {
            color = context.getColor(R.color.accent_color);
        } else {
            color = profile.color;
        }
        builder.setColor(color);

        int icon;
        if (profile == null) {
            icon = R.drawable.no_active_profile_ic;
        } else {
            icon = profile.iconRes;
        }
        builder.setSmallIcon(icon);
        builder.setOngoing(true);

        int priority = PrefWnd.getLastActivatedProfilePriority(context);
        builder.setPriority(priority);

        builder.setContentTitle(title);
        builder.setContentIntent(contentIntent);
        builder.setCategory("status");
        builder.setDefaults(0);
        builder.setWhen(System.currentTimeMillis());

        // The snooze action is added only on API 26 and above, and only when the listener service
        // has notification access.
        if (Build.VERSION.SDK_INT >= 26 &&
                NotifAccessUtil.supportsNotifications() &&
                NotyListenerSrvc.hasNotificationAccess(context)) {
            String actionLabel = context.getString(R.string.snooze_last_active_profile_noty);
            Intent snoozeIntent = new Intent(context, NotyListenerSrvc.class);
            snoozeIntent.setAction(NotyListenerSrvc.SNOOZE_LAST_ACTIVATED_PROFILE_ACTION);
            snoozeIntent.putExtra("s", true);
            // FLAG_UPDATE_CURRENT refreshes the extras of an existing matching PendingIntent
            // instead of making a new one.
            PendingIntent snoozePending = PendingIntent.getService(
                    context,
                    0,
                    snoozeIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE
            );
            builder.addAction(R.drawable.snooze_last_active_profile_noty_ic, actionLabel, snoozePending);
        }

        NotificationHelper2.applyLegacyImportance(-1, builder);
        NotificationHelper.applyChannel(103, builder);

        if (text != null) {
            builder.setContentText(text);
        }

        return builder.build();
    }

    /**
     * Stores the activation time and the JSON for the profile and rule; a null rule clears the
     * saved rule. A null toJson result stores null, which loadSavedInstances reads as missing.
     */
    public static void saveLastActivated(
            CoreApp app,
            Profile profile,
            ProfileRule rule
    ) {
        SharedPreferences prefs = getPrefs(app);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong("lap_time", System.currentTimeMillis());

        if (rule == null) {
            editor.putString("lap_rinst", null);
            JSONObject json = profile.toJson();
            editor.putString("lap_pinst", json != null ? json.toString() : null);
        } else {
            // Profile #1 restores the instance saved before the last rule-driven activation
            if (profile.id == 1L) {
                editor.putString("lap_pinst", prefs.getString("lap_prev_pnst", null));
            } else {
                // Keeps the previous profile instance so that a later rule activation of profile 1
                // can put it back.
                editor.putString("lap_prev_pnst", prefs.getString("lap_pinst", null));
                JSONObject json = profile.toJson();
                editor.putString("lap_pinst", json != null ? json.toString() : null);
            }
            JSONObject ruleJson = rule.toJson();
            editor.putString("lap_rinst", ruleJson != null ? ruleJson.toString() : null);
        }
        PrefsEditorUtil.applyOrCommit(editor);
    }

    /**
     * Runs the profile's exec actions and then its stop actions with the rule id, or 0 without a
     * rule, and succeeds only when both return 0. It records the last activation but leaves
     * activeProfileId unchanged.
     */
    public static boolean execProfile(Profile profile, ProfileRule rule) {
        long profileId = profile.id;
        CoreApp context = CoreApp.InstanceHolder.getInstance();
        if (rule == null) {
            DiagnosticLog.logInfo(context, "exec profile [" + profile.name + "] #" + profileId);
        } else {
            DiagnosticLog.logInfo(context, "exec profile [" + profile.name + "] #" + profileId + " by rule #" + rule.ruleId);
        }

        if (rule == null) {
            Toaster.logInfo(context, R.string.toast_exec_profile, profile.name);
        } else {
            Toaster.logInfo(context, R.string.toast_exec_profile_rule, profile.name, rule.name);
        }

        long ruleId = rule == null ? 0 : rule.ruleId;
        int execResult = profile.execActions(context, ruleId);
        int stopResult = profile.stopActions(context, ruleId);
        boolean success = execResult == 0 && stopResult == 0;

        context = CoreApp.InstanceHolder.getInstance();
        saveLastActivated(context, profile, rule);
        LastProfileNotifier.notifyChanged();
        return success;
    }

    /**
     * A rule-driven run is refused while a directly started profile is active. Rule runs add the
     * rule to runningRules; direct runs update the profile notification and become the active
     * profile. skipStartActions hands the profile to a resume path instead of executing its
     * actions, and forceStop stops it afterwards.
     */
    public final boolean runProfile(
            Profile profile,
            ProfileRule rule,
            boolean forceStop,
            boolean skipStartActions
    ) {
        long profileId = profile.id;
        CoreApp app = CoreApp.InstanceHolder.getInstance();
        if (rule != null) {
            if (activeProfileId.get() != 0) {
                return false;
            }
        }

        CoreApp logContext = CoreApp.InstanceHolder.getInstance();
        if (rule == null) {
            DiagnosticLog.logInfo(logContext, "run profile [" + profile.name + "] #" + profileId);
        } else {
            DiagnosticLog.logInfo(logContext, "run profile [" + profile.name + "] #" + profileId + " by rule #" + rule.ruleId);
        }

        if (rule != null) {
            profile.runningRules.add(rule);
        } else {
            boolean shouldPost = true;
            // On the resume path the notification is reposted only when profile_noty_sticky is
            // true, which is its default.
            if (skipStartActions) {
                SharedPreferences prefsCheck = PreferenceManager.getDefaultSharedPreferences(logContext);
                shouldPost = prefsCheck.getBoolean("profile_noty_sticky", true);
            }

            if (shouldPost) {
                CoreApp notyContext = CoreApp.InstanceHolder.getInstance();
                boolean hideNotification = true;
                if (profile.notify) {
                    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(notyContext);
                    if (!prefs.getBoolean("profile_noty_force_hide", false)) {
                        hideNotification = false;
                        if (NotificationHelper2.areNotificationsEnabled(notyContext)) {
                            PendingIntent contentIntent = NotificationHelper.createMainIntent(notyContext, 1, 2);
                            // The id is the hash of the string profile_ plus the profile id, so
                            // posting and hiding compute the same value for one profile.
                            int notificationId = ("profile_" + profileId).hashCode();
                            String channelId = NotificationHelper.NotificationChannels.createChannel(notyContext,
                                    "profile_and_rule");
                            ChannelNotificationBuilder builder = new ChannelNotificationBuilder(notyContext, channelId);
                            builder.setColor(profile.color);
                            builder.setSmallIcon(profile.iconRes);
                            builder.setOnlyAlertOnce(true);
                            builder.setOngoing(PreferenceManager.getDefaultSharedPreferences(notyContext).getBoolean("profile_noty_sticky", true));
                            builder.setPriority(PrefWnd.getProfileNotyPriority(notyContext));
                            builder.setContentTitle(profile.name);
                            builder.setContentText(profile.getSubtext());
                            builder.setContentIntent(contentIntent);
                            builder.setDefaults(0);
                            builder.setWhen(System.currentTimeMillis());
                            boolean sensitive = PreferenceManager.getDefaultSharedPreferences(notyContext).getBoolean("profile_noty_sensitive", false);
                            // profile_noty_sensitive, off by default, selects -1 instead of 1.
                            int importance = sensitive ? -1 : 1;
                            NotificationHelper2.applyLegacyImportance(importance, builder);
                            NotificationHelper.assignChannelId(builder, 104, profileId);
                            NotificationHelper.postNoty(notificationId, builder);
                        }
                    }
                }
                if (hideNotification) {
                    int hideId = ("profile_" + profileId).hashCode();
                    NotificationHelper.hideNoty(hideId);
                }
            }
        }

        boolean success;
        if (skipStartActions) {
            DiagnosticLog.logInfo(logContext, "not run actions in resume stage");
            long ruleId = rule == null ? 0 : rule.ruleId;
            boolean actionFailed = true;
            // On API 26 and above the profile goes as JSON in a resume intent to CmdScheduler; if
            // toJson returns null nothing is posted and the run counts as failed. Older versions
            // call startService, where 0 means success.
            if (DeviceChecks.isSdkAtLeast26()) {
                Intent intent = new Intent(logContext, CmdScheduler.class);
                intent.setAction(CmdScheduler.ACTION_RESUME);
                intent.putExtra("id", ruleId);
                JSONObject json = profile.toJson();
                String jsonStr = json != null ? json.toString() : null;
                actionFailed = true;
                if (jsonStr != null) {
                    intent.putExtra("prof", jsonStr);
                    boolean posted = CmdScheduler.post(intent);
                    actionFailed = !posted;
                }
            } else {
                int result = profile.startService(logContext);
                actionFailed = result != 0;
            }
            success = !actionFailed;
        } else {
            if (rule == null) {
                Toaster.logInfo(logContext, R.string.toast_run_profile, profile.name);
            } else {
                // The message differs when RuleManager already reports the rule as running.
                int messageId = RuleManager.Holder.INSTANCE.isRuleRunning(rule)
                        ? R.string.toast_run_profile_rule_twice
                        : R.string.toast_run_profile_rule;
                Toaster.logInfo(logContext, messageId, profile.name, rule.name);
            }
            long ruleId = rule == null ? 0 : rule.ruleId;
            success = profile.execActions(logContext, ruleId) == 0;
        }

        // Only direct runs change the active id, replacing any earlier one.
        if (rule == null) {
            activeProfileId.set(profileId);
            SharedPreferences.Editor editor = getPrefs(app).edit();
            editor.putLong(ACTIVE_PROF_ID_KEY, activeProfileId.get());
            PrefsEditorUtil.applyOrCommit(editor);
        }

        // With forceStop, success requires both the run and the stop to succeed.
        if (forceStop) {
            boolean stopped = profile.stop(rule);
            success = stopped && success;
        }

        BusRegistry.INSTANCE.post(new ListRefreshEvent());
        CoreApp.InstanceHolder.getInstance();
        NotificationHelper.scheduleNoActiveCheck();
        saveLastActivated(app, profile, rule);
        LastProfileNotifier.notifyChanged();
        return success;
    }

    /**
     * A rule-driven stop is refused while a directly started profile is active. A direct stop sets
     * activeProfileId to 0 whichever profile was active. Returns the profile's own stop result.
     */
    public final boolean stopProfile(Profile profile, ProfileRule rule) {
        if (rule != null) {
            if (activeProfileId.get() != 0) {
                return false;
            }
        }

        boolean stopResult = profile.stop(rule);
        if (rule == null) {
            Context context = CoreApp.InstanceHolder.getInstance();
            activeProfileId.set(0);
            SharedPreferences.Editor editor = getPrefs(context).edit();
            editor.putLong(ACTIVE_PROF_ID_KEY, activeProfileId.get());
            PrefsEditorUtil.applyOrCommit(editor);
        }

        BusRegistry.INSTANCE.post(new ListRefreshEvent());
        CoreApp.InstanceHolder.getInstance();
        NotificationHelper.scheduleNoActiveCheck();
        return stopResult;
    }

    /**
     * Appends a text dump: profiles with running rules as id(count) pairs, for example
     * 10000(2),10003(1), or nil when there are none, then the direct profile or nil, the next id,
     * and each profile's description. All of it is written under listLock.
     */
    public final void dumpState(Context context, StringBuilder builder) {
        builder.append("\nprofiles\n=======================\n");
        builder.append("run by rule:");
        synchronized (listLock) {
            if (!profiles.isEmpty()) {
                boolean first = true;
                for (Profile profile : profiles) {
                    int activeRuleCount = profile.runningRules.size();
                    if (activeRuleCount == 0) {
                        continue;
                    }
                    if (!first) {
                        builder.append(',');
                    }
                    first = false;
                    builder.append(profile.id);
                    builder.append('(');
                    builder.append(activeRuleCount);
                    builder.append(')');
                }
                if (first) {
                    builder.append("nil");
                }
            } else {
                builder.append("nil");
            }
            builder.append("$\n");

            builder.append("run by user:");
            builder.append(activeProfileId.get() == 0 ? "nil" : Long.valueOf(activeProfileId.get()));
            builder.append("$\n");
            builder.append("next:");
            builder.append(nextProfileId.get());
            builder.append("$\n");

            if (!profiles.isEmpty()) {
                for (Profile profile : profiles) {
                    builder.append('\n');
                    profile.appendDescription(context, builder);
                }
            }
        }
    }
}
