package com.lorsaza.gphone.ap.trigger.ui;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.lorsaza.gphone.ap.R;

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
import unnamed.ProfileManagerTest;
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

        ProfileManagerTest.settle();    // the windows save the rule off the main thread
        JSONArray saved = new LocalDbStorage(CoreApp.InstanceHolder.getInstance(), ProfileRule.ruleKey(rule.ruleId))
                .load().getJSONArray("tg");
        assertEquals(120000L, saved.getJSONObject(0).getLong("int"));
        assertEquals(60000L, saved.getJSONObject(1).getLong("int"));
    }

    @Test
    public void triggerRowOpensItsIntervalPicker() throws Exception {
        RuleManagerTest.freshManagers();
        ProfileRule rule = RuleManager.Holder.INSTANCE.createRule(0, false, false);
        PeriodicTrigger trigger = new PeriodicTrigger(60000L, 0L, false);
        rule.triggers.add(trigger);
        Intent edit = new Intent().putExtra(EditTriggersWnd.EXTRA_TRIGGER_ID, rule.ruleId);
        EditTriggersWnd wnd = Robolectric.buildActivity(EditTriggersWnd.class, edit).setup().get();
        ShadowLooper.idleMainLooper();
        int pos = wnd.listView.getHeaderViewsCount();
        wnd.listView.performItemClick(wnd.listView.getAdapter().getView(pos, null, wnd.listView), pos, 0);
        Intent open = Shadows.shadowOf(wnd).getNextStartedActivity();
        assertEquals(ConfigTriggerWnd.class.getName(), open.getComponent().getClassName());

        ActivityController<ConfigTriggerWnd> cfg = Robolectric.buildActivity(ConfigTriggerWnd.class, open).setup();
        Fragment picker = cfg.get().getSupportFragmentManager().findFragmentByTag("trigger");
        picker.requireView().findViewById(R.id.interval_picker_btn).performClick();
        ShadowLooper.idleMainLooper();
        View timer = picker.getChildFragmentManager().findFragmentByTag("HmsTimePickerDlgFrg").getView();
        // 1:00 is shown; three deletes clear it, then 1, 3, 0 give 1:30
        for (int id : new int[] {R.id.delete, R.id.delete, R.id.delete, R.id.num_1, R.id.num_3, R.id.num_0, R.id.yes}) {
            timer.findViewById(id).performClick();
        }
        assertEquals("3", ((TextView) timer.findViewById(R.id.digit_4)).getText().toString());
        cfg.pause().stop().destroy();
        assertEquals(90000L, trigger.intervalMs);
    }
}
