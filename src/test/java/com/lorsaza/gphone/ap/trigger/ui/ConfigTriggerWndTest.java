package com.lorsaza.gphone.ap.trigger.ui;

import static org.junit.Assert.assertSame;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.lifecycle.LifecycleOwner;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import unnamed.PeriodicTrigger;
import unnamed.ProfileRule;
import unnamed.RuleManager;
import unnamed.RuleManagerTest;
import unnamed.TriggerBase;

/** The trigger settings window of a rule. */
@RunWith(RobolectricTestRunner.class)
public class ConfigTriggerWndTest {

    /** Opened for the "pod" type, the window sets the rule's periodic trigger, not a trigger of another kind listed before it. */
    @Test
    public void podTypeOpensThePeriodicTriggerOfTheRule() throws Exception {
        RuleManagerTest.freshManagers();
        ProfileRule rule = RuleManager.Holder.INSTANCE.createRule(0, false, false);
        rule.triggers.add(new TriggerBase() {
            @Override public JSONObject toJson() { return new JSONObject(); }
            @Override public String describe() { return "other"; }
            @Override public void appendDescription(Context context, StringBuilder result) { }
            @Override public PeriodicTrigger createAction(JSONObject json) { return null; }
            @Override public boolean isActive() { return false; }
            @Override public void reset() { }
            @Override public void showEditor(Context ctx, LifecycleOwner owner, View root, ProfileRule r) { }
        });
        PeriodicTrigger periodic = new PeriodicTrigger(60000L, 0L, false);
        rule.triggers.add(periodic);
        Intent config = new Intent().putExtra(ConfigTriggerWnd.ridExtraKey, rule.ruleId)
                .putExtra(ConfigTriggerWnd.triggerTypeExtraKey, "pod");
        ConfigTriggerWnd wnd = Robolectric.buildActivity(ConfigTriggerWnd.class, config).setup().get();
        assertSame(periodic, wnd.trigger);
    }
}
