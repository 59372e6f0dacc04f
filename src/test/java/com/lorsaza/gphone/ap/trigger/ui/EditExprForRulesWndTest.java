package com.lorsaza.gphone.ap.trigger.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.lorsaza.gphone.ap.main.CoreApp;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import unnamed.ChargerCondition;
import unnamed.Features;
import unnamed.LocalDbStorage;
import unnamed.ProfileRule;
import unnamed.RuleManager;

/** The rule expression screen: typing an expression over a rule's conditions, checked as typed. */
@RunWith(RobolectricTestRunner.class)
public class EditExprForRulesWndTest {

    private ActivityController<EditExprForRulesWnd> open(ProfileRule rule) {
        Intent intent = new Intent().putExtra(EditExprForRulesWnd.EXTRA_RULE_ID, rule.ruleId);
        ActivityController<EditExprForRulesWnd> c = Robolectric.buildActivity(EditExprForRulesWnd.class, intent).setup();
        ShadowLooper.idleMainLooper();
        return c;
    }

    private static ProfileRule ruleWithTwoConditions() {
        ProfileRule rule = RuleManager.Holder.INSTANCE.createRule(0, false, false);
        rule.addCondition(new ChargerCondition(0));
        rule.addCondition(new ChargerCondition());
        return rule;
    }

    private static void type(EditExprForRulesWnd wnd, String text) {
        wnd.expressionField.editText.setText(text);
        wnd.actionButton.performClick();
    }

    private static String error(EditExprForRulesWnd wnd) {
        CharSequence e = wnd.expressionField.inputLayout.getError();
        return e == null ? null : e.toString();
    }

    @Test
    public void typedExpressionIsCheckedAndSaved() throws Exception {
        ProfileRule rule = ruleWithTwoConditions();
        ActivityController<EditExprForRulesWnd> c = open(rule);
        EditExprForRulesWnd wnd = c.get();
        assertEquals("c1 AND c2", wnd.expressionField.getText().toString());

        wnd.nameField.checkBox.setChecked(true);
        type(wnd, "c1 AND NOT (c2 == TRUE)");
        assertNull(error(wnd));
        assertEquals("OK", wnd.statusText.getText().toString());
        assertFalse(wnd.backPressedCallback.isEnabled());

        c.pause();
        // the rule as stored, read back the way RuleManager loads it
        ProfileRule saved = null;
        for (int i = 0; i < 3000 && (saved == null || !saved.useExpression); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
            JSONObject json = new LocalDbStorage(CoreApp.InstanceHolder.getInstance(), ProfileRule.ruleKey(rule.ruleId)).load();
            saved = json == null ? null : ProfileRule.fromJson(rule.ruleId, json);
        }
        assertTrue(saved.useExpression);
        assertEquals("c1 AND NOT (c2 == TRUE)", saved.expression);
        assertEquals(2, saved.conditions.size());
    }

    @Test
    public void licensedUserSetsTheExpressionFromTheRuleEditor() {
        ProfileRule rule = ruleWithTwoConditions();
        Intent edit = new Intent().putExtra(EditRuleWnd.KEY_RULE_ID, rule.ruleId).putExtra(EditRuleWnd.KEY_IS_NEW, false);
        ActivityController<EditRuleWnd> ruleCtl = Robolectric.buildActivity(EditRuleWnd.class, edit).setup();
        Features.instance.licenseActive.set(true); // each window's resume re-checks billing (unpaid here)
        ruleCtl.get().exitSection.itemView.performClick();
        Intent open = Shadows.shadowOf(ruleCtl.get()).getNextStartedActivity();
        ActivityController<EditExprForRulesWnd> c = Robolectric.buildActivity(EditExprForRulesWnd.class, open).setup();
        EditExprForRulesWnd wnd = c.get();
        assertEquals("Check", wnd.actionButton.getText().toString());
        wnd.nameField.checkBox.performClick();
        type(wnd, "c1 OR c2");
        assertEquals("OK", wnd.statusText.getText().toString());
        wnd.getOnBackPressedDispatcher().onBackPressed();
        assertTrue(wnd.isFinishing());
        c.pause().stop().destroy();

        ruleCtl.pause().stop();
        Shadows.shadowOf(ruleCtl.get()).receiveResult(open, Shadows.shadowOf(wnd).getResultCode(), null);
        ruleCtl.restart().resume();
        assertTrue(ruleCtl.get().exitSection.checkBox.isChecked());
        Features.instance.licenseActive.set(true);
        assertTrue(rule.matchesConditions()); // c1 holds, c2 not: the expression decides
    }

    @Test
    public void enableBoxSwitchesTheExpressionOnAndOff() {
        EditExprForRulesWnd wnd = open(ruleWithTwoConditions()).get();
        EditRuleWndTest.touch(wnd.nameField.checkBox);
        assertTrue(wnd.actionButton.isEnabled());
        EditRuleWndTest.touch(wnd.nameField.checkBox);
        assertFalse(wnd.actionButton.isEnabled());
    }

    @Test
    public void wrongExpressionIsRefusedWithItsMessage() {
        EditExprForRulesWnd wnd = open(ruleWithTwoConditions()).get();
        wnd.nameField.checkBox.setChecked(true);

        type(wnd, "c1 AND c3");
        assertEquals("Unknown variable: c3", error(wnd));
        assertEquals("The expression is invalid", wnd.statusText.getText().toString());
        assertTrue(wnd.backPressedCallback.isEnabled());

        type(wnd, "c1 OR c1");
        assertEquals("Missing: c2", error(wnd));
        type(wnd, "c1 > c2");
        assertEquals("Operator not allowed: >", error(wnd));
        type(wnd, "c1 AND abs(c2)");
        assertEquals("Not allowed here: abs", error(wnd));
        type(wnd, "c1 AND (c2");
        assertEquals("Unexpected end of the expression", error(wnd));

        // as typed (no button): back is held and pressing it shows why
        wnd.expressionField.editText.setText("c1 AND c2 OR");
        assertTrue(wnd.backPressedCallback.isEnabled());
        wnd.getOnBackPressedDispatcher().onBackPressed();
        assertFalse(wnd.isFinishing());
        assertEquals("Unexpected ) at 13", error(wnd)); // position in "(" + expression + ")==TRUE"

        // switched off, the expression is not in use and back is let through
        wnd.nameField.checkBox.setChecked(false);
        assertFalse(wnd.backPressedCallback.isEnabled());
    }
}
