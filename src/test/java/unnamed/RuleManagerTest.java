package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;

import androidx.preference.PreferenceManager;

import com.lorsaza.gphone.ap.main.CoreApp;
import com.lorsaza.gphone.ap.trigger.condition.TimeSchedulerCond;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

/** Rules kept by RuleManager: saved as JSON and read back, and run by the rule check. */
@RunWith(RobolectricTestRunner.class)
public class RuleManagerTest {
    private Context ctx;
    private RuleManager mgr;

    @Before
    public void setUp() throws Exception {
        freshManagers();
        ctx = CoreApp.InstanceHolder.getInstance();
        PreferenceManager.getDefaultSharedPreferences(ctx).edit().putBoolean("enable_rule", true).commit();
        mgr = RuleManager.Holder.INSTANCE;
    }

    @Test
    public void makeRuleSurvivesReload() throws Exception {
        Profile prof = ProfileManager.Holder.INSTANCE.createProfile(0);
        ProfileRule rule = mgr.createRule(0, false, false);
        rule.name = "Night";
        rule.setStartProfile(prof);
        rule.addCondition(new TimeSchedulerCond(DurationFormatter.toSeconds(22, 0, 0), DurationFormatter.toSeconds(6, 0, 0), 127));
        rule.save();

        RuleManager rm = reload();
        ProfileRule back = rm.getRuleById(rule.ruleId);
        assertNotNull(back);
        assertEquals("Night", back.name);
        assertEquals(prof.id, back.startProfileId);
        assertTrue(back.conditions.get(0) instanceof TimeSchedulerCond);
    }

    @Test
    public void enableThenDisableRuleSurvivesReload() throws Exception {
        ProfileRule rule = mgr.createRule(0, false, false);
        mgr.setRuleEnabled(rule, true);
        assertTrue(reload().getRuleById(rule.ruleId).enabled);
        mgr.setRuleEnabled(rule, false);
        assertFalse(reload().getRuleById(rule.ruleId).enabled);
    }

    @Test
    public void ruleWhoseConditionsHoldActivatesItsProfile() {
        Profile prof = ProfileManager.Holder.INSTANCE.createProfile(0);
        ProfileRule rule = enabledRule(prof, new TimeSchedulerCond(0, DurationFormatter.toSeconds(23, 59, 59), 127));

        checkRules();

        assertTrue(mgr.isRuleRunning(rule));
        assertEquals(prof.id, ProfileManager.getLastActivatedProfile(ctx).id);
    }

    @Test
    public void ruleWhoseConditionsFailDoesNotRun() {
        Profile prof = ProfileManager.Holder.INSTANCE.createProfile(0);
        // no day of the week is set, so the schedule never holds
        ProfileRule rule = enabledRule(prof, new TimeSchedulerCond(0, DurationFormatter.toSeconds(23, 59, 59), 0));

        checkRules();

        assertFalse(mgr.isRuleRunning(rule));
        Profile last = ProfileManager.getLastActivatedProfile(ctx);
        assertTrue(last == null || last.id != prof.id);
    }

    @Test
    public void ruleStopsWhenItsConditionEndsAndActivatesItsEndProfile() {
        Intent battery = new Intent(Intent.ACTION_BATTERY_CHANGED);
        ctx.sendStickyBroadcast(battery.putExtra(android.os.BatteryManager.EXTRA_PLUGGED, android.os.BatteryManager.BATTERY_PLUGGED_USB));
        for (ProfileRule r : new java.util.ArrayList<>(mgr.getRules())) {
            mgr.setRuleEnabled(r, false);
        }
        Profile charging = ProfileManager.Holder.INSTANCE.createProfile(0);
        Profile after = ProfileManager.Holder.INSTANCE.createProfile(0);
        ProfileRule rule = mgr.createRule(0, false, false);
        rule.setEndProfile(after);
        rule = enabledRule(rule, charging, new ChargerCondition());
        checkRules();
        assertTrue(mgr.isRuleRunning(rule));
        assertEquals(charging.id, ProfileManager.getLastActivatedProfile(ctx).id);

        ctx.sendStickyBroadcast(battery.putExtra(android.os.BatteryManager.EXTRA_PLUGGED, 0));
        checkRules();

        assertFalse(mgr.isRuleRunning(rule));
        assertEquals(after.id, ProfileManager.getLastActivatedProfile(ctx).id);
    }

