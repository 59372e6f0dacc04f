package com.lorsaza.gphone.ap.trigger.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.lorsaza.gphone.ap.main.CoreApp;
import com.lorsaza.gphone.ap.trigger.condition.TimeSchedulerCond;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import unnamed.CountdownFragment;
import unnamed.DurationFormatter;
import unnamed.IntervalPickerFragment;
import unnamed.PeriodicTrigger;
import unnamed.Profile;
import unnamed.ProfileManager;
import unnamed.ProfileRule;
import unnamed.RuleManager;
import unnamed.RuleManagerTest;
import unnamed.TriggerBase;

/** Adding and setting a trigger of a rule; a due trigger runs the running rule's profile again. */
@RunWith(RobolectricTestRunner.class)
public class AddTriggersWndTest {

    @Before
    public void setUp() throws Exception {
        RuleManagerTest.freshManagers();
        androidx.preference.PreferenceManager.getDefaultSharedPreferences(CoreApp.InstanceHolder.getInstance())
                .edit().putBoolean("enable_rule", true).commit();
    }

    @Test
    public void addedTriggerFiringRerunsTheRule() throws Exception {
        RuleManager mgr = RuleManager.Holder.INSTANCE;
        Profile prof = ProfileManager.Holder.INSTANCE.createProfile(0);
        ProfileRule rule = mgr.createRule(0, false, false);
        rule.setStartProfile(prof);
        rule.addCondition(new TimeSchedulerCond(0, DurationFormatter.toSeconds(23, 59, 59), 127));

        Intent intent = new Intent().putExtra(AddTriggersWnd.RULE_ID_EXTRA, rule.ruleId);
        AddTriggersWnd wnd = Robolectric.buildActivity(AddTriggersWnd.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        ListView list = wnd.listFragment.getListView();
        Shadows.shadowOf(list).performItemClick(0);
        wnd.okButton.performClick();
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(wnd).getResultCode());
        assertEquals(1, rule.triggers.size());
        TriggerBase trigger = rule.triggers.get(0);
        assertTrue(trigger instanceof PeriodicTrigger);

        // set it in its window: every 30 minutes
        Intent config = new Intent().putExtra(ConfigTriggerWnd.ridExtraKey, rule.ruleId)
                .putExtra(ConfigTriggerWnd.triggerTypeExtraKey, "pod");
        ConfigTriggerWnd configWnd = Robolectric.buildActivity(ConfigTriggerWnd.class, config).setup().get();
        ShadowLooper.idleMainLooper();
        ((unnamed.IntervalPickerFragment) configWnd.getSupportFragmentManager().findFragmentByTag("trigger")).onTimeSet(0, 30, 0);
        assertEquals(30 * 60000L, ((PeriodicTrigger) trigger).intervalMs);
        rule.save();
        mgr.setRuleEnabled(rule, true);

        RuleManagerTest.checkRules();
        assertTrue(mgr.isRuleRunning(rule));
        assertFalse(trigger.isActive());

        // one interval later the trigger is due: the next check runs the rule again
        long interval = ((PeriodicTrigger) trigger).intervalMs;
        trigger.lastTriggerTime -= interval;
        assertTrue(trigger.isActive());
        RuleManagerTest.checkRules();

        assertFalse(trigger.isActive());
        assertTrue(mgr.isRuleRunning(rule));
        assertEquals(30 * 60000L, ((PeriodicTrigger) RuleManagerTest.reload().getRuleById(rule.ruleId).triggers.get(0)).intervalMs);
    }

    @Test
    public void intervalPickerShowsItsRangeLowToHigh() throws Exception {
        ProfileRule rule = RuleManager.Holder.INSTANCE.createRule(0, false, false);
        rule.triggers.add(new PeriodicTrigger());
        Intent config = new Intent().putExtra(ConfigTriggerWnd.ridExtraKey, rule.ruleId)
                .putExtra(ConfigTriggerWnd.triggerTypeExtraKey, "pod");
        ConfigTriggerWnd configWnd = Robolectric.buildActivity(ConfigTriggerWnd.class, config).setup().get();
        ShadowLooper.idleMainLooper();
        IntervalPickerFragment picker = (IntervalPickerFragment) configWnd.getSupportFragmentManager().findFragmentByTag("trigger");
        picker.pickerButton.performClick();
        ShadowLooper.idleMainLooper();
        CountdownFragment dialog = (CountdownFragment) picker.getChildFragmentManager().findFragmentByTag("HmsTimePickerDlgFrg");
        assertEquals("5s - 1d", dialog.titleView.getText().toString());
    }
}
