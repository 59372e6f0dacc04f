/*
 * Keeps the in-memory list of profile rules, which rules are running and when each one started,
 * and persists all of it to a DbBackupStore and to the "rule_mgr_pref" SharedPreferences. Starting
 * a rule records it as running and then runs its begin profile through ProfileManager. Cancelling
 * a rule removes that record and then runs its end profile, or restores the profile state saved
 * when it began. After rules change, updateAlarms asks every enabled rule's conditions which
 * alarms and receivers they need. It then cancels stale alarms and turns broadcast receivers and
 * components on or off to match. Rule evaluation is sent to CmdScheduler through the main-thread
 * RuleHandler, which merges bursts of requests into one delayed message.
 */
package unnamed;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.collection.ArrayMap;
import androidx.collection.ArraySet;
import androidx.collection.LongSparseArray;
import androidx.collection.MutableLongSet;
import androidx.collection.MutableScatterSet;
import androidx.preference.PreferenceManager;

import com.lorsaza.gphone.ap.io.LocalStorageBackupAgentSrvc;
import com.lorsaza.gphone.ap.main.CoreApp;
import com.lorsaza.gphone.ap.srvc.CalendarEventChangedRecv;
import com.lorsaza.gphone.ap.srvc.NfcRecv;
import com.lorsaza.gphone.ap.srvc.PhoneCallRecv;
import com.lorsaza.gphone.ap.srvc.PhoneStateRecv;
import com.lorsaza.gphone.ap.srvc.TopAppChangedRecv;
import com.lorsaza.gphone.ap.srvc.TopAppChangedRecv_v26;
import com.lorsaza.gphone.ap.trigger.condition.BatteryLevelCond;
import com.lorsaza.gphone.ap.trigger.condition.ProfileStateCond;
import com.lorsaza.gphone.ap.trigger.condition.RuleStateCond;
import com.lorsaza.gphone.ap.trigger.condition.TimeSchedulerCond;
import com.lorsaza.gphone.ap.wnd.NfcTag.ReadNfcTagWnd;
import com.lorsaza.gphone.ap.wnd.PrefWnd;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicLong;

import org.json.JSONArray;
import org.json.JSONObject;

public final class RuleManager {
    /**
     * Id handed to the next created rule. It starts at 10000, is overwritten from the stored
     * "nrid" value, and only moves up, by one per createRule.
     */
    public final java.util.concurrent.atomic.AtomicLong nextRuleId;
    /**
     * Persistent store under the "rule_mgr" key that holds "nrid", the ordered rule id list "rids"
     * and the "drc" flag set once default rules exist.
     */
    public final DbBackupStore store;
    /**
     * Ordered rule list that sets the pro limit and the dump order. It is wrapped with
     * Collections.synchronizedList, so single calls are atomic, but every loop here still takes an
     * explicit synchronized block on it.
     */
    public final java.util.List<ProfileRule> rules;
    /**
     * Ids of running rules, kept in start order and mirrored to the "rrids" preference by
     * saveRunningIds after each change.
     */
    public final java.util.List<Long> runningRuleIds;
    /**
     * Rule id to start time in epoch milliseconds. It is filled from "rst_<id>" preferences at
     * construction, and every access locks on the array itself.
     */
    public final androidx.collection.LongSparseArray<Long> startTimes;

    /**
     * Lazily built singleton: the first read of INSTANCE runs the constructor, which loads all
     * rules.
     */
    public static final class Holder {
        public static final RuleManager INSTANCE;

        static {
            INSTANCE = new RuleManager();
        }
    }

    /**
     * Runs on the main looper. Message 100 asks CmdScheduler to check rules, and message 101
     * reschedules a debounced 100.
     */
    public static final class RuleHandler extends android.os.Handler {
        public static final int defaultWhat;
        /**
         * Wake lock taken by scheduleCommand while the screen is off. handleMessage releases and
         * clears it once neither message is pending.
         */
        public TimedWakeLock timer;

        public static final class Holder {
            public static final RuleHandler INSTANCE;

            static {
                INSTANCE = new RuleHandler(android.os.Looper.getMainLooper());
            }
        }

        static {
            defaultWhat = 0;
        }

        public RuleHandler(Looper looper) {
            super(looper);
        }

        @Override
        public final void handleMessage(Message msg) {
            // Only what values 100 and 101 do anything; other messages still reach the wake lock
            // release check below.
            switch (msg.what) {
                case 100: {
                    // make sure the rules are loaded
                    RuleManager manager = RuleManager.Holder.INSTANCE;
                    CoreApp app = CoreApp.InstanceHolder.getInstance();
                    Intent intent = new Intent(app, CmdScheduler.class);
                    intent.setAction(CmdScheduler.ACTION_CHECK_RUN);
                    // The 60000 wake lock is held only if the intent was actually posted and the
                    // device is not interactive, so the scheduler can finish without the CPU
                    // sleeping.
                    if (CmdScheduler.post(intent) && !DeviceUtil.isInteractive()) {
                        if (CmdScheduler.scheduler == null) {
                            CmdScheduler.scheduler = new TimedWakeLock(60000L, "CmdScheduler");
                        }
                        CmdScheduler.scheduler.acquire();
                    }
                    break;
                }
                case 101: {
                    // make sure the rules are loaded
                    RuleManager manager = RuleManager.Holder.INSTANCE;
                    // Re-queues message 100 with the one second debounce instead of checking rules
                    // right away.
                    scheduleCommand();
                    break;
                }
            }
            // The lock is held until the last queued 100 or 101 has been handled. Calls made
            // during a burst keep it held and do not stack extra locks, because timer is reused
            // while it is set.
            if (!hasMessages(100) && !hasMessages(101)) {
                TimedWakeLock wakeLock = timer;
                if (wakeLock != null) {
                    wakeLock.release();
                    timer = null;
                }
            }
        }
    }

    /**
     * Returns a snapshot array of running ids, or null when none run. Callers must handle null,
     * not an empty array.
     */
    public final Long[] getRunningRuleIds() {
        java.util.List<Long> list = this.runningRuleIds;
        int size = list.size();
        if (size > 0) {
            return list.toArray(new Long[size]);
        }
        return null;
    }

