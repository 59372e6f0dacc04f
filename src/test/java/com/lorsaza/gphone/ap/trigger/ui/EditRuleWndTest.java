package com.lorsaza.gphone.ap.trigger.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import com.lorsaza.gphone.ap.trigger.condition.TimeSchedulerCond;

import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import unnamed.ChargerCondition;
import unnamed.Profile;
import unnamed.ProfileManager;
import unnamed.ProfileRule;
import unnamed.RuleManager;
import unnamed.RuleManagerTest;

/** The rule editor: naming a rule, picking its profile, adding conditions, deleting it, granting what it needs. */
@RunWith(RobolectricTestRunner.class)
public class EditRuleWndTest {

    @Before
    public void setUp() throws Exception {
        RuleManagerTest.freshManagers();
    }

    private static ActivityController<EditRuleWnd> open(ProfileRule rule, boolean isNew) {
        Intent intent = new Intent().putExtra(EditRuleWnd.KEY_RULE_ID, rule.ruleId).putExtra(EditRuleWnd.KEY_IS_NEW, isNew);
        ActivityController<EditRuleWnd> c = Robolectric.buildActivity(EditRuleWnd.class, intent).setup();
        ShadowLooper.idleMainLooper();
        return c;
    }

    @Test
    public void editRuleNameProfileAndConditionsSurvivesReload() throws Exception {
        ProfileRule rule = RuleManager.Holder.INSTANCE.createRule(0, false, false);
        ActivityController<EditRuleWnd> c = open(rule, true);
        EditRuleWnd wnd = c.get();

        wnd.nameSection.editText.setText("At desk");
        Profile pick = wnd.conditionOptions.get(1);
        Bundle chosen = new Bundle();
        chosen.putInt("pos", 1);
        wnd.conditionPicker.onRestoreState(chosen);
        // the add button opens the condition list; its result adds a charger condition
        wnd.findViewById(com.lorsaza.gphone.ap.R.id.fab).performClick();
        Intent add = Shadows.shadowOf(wnd).getNextStartedActivity();
        assertEquals(AddConditionsWnd.class.getName(), add.getComponent().getClassName());
        rule.addCondition(new ChargerCondition());
        Shadows.shadowOf(wnd).receiveResult(add, android.app.Activity.RESULT_OK, new Intent());
        assertEquals(1, wnd.adapter.getCount());

        c.pause().stop().destroy();
        ProfileRule back = RuleManagerTest.reload().getRuleById(rule.ruleId);
        assertEquals("At desk", back.name);
        assertEquals(pick.id, back.startProfileId);
        assertTrue(back.conditions.get(0) instanceof ChargerCondition);
    }

    @Test
    public void deleteRuleFromItsEditor() throws Exception {
        ProfileRule rule = RuleManager.Holder.INSTANCE.createRule(0, false, false);
        EditRuleWnd wnd = open(rule, false).get();

        Shadows.shadowOf(wnd).clickMenuItem(com.lorsaza.gphone.ap.R.id.delete);
        ShadowLooper.idleMainLooper();
        wnd.onPositive("dlg_del_rule");

        assertTrue(wnd.isFinishing());
        assertNull(RuleManager.Holder.INSTANCE.getRuleById(rule.ruleId));
        assertNull(RuleManagerTest.reload().getRuleById(rule.ruleId));
    }

    @Test
    public void leavingAnIncompleteRuleAsksAndDiscardsIt() throws Exception {
        ProfileRule rule = RuleManager.Holder.INSTANCE.createRule(0, false, false);
        EditRuleWnd wnd = open(rule, true).get();
        assertTrue(wnd.backCallback.isEnabled());

        wnd.getOnBackPressedDispatcher().onBackPressed();
        ShadowLooper.idleMainLooper();
        assertTrue(!wnd.isFinishing());
        assertNotNull(wnd.getSupportFragmentManager().findFragmentByTag("dlg_required"));

        wnd.onPositive("dlg_required");
        assertTrue(wnd.isFinishing());
        assertNull(RuleManager.Holder.INSTANCE.getRuleById(rule.ruleId));
    }

    /** A touch on the row of a list (down and up, as a finger), then a moment for its click. */
    private static void tap(ListView lv, int position) {
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        View row = lv.getChildAt(position - lv.getFirstVisiblePosition());
        float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        lv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        lv.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
    }

    @Test
    public void missingAlarmsPermissionIsAskedFromItsDialogRowThenRowsOpen() throws Exception {
        ShadowAlarmManager.setCanScheduleExactAlarms(false);
        ProfileRule rule = RuleManager.Holder.INSTANCE.createRule(0, false, false);
        rule.addCondition(new TimeSchedulerCond());
        rule.addCondition(new ChargerCondition());
        EditRuleWnd wnd = open(rule, false).get();

        // the system refuses the request; the app lists the missing permission in its dialog
        ShadowActivity.PermissionsRequest asked = Shadows.shadowOf(wnd).getLastRequestedPermission();
        wnd.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        ShadowLooper.idleMainLooper();
        Shadows.shadowOf(wnd).clearNextStartedActivities();
        AlertDialog perms = (AlertDialog) ShadowDialog.getLatestDialog();
        tap((ListView) perms.findViewById(com.lorsaza.gphone.ap.R.id.item_list), 0);
        Intent settings = Shadows.shadowOf(wnd).getNextStartedActivity();
        assertEquals("android.settings.REQUEST_SCHEDULE_EXACT_ALARM", settings.getAction());

        // granted on its settings page; back in the editor the charger row opens its dialog
        ShadowAlarmManager.setCanScheduleExactAlarms(true);
        Shadows.shadowOf(wnd).receiveResult(settings, android.app.Activity.RESULT_CANCELED, null);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        int row = wnd.listView.getHeaderViewsCount() + 1;
        wnd.listView.setSelection(row);                                  // scrolled below the header
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        wnd.listView.performItemClick(wnd.listView.getChildAt(row - wnd.listView.getFirstVisiblePosition()), row, row);
        ShadowLooper.idleMainLooper();
        android.app.Dialog charger = ShadowDialog.getLatestDialog();
        assertTrue(charger.isShowing());
        assertNotNull(charger.findViewById(com.lorsaza.gphone.ap.R.id.flags_radio_on));
    }
}
