package com.lorsaza.gphone.ap.trigger.ui;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.lorsaza.gphone.ap.main.CoreApp;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import unnamed.LocalDbStorage;
import unnamed.PeriodicTrigger;
import unnamed.ProfileRule;
import unnamed.RuleManager;
import unnamed.RuleManagerTest;

/** Triggers of a rule, reordered by dragging in the list the rule editor opens. */
@RunWith(RobolectricTestRunner.class)
public class EditTriggersWndTest {

    @Test
    public void draggedTriggerOrderIsSaved() throws Exception {
        RuleManagerTest.freshManagers();
        ProfileRule rule = RuleManager.Holder.INSTANCE.createRule(0, false, false);
        rule.triggers.add(new PeriodicTrigger(60000L, 0L, false));
        rule.triggers.add(new PeriodicTrigger(120000L, 0L, false));
        Intent edit = new Intent().putExtra(EditRuleWnd.KEY_RULE_ID, rule.ruleId).putExtra(EditRuleWnd.KEY_IS_NEW, false);
        ActivityController<EditRuleWnd> ruleCtl = Robolectric.buildActivity(EditRuleWnd.class, edit).setup();
        ShadowLooper.idleMainLooper();

        ruleCtl.get().onRulesChanged();    // the options dialog's trigger row
        Intent open = Shadows.shadowOf(ruleCtl.get()).getNextStartedActivity();
        ActivityController<EditTriggersWnd> ctl = Robolectric.buildActivity(EditTriggersWnd.class, open).setup();
        ctl.get().listView.moveItem(0, 1);
        ctl.pause().stop().destroy();
        ruleCtl.pause().stop().destroy();

        JSONArray saved = new LocalDbStorage(CoreApp.InstanceHolder.getInstance(), ProfileRule.ruleKey(rule.ruleId))
                .load().getJSONArray("tg");
        assertEquals(120000L, saved.getJSONObject(0).getLong("int"));
        assertEquals(60000L, saved.getJSONObject(1).getLong("int"));
    }
}
