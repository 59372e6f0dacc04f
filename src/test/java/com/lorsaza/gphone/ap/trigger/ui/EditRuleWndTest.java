package com.lorsaza.gphone.ap.trigger.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.lorsaza.gphone.ap.trigger.condition.TimeSchedulerCond;
import com.lorsaza.gphone.ap.wnd.AboutWnd;
import com.lorsaza.gphone.ap.wnd.TopWnd;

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
import unnamed.NotificationCondition;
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

    /** A condition row's popup entry "Copy to another rule" opens Pick a rule; the editor's own menu lists Help and About, and About opens; TopWnd's Support opens Tutorial and About. */
    @Test
    public void menuEntriesDoWhatTheyRead() throws Exception {
        ProfileRule rule = RuleManager.Holder.INSTANCE.createRule(0, false, false);
        RuleManager.Holder.INSTANCE.createRule(0, false, false);
        rule.addCondition(new ChargerCondition());
        EditRuleWnd wnd = open(rule, false).get();

        ListView list = wnd.listView;
        int pos = list.getHeaderViewsCount();
        list.setSelection(pos);
        ShadowLooper.idleMainLooper();
        View row = list.getChildAt(pos - list.getFirstVisiblePosition());
        list.getOnItemLongClickListener().onItemLongClick(list, row, pos, list.getItemIdAtPosition(pos));
        assertEquals("[Edit, Duplicate, Remove, Copy to another rule]", tapPopupEntry(wnd, "Copy to another rule"));
        DialogFragment pick = (DialogFragment) wnd.getSupportFragmentManager().findFragmentByTag(EditRuleWnd.ResultFragment.class.getName());
        assertEquals("Pick a rule", ((TextView) pick.getDialog().findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());

        wnd.GetMainToolbar().showOverflowMenu();
        ShadowLooper.idleMainLooper();
        assertEquals("[Show condition values, Used by, Delete, Help, About]", tapPopupEntry(wnd, "About"));
        assertEquals(AboutWnd.class.getName(), Shadows.shadowOf(wnd).getNextStartedActivity().getComponent().getClassName());

        TopWnd top = Robolectric.buildActivity(TopWnd.class).setup().get();
        top.GetMainToolbar().showOverflowMenu();
        ShadowLooper.idleMainLooper();
        tapPopupEntry(top, "Support");
        assertEquals("[null, Tutorial, About]", tapPopupEntry(top, "About"));
        assertEquals(AboutWnd.class.getName(), Shadows.shadowOf(top).getNextStartedActivity().getComponent().getClassName());
    }

    /** Taps the entry titled title in the popup list shown last; returns the titles it lists. */
    static String tapPopupEntry(android.app.Activity wnd, String title) {
        ListView entries = findList(Shadows.shadowOf(wnd.getApplication()).getLatestPopupWindow().getContentView());
        java.util.List<String> titles = new java.util.ArrayList<>();
        for (int i = 0; i < entries.getCount(); i++) {
            MenuItem item = (MenuItem) entries.getItemAtPosition(i);
            titles.add(item == null ? null : String.valueOf(item.getTitle())); // a submenu's header row has no item
        }
        entries.performItemClick(null, titles.indexOf(title), 0);
        ShadowLooper.idleMainLooper();
        return titles.toString();
    }

    private static ListView findList(View v) {
        if (v instanceof ListView) return (ListView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                ListView found = findList(((ViewGroup) v).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void endProfileBoxTurnsTheEndProfileOffAndOn() {
        ProfileRule rule = RuleManager.Holder.INSTANCE.createRule(0, false, false);
        EditRuleWnd wnd = open(rule, false).get();
        touch(wnd.actionPicker.checkBox);
        assertFalse(rule.hasEndProfile());
        touch(wnd.actionPicker.checkBox);   // on again: the profile list opens
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        ShadowLooper.idleMainLooper();
        assertTrue(rule.hasEndProfile() && wnd.actionPicker.checkBox.isChecked());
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
    public static void tap(ListView lv, int position) {
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        View row = lv.getChildAt(position - lv.getFirstVisiblePosition());
        float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        lv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        lv.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
    }

    /** A finger's touch on view v, scrolled into sight first: down and up sent to its window at v's middle. */
    public static void touch(View v) {
        v.requestRectangleOnScreen(new Rect(0, 0, v.getWidth(), v.getHeight()), true);
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        int[] at = new int[2];
        v.getLocationInWindow(at);
        float x = at[0] + v.getWidth() / 2f, y = at[1] + v.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        v.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        v.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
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

    @Test
    public void tapOnAConditionRowOpensItsDialog() throws Exception {
        ProfileRule rule = RuleManager.Holder.INSTANCE.createRule(0, false, false);
        rule.addCondition(new ChargerCondition());
        EditRuleWnd wnd = open(rule, false).get();
        int row = wnd.listView.getHeaderViewsCount();
        wnd.listView.setSelection(row);                                  // scrolled below the header
        tap(wnd.listView, row);
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(com.lorsaza.gphone.ap.R.id.flags_radio_on));
    }

    @Test
    public void cancelOnNotificationAccessDialogGoesOnToTheNextPermission() throws Exception {
        ShadowAlarmManager.setCanScheduleExactAlarms(false);
        ProfileRule rule = RuleManager.Holder.INSTANCE.createRule(0, false, false);
        rule.addCondition(new NotificationCondition());
        rule.addCondition(new TimeSchedulerCond());
        EditRuleWnd wnd = open(rule, false).get();
        assertNull(Shadows.shadowOf(wnd).getLastRequestedPermission());

        // notification access is asked first; the user cancels it
        android.app.AlertDialog ask = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(ask.isShowing());
        ask.getButton(android.app.AlertDialog.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertFalse(ask.isShowing());
        ShadowActivity.PermissionsRequest asked = Shadows.shadowOf(wnd).getLastRequestedPermission();
        assertNotNull(asked);
        assertTrue(java.util.Arrays.asList(asked.requestedPermissions).contains("android.permission.SCHEDULE_EXACT_ALARM"));
    }
}