    @Test
    public void priorityAndFreeLimitDecideWhichMatchingRulesRun() {
        Profile prof = ProfileManager.Holder.INSTANCE.createProfile(0);
        TimeSchedulerCond always = new TimeSchedulerCond(0, DurationFormatter.toSeconds(23, 59, 59), 127);
        // placed first in the list, ahead of a fresh install's default rules
        ProfileRule[] made = new ProfileRule[4];
        for (int i = 0; i < made.length; i++) {
            made[i] = mgr.createRule(i, false, false);
            made[i].setStartProfile(prof);
            made[i].addCondition(always.fromJson(always.toJson()));
            made[i].save();
            mgr.setRuleEnabled(made[i], true);
        }
        made[1].ignorePriority = true;
        made[3].ignorePriority = true;

        checkRules();

        // with rule priority on, only the first matching rule runs, plus those ignoring priority;
        // without a licence nothing past the third place of the list runs
        assertTrue(mgr.isRuleRunning(made[0]));
        assertTrue(mgr.isRuleRunning(made[1]));
        assertFalse(mgr.isRuleRunning(made[2]));
        assertFalse(mgr.isRuleRunning(made[3]));
    }

    @Test
    public void runningOrReferencedRuleIsKeptAndDisablingStopsIt() {
        Profile prof = ProfileManager.Holder.INSTANCE.createProfile(0);
        for (ProfileRule r : new java.util.ArrayList<>(mgr.getRules())) {
            mgr.setRuleEnabled(r, false);
        }
        ProfileRule rule = enabledRule(prof, new TimeSchedulerCond(0, DurationFormatter.toSeconds(23, 59, 59), 127));
        checkRules();
        assertTrue(mgr.isRuleRunning(rule));
        assertFalse(mgr.deleteRule(rule));

        mgr.setRuleEnabled(rule, false);
        assertFalse(mgr.isRuleRunning(rule));
        assertFalse(rule.enabled);

        ProfileRule watcher = mgr.createRule(0, false, false);
        com.lorsaza.gphone.ap.trigger.condition.RuleStateCond state = new com.lorsaza.gphone.ap.trigger.condition.RuleStateCond();
        com.lorsaza.gphone.ap.trigger.condition.RuleStateCond.RuleState watched = new com.lorsaza.gphone.ap.trigger.condition.RuleStateCond.RuleState();
        watched.m_lId = rule.ruleId;
        state.m_oRuleStates.add(watched);
        watcher.addCondition(state);
        assertFalse(mgr.deleteRule(rule));

        assertTrue(mgr.deleteRule(watcher));
        assertTrue(mgr.deleteRule(rule));
        assertNull(mgr.getRuleById(rule.ruleId));
    }

    @Test
    public void badStoredRulesAreDropped() throws Exception {
        ProfileRule rule = mgr.createRule(0, false, false);
        org.json.JSONObject json = rule.toJson();
        // a stored rule under another id, or missing a required key, is not read
        assertNull(ProfileRule.fromJson(rule.ruleId + 1, json));
        org.json.JSONObject noConds = new org.json.JSONObject(json.toString());
        noConds.remove("cd");
        assertNull(ProfileRule.fromJson(rule.ruleId, noConds));
        // an unknown condition or trigger kind is skipped, the rest of the rule is kept
        org.json.JSONObject odd = new org.json.JSONObject(json.toString());
        odd.getJSONArray("cd").put(new org.json.JSONObject().put("t", "nope"));
        odd.getJSONArray("tg").put(new org.json.JSONObject().put("t", "nope"));
        ProfileRule read = ProfileRule.fromJson(rule.ruleId, odd);
        assertEquals(0, read.conditions.size());
        assertEquals(0, read.triggers.size());
        // an empty stored rule is dropped on load
        new LocalDbStorage(CoreApp.InstanceHolder.getInstance(), ProfileRule.ruleKey(rule.ruleId)).saveAsync(new org.json.JSONObject());
        assertNull(reload().getRuleById(rule.ruleId));
    }

