package unnamed;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import androidx.collection.MutableLongSet;
import androidx.collection.MutableObjectIntMap;
import androidx.preference.PreferenceManager;

import com.lorsaza.gphone.ap.main.CoreApp;
import com.lorsaza.gphone.ap.wnd.PrefWnd;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Decodes scheduler intents by action and runs profiles and rules on a dedicated handler thread.
 */
public final class CmdScheduler {
    public static TimedWakeLock scheduler;
    public static final String ACTION_RUN;
    public static final String ACTION_RESUME;
    public static final String ACTION_STOP;
    public static final String ACTION_SET_ENABLED;
    public static final String ACTION_CHECK_RUN;
    public static final String ACTION_STOP_ALL;

    static {
        String name = CmdScheduler.class.getName();
        ACTION_RUN = InstallerExtractor.concat(name, ".RunProfile");
        ACTION_RESUME = InstallerExtractor.concat(name, ".ResumeProfile");
        ACTION_STOP = InstallerExtractor.concat(name, ".StopProfile");
        ACTION_SET_ENABLED = InstallerExtractor.concat(name, ".SetRuleEnabled");
        ACTION_CHECK_RUN = InstallerExtractor.concat(name, ".CheckAndRunRules");
        ACTION_STOP_ALL = InstallerExtractor.concat(name, ".StopAllRunningRules");
    }