    /**
     * Matches on rule id against a snapshot, so another ProfileRule object with the same id also
     * counts as running.
     */
    public final boolean isRuleRunning(ProfileRule rule) {
        long ruleId = rule.ruleId;
        Long[] ids = getRunningRuleIds();
        if (ids != null) {
            for (int i = 0; i < ids.length; i++) {
                Long id = ids[i];
                if (id != null && ruleId == id.longValue()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Returns the position of the first rule whose id matches, compared by id not by object, or -1
     * when none matches.
     */
    public final int indexOfRule(ProfileRule rule) {
        long ruleId = rule.ruleId;
        List<ProfileRule> list = rules;
        synchronized (list) {
            int index = 0;
            for (ProfileRule r : list) {
                if (r.ruleId == ruleId) {
                    return index;
                }
                index++;
            }
            return -1;
        }
    }

    /**
     * Linear search by id under the list lock. It returns null when the id is not loaded, for
     * example after deleteRule.
     */
    public final ProfileRule getRuleById(long ruleId) {
        List<ProfileRule> list = rules;
        synchronized (list) {
            for (ProfileRule r : list) {
                if (r.ruleId == ruleId) {
                    return r;
                }
            }
            return null;
        }
    }

    /**
     * Returns 0 when no start time is recorded. Callers such as dumpRuleState treat 0 as "no start
     * time".
     */
    public final long getRuleStartTime(long ruleId) {
        synchronized (startTimes) {
            Long start = startTimes.get(ruleId);
            if (start != null) {
                return start;
            }
        }
        return 0L;
    }

    /**
     * Cancels each running rule that is past the license limit or whose conditions no longer
     * match. Cancellation happens after the loop so that cancelRule and stopRule do not change the
     * rules being walked.
     */
    public final void trimRules() {
        ArrayList<ProfileRule> toCancel = new ArrayList<ProfileRule>();
        int limit;
        ArrayList<ProfileRule> copy;
        synchronized (rules) {
            // The limit and the copy come from the same locked moment, so positions agree with the
            // limit. The copy keeps disabled and editing rules, so they still use up positions.
            limit = getProRuleLimit();
            copy = copyRules(true, true);
        }
        int idx = 0;
        for (ProfileRule r : copy) {
            idx++;
            // Disabled, editing and idle rules are skipped, but they were already counted in idx
            // above.
            if (!r.enabled || r.editing || !isRuleRunning(r)) {
                continue;
            }
            // rules beyond the free limit are stopped
            if (idx > limit) {
                toCancel.add(r);
                continue;
            }
            // Rules inside the limit are also cancelled once matchesConditions reports false.
            if (!r.matchesConditions()) {
                toCancel.add(r);
            }
        }
        for (ProfileRule r : toCancel) {
            cancelRule(r);
        }
    }

    /**
     * True only if some rule that uses this profile as its begin profile is running at the moment.
     * End profile use does not count.
     */
    public final boolean hasActiveRuleForProfile(Profile profile) {
        if (profile == null) {
            return false;
        }
        long profileId = profile.id;
        List<ProfileRule> list = rules;
        synchronized (list) {
            for (ProfileRule r : list) {
                if (r.startProfileId == profileId && isRuleRunning(r)) {
                    return true;
                }
            }
            return false;
        }
    }

    /**
     * Collects rules tied to a profile in two passes: first by begin or end profile, then by
     * ProfileStateCond entries. When first is true, it returns after the first hit.
     */
    public final java.util.ArrayList<ProfileRule> findRulesForProfile(Profile profile, boolean first) {
        java.util.ArrayList<ProfileRule> result = new java.util.ArrayList<ProfileRule>();
        if (profile == null) {
            return result;
        }
        long profileId = profile.id;
        List<ProfileRule> list = rules;
        synchronized (list) {
            for (ProfileRule r : list) {
                // An end profile id counts only when hasEndProfile is true, so a leftover
                // endProfileId does not cause a match.
                if (r.startProfileId != profileId && (!r.hasEndProfile() || r.endProfileId != profileId)) {
                    continue;
                }
                result.add(r);
                if (first) {
                    return result;
                }
            }
            // This pass does not skip rules already added above, so a rule that matches both as
            // begin or end and by state condition is added once in each pass.
            for (ProfileRule r : list) {
                for (Condition c : Collections.unmodifiableList(r.conditions)) {
                    if (c instanceof ProfileStateCond) {
                        ProfileStateCond cond = (ProfileStateCond) c;
                        // Profile id 0 never matches a state condition.
                        if (profileId != 0L) {
                            for (Object state : cond.states) {
                                if (profileId == ((ProfileStateCond.ProfileState) state).profileId) {
                                    result.add(r);
                                    if (first) {
                                        return result;
                                    }
                                    // The break leaves only the states loop. A second matching
                                    // ProfileStateCond in the same rule adds that rule again.
                                    break;
                                }
                            }
                        }
                    }
                }
            }
            return result;
        }
    }

    /**
     * Finds rules whose RuleStateCond lists the given rule's id. deleteRule uses this to refuse
     * deleting a rule that others depend on.
     */
    public final java.util.ArrayList<ProfileRule> findRulesWithRuleState(ProfileRule rule, boolean first) {
        java.util.ArrayList<ProfileRule> result = new java.util.ArrayList<ProfileRule>();
        if (rule == null) {
            return result;
        }
        long ruleId = rule.ruleId;
        List<ProfileRule> list = rules;
        synchronized (list) {
            for (ProfileRule r : list) {
                for (Condition c : Collections.unmodifiableList(r.conditions)) {
                    if (c instanceof RuleStateCond) {
                        RuleStateCond cond = (RuleStateCond) c;
                        if (ruleId != 0L) {
                            for (Object state : cond.m_oRuleStates) {
                                if (ruleId == ((RuleStateCond.RuleState) state).m_lId) {
                                    result.add(r);
                                    if (first) {
                                        return result;
                                    }
                                    break;
                                }
                            }
                        }
                    }
                }
            }
            return result;
        }
    }

    /**
     * Returns false only when asked to enable a rule that is already running; every other path
     * returns true. Disabling a running rule cancels it first, so its end profile runs before the
     * flag is saved.
     */
    public final boolean setRuleEnabled(ProfileRule rule, boolean enabled) {
        boolean running = isRuleRunning(rule);
        boolean changed = false;
        boolean cancelled;
        if (running) {
            if (enabled) {
                return false;
            }
            cancelRule(rule);
            cancelled = true;
        } else {
            cancelled = false;
        }
        // Deleted rules are not saved again, and their enabled flag stays untouched.
        if (!rule.deleted) {
            boolean wasEnabled = rule.enabled;
            if (wasEnabled != enabled) {
                changed = true;
            }
            rule.setEnabled(enabled);
            rule.save();
        }
        if (changed) {
            AppStarter.start();
        }
        // While rule processing is switched on, a debounced re-check replaces the direct alarm
        // update. The scheduler re-evaluates the rules itself.
        if (PrefWnd.isEnableRule(CoreApp.InstanceHolder.getInstance())) {
            scheduleCommand();
            return true;
        }
        // Nothing was cancelled and the flag did not change, so alarms and receivers can stay as
        // they are.
        if (!cancelled && !changed) {
            return true;
        }
        updateAlarms();
        return true;
    }

    /**
     * Debounces rule checks: each call drops any pending message 100 and queues a new one for 1000
     * ms later. Ten calls within a second therefore cause one check, under a 10000 wake lock while
     * the screen is off.
     */
    public static void scheduleCommand() {
        RuleHandler handler = RuleHandler.Holder.INSTANCE;
        if (!DeviceUtil.isInteractive()) {
            if (handler.timer == null) {
                handler.timer = new TimedWakeLock(10000L, "RuleManager");
            }
            handler.timer.acquire();
        }
        handler.removeMessages(100);
        handler.sendEmptyMessageDelayed(100, 1000L);
    }

    /**
     * Posts CmdScheduler's stop-all action. Only the post is done here; the work happens in the
     * scheduler.
     */
    public static void startRuleService() {
        CoreApp ctx = CoreApp.InstanceHolder.getInstance();
        Intent i = new Intent(ctx, CmdScheduler.class);
        i.setAction(CmdScheduler.ACTION_STOP_ALL);
        CmdScheduler.post(i);
    }

    /**
     * Asks CmdScheduler to enable or disable a rule without blocking. The "id" extra carries the
     * rule id and "ea" the requested state. It returns whether the intent was posted.
     */
    public static boolean postRuleCommand(ProfileRule rule, boolean activate) {
        CoreApp ctx = CoreApp.InstanceHolder.getInstance();
        long ruleId = rule.ruleId;
        Intent i = new Intent(ctx, CmdScheduler.class);
        i.setAction(CmdScheduler.ACTION_SET_ENABLED);
        i.putExtra("id", ruleId);
        i.putExtra("ea", activate);
        return CmdScheduler.post(i);
    }

    /**
     * Refuses, returning false, while any profile refers to the rule, any rule's state condition
     * names it, or it is running. When it proceeds, it removes the rule from memory before
     * deleting its storage.
     */
    public final boolean deleteRule(ProfileRule rule) {
        ProfileManager pm = ProfileManager.Holder.INSTANCE;
        // The running check means callers must take the id out of runningRuleIds first. stopRule's
        // deleteOnStop path works because cancelRule and clearRunningRules already removed it.
        if (!pm.findProfilesByRule(rule, true).isEmpty() || findRulesWithRuleState(rule, true).size() != 0 || isRuleRunning(rule)) {
            return false;
        }
        List<ProfileRule> list = rules;
        synchronized (list) {
            rules.remove(rule);
        }
        // Rewrites the persisted id list without this rule, then rebuilds alarms and receivers
        // without its conditions.
        notifyRulesChanged(null);
        updateAlarms();
        long ruleId = rule.ruleId;
        CoreApp ctx = CoreApp.InstanceHolder.getInstance();
        rule.deleted = true;
        // The begin profile is deleted only for rules created with both delete flags. createRule
        // only sets deleteStartProfileOnStop when deleteOnStop is also set.
        if (rule.deleteStartProfileOnStop) {
            Profile startProfile = pm.findProfileById(rule.startProfileId);
            if (startProfile != null) {
                pm.deleteProfile(startProfile);
            }
        }
        DiagnosticLog.logInfo(ctx, "del rule [" + rule.name + "] #" + ruleId);
        // The result reflects only whether the rule's stored JSON was deleted; the rule has
        // already left the list either way.
        boolean ok = new LocalDbStorage(ctx, ProfileRule.ruleKey(ruleId)).delete();
        return ok;
    }

    /**
     * Persists the current id order as "rids", which the constructor reads back in the same order.
     * It then posts a bus event wrapping the rule, which is null after a deletion.
     */
    public final void notifyRulesChanged(ProfileRule rule) {
        java.util.ArrayList<Long> ruleIds = new java.util.ArrayList<Long>();
        List<ProfileRule> list = rules;
        synchronized (list) {
            for (ProfileRule r : rules) {
                ruleIds.add(Long.valueOf(r.ruleId));
            }
        }
        DbBackupStore s = this.store;
        JsonPrefs.Editor ed = s.new Editor();
        ed.putStringList("rids", ruleIds);
        ed.commit();
        // Posted after the commit, so listeners that reload from the store see the new id list.
        BusRegistry.INSTANCE.post(new ConditionWrapper(rule));
    }

    /**
     * Rebuilds all scheduling from the rule conditions. It cancels app alarms no condition wants
     * and may move the nearest inexact alarm to an exact one. It then syncs reserved alarms, the
     * profile wakeup, event alarms and the broadcast receivers.
     */
    public final void updateAlarms() {
        CoreApp ctx = CoreApp.InstanceHolder.getInstance();
        // With collectIds true, the snapshot carries the alarm and event key sets used below. If
        // rule processing is off, the sets stay empty and every existing alarm is treated as
        // stale.
        RuleFlags flags = buildStatusSnapshot(true);
        Set<Long> alarmKeys = flags.alarmKeys;
        MutableScatterSet<Integer> reservedIds = new MutableScatterSet<Integer>();
        Iterator<Long> it = alarmKeys.iterator();
        while (it.hasNext()) {
            Long key = it.next();
            long id = key;
            // ids in this range are handled by the reserved alarm tracker
            if (id >= 1879048192L && id <= 2147483647L) {
                // The range tops out at Integer.MAX_VALUE, so intValue keeps the exact id.
                // Removing these ids from alarmKeys keeps them out of the AlarmExtras pass below.
                reservedIds.add(key.intValue());
                it.remove();
            }
        }
        AlarmExtras scheduler = AlarmExtras.Holder.INSTANCE;
        synchronized (scheduler) {
            MutableLongSet staleIds = new MutableLongSet();
            // Ids are collected into staleIds first and cancelled after the loop, so the alarms
            // map is not changed while its key set is being walked.
            for (Long id : scheduler.alarms.keySet()) {
                if (!alarmKeys.contains(id)) {
                    staleIds.add(id);
                }
            }
            CoreApp app = CoreApp.InstanceHolder.getInstance();
            // The map is persisted only when something was actually cancelled.
            if (staleIds._size > 0) {
                AlarmManager alarmManager = (AlarmManager) app.getSystemService("alarm");
                staleIds.forEach(new CancelAlarmAction(scheduler, alarmManager, app));
                scheduler.persist(app);
            }
            long now = System.currentTimeMillis();
            AlarmInfo next = null;
            long nextTime = 0L;
            // Picks the earliest alarm at or after now. With alarms at now-5s, now+2min and
            // now+1h, the now+2min one is chosen; past alarms are ignored.
            for (Long id : alarmKeys) {
                AlarmInfo entry = scheduler.alarms.get(id);
                if (entry == null) {
                    continue;
                }
                long timeInMillis = entry.calendar.getTimeInMillis();
                if (timeInMillis >= now && (next == null || timeInMillis < nextTime)) {
                    next = entry;
                    nextTime = timeInMillis;
                }
            }
            // An inexact next alarm is switched to exact only if exact alarms are allowed and it
            // fires no later than the stored "lfat" time plus 600000 ms, which is ten minutes.
            if (next != null && !next.exact && ExactAlarmChecker.canScheduleExactAlarms()
                    && nextTime <= AlarmExtras.getPrefs(app).getLong(0L, "lfat") + 600000L) {
                AlarmManager alarmManager = (AlarmManager) app.getSystemService("alarm");
                PendingIntent pendingIntent = next.pendingIntent;
                try {
                    alarmManager.cancel(pendingIntent);
                } catch (Exception e) {
                }
                // The old PendingIntent is cancelled first so the alarm is not set twice. A cancel
                // failure is ignored so rescheduling still happens.
                AlarmExtras.scheduleAlarm(alarmManager, next, 1);
                DiagnosticLog.logDuration(app, "chg to t-alarm(c) #" + next.id, nextTime);
            }
        }
        // Receives the reserved-range ids split off above, which become the set of alarms that
        // tracker should keep.
        LocalAlarmManager.SingletonHolder.INSTANCE.removeStaleAlarms(reservedIds.asSet());
        // make sure the profiles are loaded
        ProfileManager pm = ProfileManager.Holder.INSTANCE;
        ProfileManager.scheduleNextWakeup(ctx);
        AwAlarmRegistry.Holder.INSTANCE.syncAlarms(flags.eventKeys);
        // Receivers are changed last, from the same snapshot that drove the alarms.
        updateReceivers(ctx, flags);
    }

    /**
     * Turns each listener on or off from the snapshot flags. Apps targeting below API 26 toggle
     * the manifest component. Newer targets register or unregister a runtime receiver kept in the
     * class's static instance field. Registration happens only when that field is null, so
     * repeated calls never register twice.
     */
    public static void updateReceivers(CoreApp app, RuleFlags flags) {
        Long calendarLimit = flags.calendarLimit;
        // A null or Long.MAX_VALUE calendar limit means no condition needs calendar changes.
        // buildStatusSnapshot starts the limit at Long.MAX_VALUE.
        boolean calendarNeeded = (calendarLimit == null ? Long.MAX_VALUE : calendarLimit.longValue()) != Long.MAX_VALUE;
        // The runtime receiver listens for provider changes on content URIs with the
        // com.android.calendar authority.
        if (DeviceChecks.isTargetBelow26(app)) {
            ComponentToggleReceiver.setComponentEnabled(app, CalendarEventChangedRecv.class, calendarNeeded);
        } else if (calendarNeeded) {
            if (CalendarEventChangedRecv.instance == null) {
                CalendarEventChangedRecv.instance = new CalendarEventChangedRecv();
                IntentFilter filter = new IntentFilter("android.intent.action.PROVIDER_CHANGED");
                filter.addDataScheme("content");
                filter.addDataAuthority("com.android.calendar", null);
                IntentUtils.registerReceiverCompat(CoreApp.InstanceHolder.getInstance(), CalendarEventChangedRecv.instance, filter);
            }
        } else if (CalendarEventChangedRecv.instance != null) {
            IntentUtils.unregisterReceiverSafely(CoreApp.InstanceHolder.getInstance(), CalendarEventChangedRecv.instance);
            CalendarEventChangedRecv.instance = null;
        }

        // The top-app receiver is a component toggle on every SDK, with a separate class on API 26
        // and later. On those versions FlagAction also runs on the main thread with the same flag.
        boolean topApp = flags.topAppRule;
        if (DeviceChecks.isSdkAtLeast26()) {
            ComponentToggleReceiver.setComponentEnabled(app, TopAppChangedRecv_v26.class, topApp);
        } else {
            ComponentToggleReceiver.setComponentEnabled(app, TopAppChangedRecv.class, topApp);
        }
        if (DeviceChecks.isSdkAtLeast26()) {
            ApiCallbacks.runOnMainThread(new FlagAction(topApp));
        }

        // Listens for NFC adapter state changes when an NFC condition needs them, using the same
        // target-based split as the calendar receiver.
        boolean nfc = flags.nfcOptRule;
        if (DeviceChecks.isTargetBelow26(app)) {
            ComponentToggleReceiver.setComponentEnabled(app, NfcRecv.class, nfc);
        } else if (nfc) {
            if (NfcRecv.instance == null) {
                NfcRecv.instance = new NfcRecv();
                IntentFilter filter = new IntentFilter("android.nfc.action.ADAPTER_STATE_CHANGED");
                IntentUtils.registerReceiverCompat(CoreApp.InstanceHolder.getInstance(), NfcRecv.instance, filter);
            }
        } else if (NfcRecv.instance != null) {
            IntentUtils.unregisterReceiverSafely(CoreApp.InstanceHolder.getInstance(), NfcRecv.instance);
            NfcRecv.instance = null;
        }

        boolean readNfcTag = flags.nfcTagRule;
        PackageManager packageManager = app.getPackageManager();
        int componentEnabledSetting = packageManager.getComponentEnabledSetting(new ComponentName(app,
                ReadNfcTagWnd.class));
        // 1 = enabled, 2 = disabled
        if (readNfcTag ? componentEnabledSetting != 1 : componentEnabledSetting != 2) {
            // The state values 1 and 2 are PackageManager's enabled and disabled states, so the
            // default state 0 always differs and triggers an update either way. Every activity
            // that resolves for the action in this package is switched together.
            ArraySet<ComponentName> components = new ArraySet<ComponentName>();
            Intent intent = new Intent("com.lorsaza.gphone.ap.wnd.NfcTag.ReadNfcTagWnd");
            intent.setPackage(app.getPackageName());
            try {
                // 512: include disabled components
                for (ResolveInfo info : packageManager.queryIntentActivities(intent, 512)) {
                    if (info != null) {
                        ActivityInfo activityInfo = info.activityInfo;
                        if (activityInfo != null) {
                            components.add(new ComponentName(activityInfo.packageName, activityInfo.name));
                        }
                    }
                }
            } catch (Exception e) {
            }
            for (ComponentName name : components) {
                int newState = readNfcTag ? 1 : 2;
                try {
                    // The flag 1 is DONT_KILL_APP, so the change does not restart the app. A
                    // failure on one component does not stop the others.
                    packageManager.setComponentEnabledSetting(name, newState, 1);
                } catch (Exception e) {
                }
            }
        }

        boolean phoneCall = flags.callRule;
        Class<PhoneCallRecv> phoneCallClass = PhoneCallRecv.class;
        // Locking on the class keeps the null check and the instance assignment together if
        // another thread toggles the phone receiver at the same time.
        synchronized (phoneCallClass) {
            if (DeviceChecks.isTargetBelow26(app)) {
                ComponentToggleReceiver.setComponentEnabled(app, phoneCallClass, phoneCall);
            } else if (phoneCall) {
                if (PhoneCallRecv.instance == null) {
                    PhoneCallRecv.instance = new PhoneCallRecv();
                    IntentFilter filter = new IntentFilter("android.intent.action.PHONE_STATE");
                    IntentUtils.registerReceiverCompat(CoreApp.InstanceHolder.getInstance(), PhoneCallRecv.instance, filter);
                }
            } else if (PhoneCallRecv.instance != null) {
                IntentUtils.unregisterReceiverSafely(CoreApp.InstanceHolder.getInstance(), PhoneCallRecv.instance);
                PhoneCallRecv.instance = null;
            }
        }

        // Builds a listen bitmask: bit 1 for voice roaming and bit 2 for cell tower. Both flags
        // give 3, and neither gives 0.
        int listenFlags = flags.voiceRoamingRule ? 1 : 0;
        if (flags.cellTowerRule) {
            listenFlags |= 2;
        }
        PhoneStateRecv.instance.tryEnable(listenFlags);
        StatusMonitor.Companion.refresh(true);
    }

    /**
     * Runs the stop side of a rule. It clears each trigger's stored state, stops the begin
     * profile, then applies the end profile or restores the saved one, and deletes the rule if it
     * is marked deleteOnStop. The result comes only from the end profile step; a failure to stop
     * the begin profile is only logged.
     */
    public final boolean stopRule(ProfileRule rule) {
        CoreApp ctx = CoreApp.InstanceHolder.getInstance();
        String name = rule.name;
        long ruleId = rule.ruleId;
        DiagnosticLog.logInfo(ctx, "stop rule [" + name + "] #" + ruleId);
        boolean startOk = true;
        Toaster.logInfo(ctx, 2131886785, rule.name);
        ProfileManager pm = ProfileManager.Holder.INSTANCE;
        // The notification id is the hash of "rule_" plus the rule id. It must match whatever
        // showNotification used when the rule ran.
        NotificationHelper.hideNoty(("rule_" + ruleId).hashCode());
        // Resets each trigger to unloaded and deletes its stored state file, so the next run
        // starts fresh.
        for (TriggerBase trig : rule.triggers) {
            trig.lastTriggerTime = 0L;
            JsonFileStore store = trig.getPod(CoreApp.InstanceHolder.getInstance(), trig.ruleId);
            trig.loaded = false;
            trig.podStore = null;
            trig.stateJson = null;
            store.delete();
        }
        Profile startProfile = rule.getStartProfile();
        if (startProfile != null && !pm.stopProfile(startProfile, rule)) {
            DiagnosticLog.logWarn(ctx, "failed to stop begin profile of rule [" + rule.name + "] #" + ruleId);
        }
        if (rule.hasEndProfile()) {
            // End profile id 1 means "restore the previous state". The profile saved by runRule
            // under the "-prev_prof" key is executed and then deleted. If none was saved, the
            // result is false.
            if (rule.endProfileId == 1L) {
                // restore the profile saved when the rule started
                String key = ProfileRule.ruleKey(ruleId);
                CoreApp ctx2 = CoreApp.InstanceHolder.getInstance();
                Profile end = Profile.load(ctx2,
                        new MiscStore(ctx2, InstallerExtractor.concat(key, "-prev_prof")),
                        InstallerExtractor.concat(key, "-prev_prof"), 1L);
                if (end != null) {
                    Toaster.logInfo(ctx, 2131886775, end.name, rule.name);
                    startOk = ProfileManager.execProfile(end, rule);
                    String ruleKey = ProfileRule.ruleKey(ruleId);
                    CoreApp cx = CoreApp.InstanceHolder.getInstance();
                    new MiscStore(cx, InstallerExtractor.concat(ruleKey, "-prev_prof")).delete();
                } else {
                    startOk = false;
                }
            } else {
                // A missing end profile, or one that fails to run, both report failure.
                Profile endProfile = rule.getEndProfile();
                if (endProfile == null || !pm.runProfile(endProfile, rule, true, false)) {
                    startOk = false;
                }
            }
            if (!startOk) {
                DiagnosticLog.logWarn(ctx, "failed to run/stop end profile of rule [" + rule.name + "] #" + ruleId);
            }
        } else {
            StringBuilder tag = new StringBuilder();
            tag.append("don't activate the end profile of rule [");
            tag.append(rule.name);
            tag.append("] #");
            tag.append(ruleId);
            ReportTextUtil.appendAndShow(tag, " as it's not specifed", ctx);
        }
        // deleteRule still refuses while profiles or rule-state conditions refer to this rule. In
        // that case the rule stays in the list, stopped.
        if (rule.deleteOnStop) {
            deleteRule(rule);
        }
        return startOk;
    }

    /**
     * Appends a text dump: running ids with their start times, the next id, then each rule's
     * description. Rules at or past the license cutoff are tagged "pro-only".
     */
    public final void dumpRuleState(android.content.Context context, StringBuilder builder) {
        builder.append("\nrules\n");
        builder.append("=======================\n");
        if (this.runningRuleIds.size() > 0) {
            builder.append("running id/start time:$\n");
            for (Long id : this.runningRuleIds) {
                builder.append('#');
                builder.append(id);
                builder.append(':');
                // getRuleStartTime returns 0 when no time was stored, for example for rules
                // started with suppress set.
                long start = getRuleStartTime(id);
                if (start == 0L) {
                    builder.append("no start time");
                } else {
                    builder.append(DurationFormatter.formatDateTime(start));
                }
                builder.append("$\n");
            }
        } else {
            builder.append("running:nil$\n");
        }
        builder.append("next:");
        long nid = this.nextRuleId.get();
        builder.append(nid);
        builder.append("$\n");
        synchronized (rules) {
            if (rules.size() > 0) {
                int proLimit = getProRuleLimit();
                int n = 0;
                for (ProfileRule rule : rules) {
                    builder.append('\n');
                    rule.appendDescription(context, builder);
                    // n is 0-based, matching getProRuleLimit. With a limit of 4, the fifth rule
                    // (n=4) is the first one tagged.
                    if (n >= proLimit) {
                        builder.append("pro-only$\n");
                    }
                    n++;
                }
            }
        }
    }

    /**
     * Runs the begin profile of a rule already marked as running. repeat re-runs it without saving
     * a previous profile. suppress runs it quietly and skips the previous-profile save. It returns
     * false when there is no begin profile or it fails to run.
     */
    public static boolean runRule(ProfileRule rule, boolean suppress, boolean repeat) {
        List<TriggerBase> triggers = rule.triggers;
        long ruleId = rule.ruleId;
        CoreApp ctx = CoreApp.InstanceHolder.getInstance();
        boolean result = true;
        if (repeat) {
            DiagnosticLog.logInfo(ctx, "re-run rule [" + rule.name + "] #" + ruleId);
            Toaster.logInfo(ctx, 2131886773, rule.name);
        } else {
            DiagnosticLog.logInfo(ctx, "run rule [" + rule.name + "] #" + ruleId);
            if (!suppress) {
                Toaster.logInfo(ctx, 2131886778, rule.name);
            }
        }
        ProfileManager pm = ProfileManager.Holder.INSTANCE;
        // With suppress set, the notification appears only if the "profile_noty_sticky" preference
        // is on, which it is by default. Otherwise it is always shown.
        if (suppress) {
            if (PreferenceManager.getDefaultSharedPreferences(ctx).getBoolean("profile_noty_sticky", true)) {
                rule.showNotification();
            }
        } else {
            rule.showNotification();
        }
        Profile startProfile = rule.getStartProfile();
        if (startProfile != null) {
            // A re-run loads trigger state unsuppressed and returns straight away, so the
            // previous-profile snapshot from the first run stays in place.
            if (repeat) {
                if (!pm.runProfile(startProfile, rule, false, false)) {
                    DiagnosticLog.logWarn(ctx, "failed to re-run begin profile of rule [" + rule.name + "] #" + ruleId);
                    result = false;
                }
                for (TriggerBase trigger : triggers) {
                    trigger.loadState(false);
                }
                return result;
            }
            if (rule.endProfileId == 1L && !suppress) {
                // save the current state of the actions so it can be restored when the rule stops
                String ruleKey = ProfileRule.ruleKey(ruleId);
                List<BaseAction> actions = startProfile.actions;
                ArrayList<BaseAction> copyActions;
                if (actions.size() > 0) {
                    copyActions = new ArrayList<BaseAction>();
                    // Walks the begin profile's actions from last to first and keeps each non-null
                    // fallback. For actions A, B, C the saved list holds C's, B's, then A's
                    // fallback, in that order.
                    ListIterator<BaseAction> it = actions.listIterator(actions.size());
                    while (it.hasPrevious()) {
                        BaseAction copy = it.previous().getFallback();
                        if (copy != null) {
                            copyActions.add(copy);
                        }
                    }
                } else {
                    copyActions = null;
                }
                CoreApp ctx3 = CoreApp.InstanceHolder.getInstance();
                // The snapshot is written before the begin profile runs, so it records the state
                // that existed before the rule changed anything.
                Profile prof = Profile.fromActions(copyActions);
                boolean saved = new MiscStore(ctx3, InstallerExtractor.concat(ruleKey, "-prev_prof"))
                        .saveAsync(prof.toJson());
                if (saved) {
                    prof.dirty = false;
                }
                StringBuilder builder = new StringBuilder("save previous profile ");
                builder.append(saved ? "ok" : "error");
                builder.append(", ");
                prof.appendDescription(ctx3, builder);
                DiagnosticLog.logInfo(ctx3, builder.toString());
                if (saved) {
                    DiagnosticLog.logInfo(ctx, "create previous profile of rule [" + rule.name + "] #" + ruleId);
                } else {
                    DiagnosticLog.logWarn(ctx, "failed to create previous profile of rule [" + rule.name + "] #" + ruleId);
                }
            }
            boolean startOk;
            // Trigger state is loaded whether or not the begin profile succeeded.
            if (!pm.runProfile(startProfile, rule, false, suppress)) {
                DiagnosticLog.logWarn(ctx, "failed to run begin profile of rule [" + rule.name + "] #" + ruleId);
                startOk = false;
            } else {
                startOk = true;
            }
            for (TriggerBase trigger : triggers) {
                trigger.loadState(suppress);
            }
            return startOk;
        }
        // Reached only when the rule has no begin profile, after the notification and log have
        // already been done.
        return false;
    }

    /**
     * Returns a read-only view backed by the live list, not a copy. Later changes show through it,
     * and the lock covers only creating the view.
     */
    public final java.util.List<ProfileRule> getRules() {
        List<ProfileRule> list = rules;
        synchronized (list) {
            return Collections.unmodifiableList(rules);
        }
    }

    /**
     * Writes the running ids as a JSON array string under "rrids" with an asynchronous apply. The
     * list lock keeps the iteration stable.
     */
    public final void saveRunningIds(CoreApp context) {
        SharedPreferences.Editor editor = getRulePrefs(context).edit();
        Collection<Long> list = runningRuleIds;
        synchronized (list) {
            if (!list.isEmpty()) {
                Iterator<Long> it = list.iterator();
                JSONArray arr = new JSONArray();
                while (it.hasNext()) {
                    long lid = it.next().longValue();
                    arr.put(lid);
                }
                editor.putString("rrids", arr.toString());
            } else {
                // Writing null removes the "rrids" key, so an empty running set leaves no entry.
                editor.putString("rrids", null);
            }
        }
        editor.apply();
    }

    /**
     * Without an active license, returns the 0-based index of the first rule beyond the free
     * allowance. Rules with deleteOnStop do not count toward the three allowed. With an active
     * license it returns Integer.MAX_VALUE.
     */
    public final int getProRuleLimit() {
        if (!Features.instance.licenseActive.get()) {
            synchronized (rules) {
                int size = rules.size();
                int count = 0;
                for (int n = 0; n < size; n++) {
                    // For normal, temporary, normal, normal, normal, the count reaches 4 at n=4,
                    // so 4 is returned. When the count never passes 3, the result 3-count+size is
                    // at least size, so every rule is inside the limit. For example, two normal
                    // rules give 3-2+2=3.
                    if (!rules.get(n).deleteOnStop && ++count > 3) {
                        return n;
                    }
                }
                return 3 - count + size;
            }
        }
        return Integer.MAX_VALUE;
    }

    /**
     * Returns the first deleteOnStop rule whose begin profile is this profile and whose end id is
     * 1, or null. Running state is not checked.
     */
    public final ProfileRule findRunningRuleForProfile(Profile profile) {
        long profileId = profile.id;
        List<ProfileRule> list = rules;
        synchronized (list) {
            for (ProfileRule r : list) {
                if (r.deleteOnStop) {
                    if (r.startProfileId == profileId) {
                        if (r.endProfileId == 1) {
                            return r;
                        }
                    }
                }
            }
            return null;
        }
    }

    /**
     * Finds a deleteOnStop, restore-on-end rule whose begin profile contains an "ear" action
     * pointing at the given rule's id.
     */
    public final ProfileRule findEndRuleFor(ProfileRule rule) {
        long ruleId = rule.ruleId;
        List<ProfileRule> list = rules;
        synchronized (list) {
            for (ProfileRule r : list) {
                if (r.deleteOnStop && r.endProfileId == 1) {
                    Profile startProfile = r.getStartProfile();
                    if (startProfile != null) {
                        // The cast assumes the action found under "ear" is an EnableRule.
                        EnableRule er = (EnableRule) startProfile.findAction("ear");
                        if (er != null && er.ruleId == ruleId) {
                            return r;
                        }
                    }
                }
            }
            return null;
        }
    }

    /**
     * Sums up what every enabled, non-editing rule needs in a RuleFlags snapshot. With collectIds
     * false, only the boolean flags are filled and every collection stays null.
     */
    public final RuleFlags buildStatusSnapshot(boolean collectIds) {
        RuleFlags flags = new RuleFlags();
        flags.awarenessRule = false;
        flags.notificationRule = false;
        flags.mobileDataRule = false;
        flags.btConnRule = false;
        flags.wifiConnRule = false;
        flags.locationRule = false;
        flags.mobileDataOptRule = false;
        flags.volumeRule = false;
        flags.screenRule = false;
        flags.autoRotateRule = false;
        flags.calendarRule = false;
        flags.dockRule = false;
        flags.nfcOptRule = false;
        flags.nfcTagRule = false;
        flags.ringerRule = false;
        flags.btOptRule = false;
        flags.operatorRule = false;
        flags.headsetRule = false;
        flags.topAppRule = false;
        flags.profileRule = false;
        flags.wifiScanEnabled = false;
        flags.wifiOptRule = false;
        flags.callRule = false;
        flags.voiceRoamingRule = false;
        flags.btScanRule = false;
        flags.dataRoamingRule = false;
        flags.dataRoamingOptRule = false;
        flags.cellTowerRule = false;
        flags.ruleIds = null;
        flags.alarmKeys = null;
        flags.eventKeys = null;
        flags.alarmSet = null;
        flags.calendarLimit = null;
        // Each collection is created only when ids are collected, so callers of a false snapshot
        // must not touch them.
        if (collectIds) {
            flags.ruleIds = new MutableScatterSet().asMutableSet();
        } else {
            flags.ruleIds = null;
        }
        if (collectIds) {
            flags.alarmKeys = new MutableScatterSet<Long>().asMutableSet();
        } else {
            flags.alarmKeys = null;
        }
        if (collectIds) {
            flags.eventKeys = new MutableScatterSet().asMutableSet();
        } else {
            flags.eventKeys = null;
        }
        if (collectIds) {
            flags.alarmSet = new MutableScatterSet().asMutableSet();
        } else {
            flags.alarmSet = null;
        }
        if (collectIds) {
            // Long.MAX_VALUE stands for "no calendar limit". Conditions lower it, and
            // updateReceivers compares against it.
            flags.calendarLimit = Long.valueOf(Long.MAX_VALUE);
        } else {
            flags.calendarLimit = null;
        }
        // When rule processing is off, the snapshot keeps all flags false and all collections
        // empty.
        if (PrefWnd.isEnableRule(CoreApp.InstanceHolder.getInstance())) {
            RuleContext value = new RuleContext();
            value.const0 = null;
            value.const1 = null;
            if (collectIds) {
                value.const0 = new ArrayMap<>();
                value.const1 = new ArraySet<>();
            } else {
                value.const0 = null;
                value.const1 = null;
            }
            ObjectHolder home = new ObjectHolder();
            home.value = null;
            if (collectIds) {
                home.value = new MutableScatterSet().asMutableSet();
            } else {
                home.value = null;
            }
            // The copy is taken once, so both condition passes see the same rules even if the list
            // changes in between.
            ArrayList<ProfileRule> snapshot = copyRules(false, false);
            for (ProfileRule r : snapshot) {
                for (Condition cond : Collections.unmodifiableList(r.conditions)) {
                    cond.prepare(value);
                }
            }
            // Every condition has run prepare on the shared context before any applyTo. This lets
            // applyTo use what all the rules contributed.
            for (ProfileRule r : snapshot) {
                for (Condition cond : Collections.unmodifiableList(r.conditions)) {
                    cond.applyTo(value, flags);
                }
            }
            // Only running rules pass their triggers the holder. Whatever ends up in its set is
            // merged into alarmKeys, so updateAlarms keeps those alarms.
            if (collectIds) {
                for (ProfileRule r : snapshot) {
                    if (!isRuleRunning(r)) {
                        continue;
                    }
                    for (TriggerBase trigger : Collections.unmodifiableList(r.triggers)) {
                        trigger.onStop(home);
                    }
                }
                Set homeSet = (Set) home.value;
                Set<Long> alarmContainer = flags.alarmKeys;
                if (alarmContainer != null && homeSet != null) {
                    alarmContainer.addAll(homeSet);
                }
            }
        }
        return flags;
    }

    /**
     * Returns a new list, never the live one, so callers can loop without the lock. Disabled or
     * editing rules are dropped unless the matching flag is true.
     */
    public final ArrayList<ProfileRule> copyRules(boolean includeDisabled, boolean includeEditing) {
        ArrayList<ProfileRule> copy;
        List<ProfileRule> list = rules;
        synchronized (list) {
            // If either flag is false, the copy is filtered. A rule is removed when it fails any
            // requested filter.
            if (!includeDisabled || !includeEditing) {
                ArrayList<ProfileRule> filtered = new ArrayList<ProfileRule>(rules);
                Iterator<ProfileRule> it = filtered.iterator();
                while (it.hasNext()) {
                    ProfileRule r = it.next();
                    boolean remove = (!includeDisabled && !r.enabled) || (!includeEditing && r.editing);
                    if (remove) {
                        it.remove();
                    }
                }
                return filtered;
            }
            copy = new ArrayList<ProfileRule>(rules);
        }
        return copy;
    }

    /**
     * Creates, saves and inserts a new rule at the requested position, clamped into range. The
     * persisted "nrid" counter moves forward before the rule appears in the list.
     */
    public final ProfileRule createRule(int requestedPosition, boolean deleteOnStop, boolean deleteStartProfileOnStop) {
        long idBase = this.nextRuleId.get();
        ProfileRule rule = new ProfileRule(idBase);
        rule.deleteOnStop = deleteOnStop;
        // A rule may delete its begin profile on stop only if it deletes itself on stop.
        rule.deleteStartProfileOnStop = deleteOnStop && deleteStartProfileOnStop;
        rule.dirty = true;
        rule.save();
        // The counter is persisted right after the rule is saved, so a restart does not hand this
        // id out again.
        this.nextRuleId.incrementAndGet();
        JsonPrefs.Editor ed = this.store.new Editor();
        ed.putLong(this.nextRuleId.get(), "nrid");
        ed.commit();
        List<ProfileRule> bucket = rules;
        synchronized (bucket) {
            // Clamps the position: -5 becomes 0, and 99 with three rules becomes 3, which appends.
            int insertAt = requestedPosition;
            if (insertAt < 0) {
                insertAt = 0;
            } else if (insertAt > rules.size()) {
                insertAt = rules.size();
            }
            rules.add(insertAt, rule);
        }
        notifyRulesChanged(rule);
        return rule;
    }

    public final ProfileRule findRunningRuleForProfileUnused() {
        return null;
    }

    /**
     * Stops a running rule: it clears the running entry and start time, then runs stopRule. It
     * returns false without doing anything if the rule is not running, is disabled, or is being
     * edited.
     */
    public final boolean cancelRule(ProfileRule rule) {
        if (!isRuleRunning(rule)) {
            return false;
        }
        if (!rule.enabled) {
            return false;
        }
        if (rule.editing) {
            return false;
        }
        // The id is removed before stopRule runs, so a deleteOnStop rule passes deleteRule's
        // running check.
        java.util.List<Long> ids = this.runningRuleIds;
        Long lid = Long.valueOf(rule.ruleId);
        ids.remove(lid);
        saveRunningIds(CoreApp.InstanceHolder.getInstance());
        CoreApp ctx = CoreApp.InstanceHolder.getInstance();
        long targetId = rule.ruleId;
        androidx.collection.LongSparseArray<Long> times = this.startTimes;
        synchronized (times) {
            this.startTimes.remove(targetId);
        }
        SharedPreferences prefs = getRulePrefs(ctx);
        SharedPreferences.Editor ed = prefs.edit();
        // Removes the persisted start time written by startRule, so the constructor does not load
        // it again.
        ed.remove("rst_" + targetId);
        ed.apply();
        AppStarter.start();
        return stopRule(rule);
    }

    /**
     * Marks a rule running and runs its begin profile. It returns false if the rule is already
     * running, disabled or being edited. A suppressed start records no start time.
     */
    public final boolean startRule(ProfileRule rule, boolean suppress) {
        if (isRuleRunning(rule)) {
            return false;
        }
        if (!rule.enabled) {
            return false;
        }
        if (rule.editing) {
            return false;
        }
        CoreApp appInstance = CoreApp.InstanceHolder.getInstance();
        long ruleId = rule.ruleId;
        if (!suppress) {
            long now = System.currentTimeMillis();
            androidx.collection.LongSparseArray<Long> times = this.startTimes;
            synchronized (times) {
                this.startTimes.put(ruleId, now);
            }
            SharedPreferences prefs = getRulePrefs(appInstance);
            SharedPreferences.Editor ed = prefs.edit();
            // Stored as a long under a "rst_"-prefixed key, which the constructor reads back by
            // that prefix.
            ed.putLong(ConfigFetchContinuation.appendLong(ruleId, "rst_"), now);
            ed.apply();
        }
        java.util.List<Long> ids = this.runningRuleIds;
        Long lid = Long.valueOf(rule.ruleId);
        // The rule is marked running and saved before runRule. If the begin profile fails, the
        // rule still counts as running.
        ids.add(lid);
        saveRunningIds(CoreApp.InstanceHolder.getInstance());
        AppStarter.start();
        return runRule(rule, suppress, false);
    }

    /**
     * Loads the saved start times, the next id and the rules in stored order. It creates the
     * default rules once, and every 30 days deletes rule files for rules that no longer exist.
     */
    public RuleManager() {
        CoreApp appInstance = CoreApp.InstanceHolder.getInstance();
        // 10000 is both the starting id and the floor: stored ids below it are skipped when
        // loading rules.
        AtomicLong localLong = new AtomicLong(10000L);
        this.nextRuleId = localLong;
        StringBuilder keyBuilder = new StringBuilder();
        keyBuilder.append("rule_mgr");
        DbBackupStore dbStore = new DbBackupStore(appInstance, keyBuilder.toString());
        this.store = dbStore;
        java.util.List<ProfileRule> ruleList = java.util.Collections.synchronizedList(new java.util.ArrayList<ProfileRule>());
        this.rules = ruleList;
        java.util.List<Long> runningList = java.util.Collections.synchronizedList(new java.util.LinkedList<Long>());
        this.runningRuleIds = runningList;
        androidx.collection.LongSparseArray<Long> startArray = new androidx.collection.LongSparseArray<Long>();
        // Rebuilds startTimes from every preference entry with the "rst_" prefix and a long value.
        // Other types are ignored.
        SharedPreferences prefs = getRulePrefs(appInstance);
        Map<String, ?> allPrefs = prefs.getAll();
        if (allPrefs != null && allPrefs.size() > 0) {
            for (Map.Entry<String, ?> entry : allPrefs.entrySet()) {
                if (entry == null) continue;
                String k = entry.getKey();
                if (k == null || !k.startsWith("rst_")) continue;
                Object v = allPrefs.get(k);
                if (v instanceof Long) {
                    try {
                        // Drops the four-character "rst_" prefix, so "rst_10003" gives id 10003. A
                        // key with a non-numeric tail is skipped.
                        String sub = k.substring(4);
                        long idKey = Long.parseLong(sub);
                        startArray.put(idKey, (Long) v);
                    } catch (NumberFormatException ex) {
                    }
                }
            }
        }
        this.startTimes = startArray;
        // The stored "nrid" wins over the default. The default is used only when nothing is
        // stored.
        long storedNextId = dbStore.getLong(localLong.get(), "nrid");
        localLong.set(storedNextId);
        java.util.ArrayList<Long> idList = new java.util.ArrayList<Long>();
        // The order of "rids" becomes list order, and with it the pro limit positions.
        dbStore.fillLongList("rids", idList);
        java.util.ArrayList<ProfileRule> loaded = new java.util.ArrayList<ProfileRule>();
        Iterator<Long> idIt = idList.iterator();
        while (idIt.hasNext()) {
            Long id = idIt.next();
            long ruleIdValue = id.longValue();
            if (!(ruleIdValue < 10000L)) {
                CoreApp ctx2 = CoreApp.InstanceHolder.getInstance();
                String storageName = ProfileRule.ruleKey(ruleIdValue);
                LocalDbStorage storage = new LocalDbStorage(ctx2, storageName);
                JSONObject data = storage.load();
                ProfileRule rule = null;
                if (data != null) {
                    // Stored JSON that is present but empty is logged and skipped. Missing data or
                    // a failed parse also leaves the rule out without stopping the load.
                    if (data.length() == 0) {
                        DiagnosticLog.logInfo(ctx2, "content of rule " + ruleIdValue + " is empty");
                    } else {
                        rule = ProfileRule.fromJson(ruleIdValue, data);
                    }
                }
                if (rule != null) {
                    loaded.add(rule);
                }
            }
        }
        if (loaded.size() > 0) {
            List<ProfileRule> list = this.rules;
            synchronized (list) {
                this.rules.addAll(loaded);
            }
        }
        // "drc" makes sure the default rules are created only once, even if the user deletes them
        // later.
        boolean defaultDone = dbStore.getBoolean("drc", false);
        if (!defaultDone) {
            // create the default rules once
            ProfileManager pm3 = ProfileManager.Holder.INSTANCE;
            // Each default rule is created only when the profiles it needs, found by their
            // localized names, exist.
            Profile loudProf = pm3.findProfileByName(appInstance.getString(2131887101));
            if (loudProf != null) {
                Profile defaultProf = pm3.getDefaultProfile();
                int htlIcon = IconCodec.toIconRes("htl");
                ProfileRule r5 = createRule(this.rules.size(), false, false);
                r5.name = appInstance.getString(2131887119);
                r5.iconRes = htlIcon;
                r5.startProfileId = loudProf.id;
                r5.dirty = true;
                r5.setEndProfile(defaultProf);
                // A time schedule condition from 23:00 to 07:00, as seconds of the day, with the
                // given 127 argument.
                TimeSchedulerCond vc = new TimeSchedulerCond(DurationFormatter.toSeconds(23, 0, 0), DurationFormatter.toSeconds(7, 0, 0), 127);
                r5.addCondition(vc);
                r5.dirty = true;
                r5.setEnabled(true);
                r5.save();
            }
            Profile silentProf = pm3.findProfileByName(appInstance.getString(2131887102));
            Profile normalProf = pm3.findProfileByName(appInstance.getString(2131887098));
            if (silentProf != null && normalProf != null) {
                int norIcon = IconCodec.toIconRes("nom");
                ProfileRule r6 = createRule(this.rules.size(), false, false);
                r6.name = appInstance.getString(2131887118);
                r6.iconRes = norIcon;
                r6.startProfileId = silentProf.id;
                r6.dirty = true;
                r6.setEndProfile(normalProf);
                // A battery level condition covering the full 0 to 100 range.
                BatteryLevelCond bc = new BatteryLevelCond(new BatteryLevelCond.Range(0, 100), false);
                r6.addCondition(bc);
                r6.dirty = true;
                r6.setEnabled(true);
                r6.save();
            }
            // The flag is committed even if neither rule was created because its profiles were
            // missing.
            JsonPrefs.Editor ed = dbStore.new Editor();
            ed.putBoolean("drc", true);
            ed.commit();
        }
        android.content.SharedPreferences appPrefs = appInstance.getSharedPreferences("rule_mgr_pref", 0);
        long now0 = appPrefs.getLong("lupdt", 0L);
        long now1 = System.currentTimeMillis();
        long thirtyDays = 2592000000L;
        // every 30 days, delete the stored files of rules that no longer exist
        if (now0 + thirtyDays < now1) {
            // The new timestamp is written before the cleanup runs, so a failed cleanup is not
            // retried until the next 30-day window.
            android.content.SharedPreferences.Editor ed = appPrefs.edit();
            ed.putLong("lupdt", now1);
            ed.apply();
            // Only rules that loaded are counted as used, so files whose content failed to load
            // fall under the filter as well.
            MutableScatterSet<Long> used = new MutableScatterSet<Long>();
            for (ProfileRule r : this.rules) {
                used.add(r.ruleId);
            }
            Set<Long> usedBox = used.asSet();
            CoreApp ctx9 = CoreApp.InstanceHolder.getInstance();
            String dbKey = "db";
            File dir = ctx9.getDir(dbKey, 0);
            if (dir.exists()) {
                if (dir.canRead()) {
                    // Every name the filter accepts in the app's "db" directory is deleted as a
                    // rule storage file.
                    RuleIdFilter uf = new RuleIdFilter(usedBox);
                    String[] files = JsonFileStore.listNames(dir, uf);
                    if (files != null) {
                        if (files.length > 0) {
                            String[] fnArr = files;
                            int _i = 0;
                            while (_i < fnArr.length) {
                                String fn = fnArr[_i];
                                LocalDbStorage st = new LocalDbStorage(ctx9, dbKey, fn);
                                st.delete();
                                _i++;
                            }
                            // A backup is requested only when at least one file was deleted.
                            LocalStorageBackupAgentSrvc.requestBackup(ctx9);
                            DiagnosticLog.logInfo(ctx9, fnArr.length + " rule files deleted");
                        }
                    }
                }
            }
        }
    }

    /**
     * The private "rule_mgr_pref" preferences that hold "rrids" and the "rst_" start times.
     */
    public static SharedPreferences getRulePrefs(android.content.Context context) {
        return context.getSharedPreferences("rule_mgr_pref", 0);
    }

    /**
     * Stops every running rule and clears its stored start time, then rebuilds alarms once at the
     * end instead of once per rule.
     */
    public final void clearRunningRules() {
        CoreApp appInstance = CoreApp.InstanceHolder.getInstance();
        int totalRunning = runningRuleIds.size();
        ArrayList<Long> hasRuleArray = new ArrayList<Long>();
        if (totalRunning > 0) {
            ArrayList<ProfileRule> allRules = copyRules(true, true);
            for (ProfileRule rule : allRules) {
                if (isRuleRunning(rule)) {
                    long ruleId = rule.ruleId;
                    // Each id is removed before stopRule, so a deleteOnStop rule can pass
                    // deleteRule's running check.
                    runningRuleIds.remove(Long.valueOf(ruleId));
                    hasRuleArray.add(Long.valueOf(ruleId));
                    AppStarter.start();
                    stopRule(rule);
                }
            }
        }
        // Saved even when nothing was running, so a stale "rrids" entry is cleared.
        saveRunningIds(appInstance);
        SharedPreferences prefs = getRulePrefs(appInstance);
        SharedPreferences.Editor ed = prefs.edit();
        // Only the ids stopped above are cleared. Start times of rules that were not running are
        // kept.
        synchronized (startTimes) {
            int lastItemIndex = 0;
            while (lastItemIndex < hasRuleArray.size()) {
                Long ruleId = hasRuleArray.get(lastItemIndex);
                startTimes.remove(ruleId.longValue());
                ed.remove("rst_" + ruleId);
                lastItemIndex++;
            }
        }
        ed.apply();
        // One alarm and receiver rebuild covers all the rules stopped above.
        updateAlarms();
    }
}