    @Test
    public void everyKindOfConditionReadsBackAsWritten() {
        StringBuilder wrong = new StringBuilder();
        for (Condition kind : ConditionRegistry.getConditions(false)) {
            Condition made = kind.fromJson(null);
            String json = String.valueOf(made.toJson());
            Condition back = made.toJson() == null ? null : Condition.parse(made.toJson());
            String again = back == null ? null : String.valueOf(back.toJson());
            if (!json.equals(again)) {
                wrong.append(kind.getTypeKey()).append(": ").append(json).append(" -> ").append(again).append('\n');
            }
        }
        assertEquals("", wrong.toString());
    }

    @Test
    public void conditionsFollowTheDeviceState() {
        android.provider.Settings.Global.putInt(ctx.getContentResolver(), android.provider.Settings.Global.AIRPLANE_MODE_ON, 1);
        assertTrue(new AirplaneModeCondition(true).isSatisfied());
        assertFalse(new AirplaneModeCondition(false).isSatisfied());
        android.provider.Settings.Global.putInt(ctx.getContentResolver(), android.provider.Settings.Global.AIRPLANE_MODE_ON, 0);
        assertFalse(new AirplaneModeCondition(true).isSatisfied());

        Intent battery = new Intent(Intent.ACTION_BATTERY_CHANGED);
        ctx.sendStickyBroadcast(battery.putExtra(android.os.BatteryManager.EXTRA_PLUGGED, android.os.BatteryManager.BATTERY_PLUGGED_USB));
        assertTrue(new ChargerCondition(android.os.BatteryManager.BATTERY_PLUGGED_USB).isSatisfied());
        assertFalse(new ChargerCondition(android.os.BatteryManager.BATTERY_PLUGGED_AC).isSatisfied());
        assertFalse(new ChargerCondition(0).isSatisfied());
        ctx.sendStickyBroadcast(battery.putExtra(android.os.BatteryManager.EXTRA_PLUGGED, 0));
        assertTrue(new ChargerCondition(0).isSatisfied());

        android.os.PowerManager power = (android.os.PowerManager) ctx.getSystemService(Context.POWER_SERVICE);
        Shadows.shadowOf(power).turnScreenOn(false);
        assertTrue(new ScreenOnOffCondition(0x11).isSatisfied());
        assertFalse(new ScreenOnOffCondition(0x12).isSatisfied());
        Shadows.shadowOf(power).turnScreenOn(true);
        assertTrue(new ScreenOnOffCondition(0x12).isSatisfied());
    }

    private ProfileRule enabledRule(Profile prof, Condition cond) {
        return enabledRule(mgr.createRule(0, false, false), prof, cond);
    }

    private ProfileRule enabledRule(ProfileRule rule, Profile prof, Condition cond) {
        rule.setStartProfile(prof);
        rule.addCondition(cond);
        rule.save();
        mgr.setRuleEnabled(rule, true);
        return rule;
    }

    /**
     * Fresh managers over this test's data folder (see ProfileManagerTest.freshManagers); the
     * holders are loaded first so their own start cannot replace the fresh ones later.
     */
    public static void freshManagers() throws Exception {
        if (ProfileManager.Holder.INSTANCE != null && RuleManager.Holder.INSTANCE != null) {
            ProfileManagerTest.settle();
        }
        ProfileManagerTest.renew(ProfileManager.Holder.class, new ProfileManager());
        ProfileManagerTest.settle();
        ProfileManagerTest.renew(RuleManager.Holder.class, new RuleManager());
        ProfileManagerTest.settle();
    }

    /** A fresh RuleManager reading what the last one wrote, as the app's next start would. */
    public static RuleManager reload() throws InterruptedException {
        ProfileManagerTest.settle();
        return new RuleManager();
    }

    /** Asks for the rule check as the app does after a change, and lets it run to its end. */
    public static void checkRules() {
        RuleManager.scheduleCommand();
        for (int i = 0; i < 3; i++) {
            ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
            Shadows.shadowOf(CmdScheduler.CmdHandler.getInstance().getLooper()).idle();
        }
        ShadowLooper.idleMainLooper();
    }
}