    public static void dispatchAction(CoreApp context, Intent keepInside) {
        if (keepInside != null) {
            String keepReferenceAfterThisCall = keepInside.getAction();
            if (!TextUtils.isEmpty(keepReferenceAfterThisCall)) {
                if (keepReferenceAfterThisCall.equals(ACTION_RUN)) {
                    String profileJsonString = keepInside.getStringExtra("prof");
                    Profile setGroup = null;
                    // A missing or bad profile JSON leaves the profile null, so the intent is
                    // ignored.
                    if (!(TextUtils.isEmpty(profileJsonString) || TextUtils.isEmpty(profileJsonString))) {
                        try {
                            JSONObject genericJsonObject = new JSONObject(profileJsonString);
                            setGroup = Profile.fromJson(genericJsonObject.getLong("id"), genericJsonObject);
                        } catch (Exception e) {
                        }
                    }
                    if (setGroup != null) {
                        setGroup.run(context, keepInside.getLongExtra("id", 0L));
                        return;
                    }
                } else if (keepReferenceAfterThisCall.equals(ACTION_RESUME)) {
                    String profileJsonString = keepInside.getStringExtra("prof");
                    Profile setGroup = null;
                    if (!(TextUtils.isEmpty(profileJsonString) || TextUtils.isEmpty(profileJsonString))) {
                        try {
                            JSONObject genericJsonObject = new JSONObject(profileJsonString);
                            setGroup = Profile.fromJson(genericJsonObject.getLong("id"), genericJsonObject);
                        } catch (Exception e) {
                        }
                    }
                    if (setGroup != null) {
                        // The id extra is read but not used; resume receives only the context.
                        keepInside.getLongExtra("id", 0L);
                        setGroup.resume(context);
                        return;
                    }
                } else if (keepReferenceAfterThisCall.equals(ACTION_STOP)) {
                    String profileJsonString = keepInside.getStringExtra("prof");
                    Profile profileFromJson = null;
                    if (!(TextUtils.isEmpty(profileJsonString) || TextUtils.isEmpty(profileJsonString))) {
                        try {
                            JSONObject o = new JSONObject(profileJsonString);
                            profileFromJson = Profile.fromJson(o.getLong("id"), o);
                        } catch (Exception e) {
                        }
                    }
                    if (profileFromJson != null) {
                        keepInside.getLongExtra("id", 0L);
                        profileFromJson.stop(context);
                        return;
                    }
                } else if (keepReferenceAfterThisCall.equals(ACTION_SET_ENABLED)) {
                    long ruleId = keepInside.getLongExtra("id", 0L);
                    CoreApp.InstanceHolder.getInstance();
                    RuleManager ruleManager = RuleManager.Holder.INSTANCE;
                    ProfileRule rule = ruleManager.getRuleById(ruleId);
                    if (rule != null) {
                        ruleManager.setRuleEnabled(rule, keepInside.getBooleanExtra("ea", false));
                        return;
                    }
                } else if (keepReferenceAfterThisCall.equals(ACTION_CHECK_RUN)) {
                    // The wake lock is skipped in power saving mode. It is created once and lasts
                    // 60 seconds.
                    if (!DeviceUtil.isPowerSaving()) {
                        if (scheduler == null) {
                            scheduler = new TimedWakeLock(60000L, "CmdScheduler");
                        }
                        scheduler.acquire();
                    }
                    CoreApp.InstanceHolder.getInstance();
                    RuleManager ruleManager = RuleManager.Holder.INSTANCE;
                    CoreApp coreApp = CoreApp.InstanceHolder.getInstance();
                    if (PrefWnd.isEnableRule(coreApp)) {
                        // Profiles and rules are loaded by the managers' constructors (the
                        // Holder.INSTANCE reads above), so nothing is reloaded here.
                        MutableLongSet idsToBypass = new MutableLongSet();
                        SharedPreferences pref = coreApp.getSharedPreferences("rule_mgr_pref", 0);
                        Collection<Long> runningRuleIds = new LinkedList<>();
                        LinkedList<Long> idList = new LinkedList<>();
                        // Stored running rule ids skip their start action; bad JSON keeps the ids
                        // parsed before the error.
                        String extra = pref.getString("rrids", null);
                        if (extra != null) {
                            try {
                                JSONArray jsonArr = new JSONArray(extra);
                                int size = jsonArr.length();
                                for (int i = 0; i < size; i++) {
                                    idList.add(jsonArr.optLong(i));
                                }
                            } catch (JSONException e) {
                            }
                            runningRuleIds = idList;
                        }
                        for (Long id : runningRuleIds) {
                            idsToBypass.add(id.longValue());
                        }
                        boolean priority = PreferenceManager.getDefaultSharedPreferences(coreApp).getBoolean("rule_priority", true);
                        List<ProfileRule> candidateRules = new ArrayList<>();
                        List<ProfileRule> otherRules = new ArrayList<>();
                        int limit;
                        ArrayList allRules;
                        synchronized (ruleManager.rules) {
                            limit = ruleManager.getProRuleLimit();
                            allRules = ruleManager.copyRules(true, true);
                        }
                        int size = allRules.size();
                        // i counts every rule, so rules past the pro limit by list position go to
                        // otherRules even if disabled rules came before them.
                        int i = 0;
                        for (int index = 0; index < size; index++) {
                            ProfileRule rule = (ProfileRule) allRules.get(index);
                            i++;
                            if (rule.enabled && !rule.editing) {
                                // With priority on, once one rule matches, later
                                // non-ignorePriority rules are treated as not matching.
                                if (!priority || rule.ignorePriority || candidateRules.size() == 0) {
                                    if (i > limit) {
                                        otherRules.add(rule);
                                    } else if (rule.matchesConditions()) {
                                        candidateRules.add(rule);
                                    } else {
                                        otherRules.add(rule);
                                    }
                                } else {
                                    otherRules.add(rule);
                                }
                            }
                        }
                        boolean removed = false;
                        // Running non-candidates are cancelled; stopped ones marked deleteOnStop
                        // are deleted.
                        for (ProfileRule rule : otherRules) {
                            if (ruleManager.isRuleRunning(rule)) {
                                ruleManager.cancelRule(rule);
                            } else if (rule.deleteOnStop && ruleManager.deleteRule(rule)) {
                                removed = true;
                            }
                        }
                        if (removed) {
                            AppStarter.start();
                        }
                        boolean started = false;
                        candidates:
                        for (int k = candidateRules.size() - 1; k >= 0; k--) {
                            ProfileRule rule = candidateRules.get(k);
                            if (ruleManager.isRuleRunning(rule)) {
                                List<TriggerBase> triggers = rule.triggers;
                                if (triggers.size() != 0) {
                                    Iterator<TriggerBase> it = triggers.iterator();
                                    // Skips running rules with no active trigger; the first active
                                    // trigger ends the search.
                                    do {
                                        if (!it.hasNext()) {
                                            continue candidates;
                                        }
                                    } while (!it.next().isActive());
                                    // A running rule with an active trigger is run again.
                                    if (!ruleManager.isRuleRunning(rule) || !rule.enabled || rule.editing) {
                                        continue;
                                    }
                                    RuleManager.runRule(rule, false, true);
                                }
                            } else if (ruleManager.startRule(rule, idsToBypass.contains(rule.ruleId))) {
                                started = true;
                            }
                        }
                        if (started) {
                            AppStarter.start();
                        }
                    }
                    ProfileManager.runDueTasks();
                    ruleManager.updateAlarms();
                    boolean clearDone = NfcHelper.NfcTag.clear();
                    // Both calls run, so each one's side effect happens even when the other is
                    // true.
                    if (SysUtil.consumePending() || clearDone) {
                        RuleManager.RuleHandler ruleHandler = RuleManager.RuleHandler.Holder.INSTANCE;
                        CoreApp.InstanceHolder.getInstance();
                        if (!DeviceUtil.isPowerSaving()) {
                            if (ruleHandler.timer == null) {
                                ruleHandler.timer = new TimedWakeLock(10000L, "RuleManager");
                            }
                            ruleHandler.timer.acquire();
                        }
                        // Message 101 goes to the rule handler after 3 seconds while a 10 second
                        // wake lock is held.
                        HandlerUtils.postAsyncDelayed(ruleHandler, 101, 3000L);
                    }
                    // Released even when the wake lock was not acquired because of power saving.
                    TimedWakeLock timedWakeLock2 = scheduler;
                    if (timedWakeLock2 != null) {
                        timedWakeLock2.release();
                    }
                } else if (keepReferenceAfterThisCall.equals(ACTION_STOP_ALL)) {
                    CoreApp.InstanceHolder.getInstance();
                    RuleManager.Holder.INSTANCE.clearRunningRules();
                }
            }
        }
    }

