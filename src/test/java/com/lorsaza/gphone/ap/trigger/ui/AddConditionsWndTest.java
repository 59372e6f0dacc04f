package com.lorsaza.gphone.ap.trigger.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import unnamed.Condition;
import unnamed.ConditionRegistry;
import unnamed.ProfileRule;
import unnamed.RuleManager;
import unnamed.RuleManagerTest;

/** Adding conditions of every kind to a rule from the condition list, then setting each one. */
@RunWith(RobolectricTestRunner.class)
public class AddConditionsWndTest {

    @Before
    public void setUp() throws Exception {
        RuleManagerTest.freshManagers();
    }

    private static List<String> kinds(List<Condition> conds) {
        List<String> keys = new ArrayList<>();
        for (Condition c : conds) {
            keys.add(c.getTypeKey());
        }
        return keys;
    }

    @Test
    public void addEveryKindOfConditionSurvivesReload() throws Exception {
        ProfileRule rule = RuleManager.Holder.INSTANCE.createRule(0, false, false);
        Intent intent = new Intent().putExtra(AddConditionsWnd.RULE_ID_EXTRA, rule.ruleId);
        AddConditionsWnd wnd = Robolectric.buildActivity(AddConditionsWnd.class, intent).setup().get();
        ShadowLooper.idleMainLooper();

        ListView list = wnd.listFragment.getListView();
        int count = list.getAdapter().getCount();
        assertEquals(ConditionRegistry.conditions.size(), count);
        // kinds the device can't serve (no Bluetooth or phone under the test host) stay unchecked
        for (int i = 0; i < count; i++) {
            Shadows.shadowOf(list).performItemClick(i);
        }
        wnd.okButton.performClick();

        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(wnd).getResultCode());
        assertEquals(kinds(ConditionRegistry.getConditions(true)), kinds(rule.conditions));
        rule.dirty = true;
        rule.save();
        ProfileRule back = RuleManagerTest.reload().getRuleById(rule.ruleId);
        assertEquals(kinds(rule.conditions), kinds(back.conditions));
    }

    /** The toolbar's Search in the condition and trigger lists narrows each list to the titles it matches. */
    @Test
    public void searchNarrowsConditionAndTriggerLists() {
        ProfileRule rule = RuleManager.Holder.INSTANCE.createRule(0, false, false);
        Intent intent = new Intent().putExtra(AddConditionsWnd.RULE_ID_EXTRA, rule.ruleId).putExtra(AddTriggersWnd.RULE_ID_EXTRA, rule.ruleId);
        AddConditionsWnd conds = Robolectric.buildActivity(AddConditionsWnd.class, intent).setup().get();
        assertEquals("[Charger connected]", search(conds, conds.listFragment.getListView(), "charg"));
        AddTriggersWnd triggers = Robolectric.buildActivity(AddTriggersWnd.class, intent).setup().get();
        assertEquals("[]", search(triggers, triggers.listFragment.getListView(), "charg"));    // the list held Periodic only
    }

    private static String search(com.lorsaza.gphone.base.gab.wnd.blBaseGgFrgWnd wnd, ListView list, String query) {
        ShadowLooper.idleMainLooper();
        android.view.MenuItem item = wnd.GetMainToolbar().getMenu().findItem(com.lorsaza.gphone.ap.R.id.search);
        item.expandActionView();
        ((androidx.appcompat.widget.SearchView) item.getActionView()).setQuery(query, false);
        ShadowLooper.idleMainLooper();
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getCount(); i++) {
            Object o = list.getItemAtPosition(i);
            titles.add(o instanceof Condition ? ((Condition) o).getTitle() : ((unnamed.TriggerBase) o).describe());
        }
        return titles.toString();
    }

    /** Kinds set in a window of their own; the others are set on their row in the rule editor. */
    private static final List<String> WINDOW_KINDS = java.util.Arrays.asList(
            "scd", "srs", "wfc", "btc", "ctc", "lcc", "cde", "tec", "oac", "noty", "nwf", "nbt", "btl", "vlc",
            "nfct", "monc", "pfs", "rls");

    @Test
    public void setEachKindOfCondition() throws Exception {
        ProfileRule rule = RuleManager.Holder.INSTANCE.createRule(0, false, false);
        for (Condition c : ConditionRegistry.getConditions(false)) {
            rule.addCondition(c.fromJson(null));
        }
        EditRuleWnd editor = Robolectric.buildActivity(EditRuleWnd.class,
                new Intent().putExtra(EditRuleWnd.KEY_RULE_ID, rule.ruleId)).setup().get();
        ShadowLooper.idleMainLooper();
        for (int i = 0; i < rule.conditions.size(); i++) {
            Condition cond = rule.conditions.get(i);
            String kind = cond.getTypeKey();
            try {
                assertNotNull(kind, editor.adapter.getView(i, null, editor.listView));
                if (!WINDOW_KINDS.contains(kind)) {
                    continue;
                }
                Intent intent = new Intent()
                        .putExtra(ConfigConditionWnd.ridExtraKey, rule.ruleId)
                        .putExtra(ConfigConditionWnd.condIndexExtraKey, i);
                ConfigConditionWnd wnd = Robolectric.buildActivity(ConfigConditionWnd.class, intent).setup().get();
                ShadowLooper.idleMainLooper();
                assertFalse(kind, wnd.isFinishing());
                assertNotNull(kind, wnd.getSupportFragmentManager().findFragmentByTag("cond"));
            } catch (RuntimeException e) {
                throw new AssertionError("condition " + kind, e);
            }
        }
    }

    @Test
    public void tapOnAConditionRowChecksIt() throws Exception {
        ProfileRule rule = RuleManager.Holder.INSTANCE.createRule(0, false, false);
        Intent intent = new Intent().putExtra(AddConditionsWnd.RULE_ID_EXTRA, rule.ruleId);
        AddConditionsWnd wnd = Robolectric.buildActivity(AddConditionsWnd.class, intent).setup().get();
        EditRuleWndTest.tap(wnd.listFragment.getListView(), 0);
        assertTrue(wnd.okButton.isEnabled());
    }
}