    public static boolean post(Intent intent) {
        // Only known actions are queued; 0 means unknown and the intent is dropped.
        int what = CmdHandler.getActionCode(intent.getAction());
        if (what > 0) {
            synchronized (CmdHandler.class) {
                Handler handler = CmdHandler.getInstance();
                // Moves the delayed wake-lock release to 3 seconds after this latest command.
                handler.removeMessages(1);
                Message msg = Message.obtain(handler, what, intent);
                msg.setAsynchronous(true);
                handler.sendMessageDelayed(msg, 0L);
                HandlerUtils.postAsyncDelayed(handler, 1, 3000L);
                return true;
            }
        }
        return false;
    }

    public static final class CmdHandler extends Handler {
        public static volatile MutableObjectIntMap<String> ACTION_CODES;
        public static volatile CmdHandler instance;

        public static int getActionCode(String action) {
            if (ACTION_CODES == null) {
                synchronized (CmdHandler.class) {
                    if (ACTION_CODES == null) {
                        // Codes 100 to 105 must stay above 1, because 1 is the release message.
                        ACTION_CODES = new MutableObjectIntMap<>(6);
                        ACTION_CODES.set(CmdScheduler.ACTION_CHECK_RUN, 104);
                        ACTION_CODES.set(CmdScheduler.ACTION_RUN, 100);
                        ACTION_CODES.set(CmdScheduler.ACTION_STOP, 102);
                        ACTION_CODES.set(CmdScheduler.ACTION_STOP_ALL, 105);
                        ACTION_CODES.set(CmdScheduler.ACTION_RESUME, 101);
                        ACTION_CODES.set(CmdScheduler.ACTION_SET_ENABLED, 103);
                    }
                }
            }
            if (ACTION_CODES != null && !TextUtils.isEmpty(action)) {
                synchronized (CmdHandler.class) {
                    // Unknown actions return -1 from the map and become 0 here.
                    int code = ACTION_CODES.getOrDefault(action, -1);
                    if (code != -1) {
                        return code;
                    }
                }
            }
            return 0;
        }

        public static CmdHandler getInstance() {
            if (instance == null) {
                synchronized (CmdHandler.class) {
                    if (instance == null) {
                        HandlerThread handlerThread = new HandlerThread("CmdSchdSrvcHandler");
                        handlerThread.start();
                        instance = new CmdHandler(handlerThread.getLooper());
                    }
                }
            }
            return instance;
        }

        @Override
        public final void handleMessage(Message msg) {
            // Message 1 only releases the scheduler wake lock; all other messages carry an intent.
            if (msg.what == 1) {
                if (instance != null) {
                    synchronized (CmdHandler.class) {
                        TimedWakeLock timedWakeLock = CmdScheduler.scheduler;
                        if (timedWakeLock != null) {
                            timedWakeLock.release();
                        }
                        return;
                    }
                }
                return;
            }
            CmdScheduler.dispatchAction(CoreApp.InstanceHolder.getInstance(), (Intent) msg.obj);
        }

        public CmdHandler(Looper looper) {
            super(looper);
        }
    }
}
