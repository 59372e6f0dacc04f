package com.lorsaza.gphone.ap.trigger.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.LocationManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.lorsaza.gphone.ap.R;
import com.lorsaza.gphone.ap.trigger.condition.CalendarEventCond;
import com.mobeta.android.dslv.DragSortListView;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import com.lorsaza.gphone.ap.trigger.condition.BatteryLevelCond;
import unnamed.BatteryRangeListWnd;
import unnamed.BluetoothUtils;
import unnamed.Condition;
import unnamed.InternetCondition;
import unnamed.NotificationCondition;
import unnamed.ProfileRule;
import unnamed.RuleManager;
import unnamed.RuleManagerTest;
import unnamed.ShowCondsValueDialog;
import unnamed.WifiCondition;

/** The rule editor's condition rows, tapped as a user would: their editors show labelled controls that do what they say. */
@RunWith(RobolectricTestRunner.class)
public class ConditionEditorControlsTest {
    private ProfileRule rule;
    private ActivityController<EditRuleWnd> ruleCtl;
    private ActivityController<ConfigConditionWnd> editorCtl;
    private View rowView;

    @Before
    public void setUp() throws Exception {
        RuleManagerTest.freshManagers();
        Application app = RuntimeEnvironment.getApplication();
        for (String f : new String[]{"android.hardware.telephony", "android.hardware.bluetooth", "android.hardware.location"}) {
            Shadows.shadowOf(app.getPackageManager()).setSystemFeature(f, true);
        }
        BluetoothUtils.cachedHasFeature = null;
        Shadows.shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_BACKGROUND_LOCATION);
        Shadows.shadowOf(((BluetoothManager) app.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter()).setEnabled(true);
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        Shadows.shadowOf(lm).setLocationEnabled(true);
        Shadows.shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Shadows.shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
    }

    /** A rule with one condition of the type, opened in the rule editor; returns the condition's row. */
    private View row(String type) throws Exception {
        rule = RuleManager.Holder.INSTANCE.createRule(0, false, false);
        rule.addCondition(Condition.parse(new JSONObject().put("t", type)));
        Intent edit = new Intent().putExtra(EditRuleWnd.KEY_RULE_ID, rule.ruleId).putExtra(EditRuleWnd.KEY_IS_NEW, false);
        ruleCtl = Robolectric.buildActivity(EditRuleWnd.class, edit).setup();
        ShadowLooper.idleMainLooper();
        DragSortListView list = ruleCtl.get().listView;
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 8000);    // a screen tall enough to show the condition's row below the rule's header rows
        rowView = list.getChildAt(list.getHeaderViewsCount() - list.getFirstVisiblePosition());    // the row shown in the list
        assertNotNull(rowView);
        return rowView;
    }

    /** Taps the condition's row: the dialog it shows, or null when it opened ConfigConditionWnd. */
    private Dialog tap(String type) throws Exception {
        row(type);
        Dialog before = ShadowDialog.getLatestDialog();
        DragSortListView list = ruleCtl.get().listView;
        int pos = list.getHeaderViewsCount();
        list.performItemClick(rowView, pos, list.getItemIdAtPosition(pos));
        ShadowLooper.idleMainLooper();
        Dialog dlg = ShadowDialog.getLatestDialog();
        return dlg != before ? dlg : null;
    }

    /** The view of the editor that the row opens: its dialog's, or the condition page of ConfigConditionWnd. */
    private View editor(String type) throws Exception {
        Dialog dlg = tap(type);
        if (dlg != null) {
            return dlg.getWindow().getDecorView();
        }
        Intent open = Shadows.shadowOf(ruleCtl.get()).getNextStartedActivity();
        assertEquals(type, ConfigConditionWnd.class.getName(), open.getComponent().getClassName());
        editorCtl = Robolectric.buildActivity(ConfigConditionWnd.class, open).setup();
        ShadowLooper.idleMainLooper();
        return editorCtl.get().getSupportFragmentManager().findFragmentByTag("cond").requireView();
    }

    private static <T extends View> List<T> shown(View v, Class<T> kind, List<T> out) {
        if (!v.isShown() || v instanceof AdapterView) {    // list rows are not the editor's controls
            return out;
        }
        if (kind.isInstance(v)) {
            out.add(kind.cast(v));
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                shown(((ViewGroup) v).getChildAt(i), kind, out);
            }
        }
        return out;
    }

    /** Every box, radio and button shows a text of its own, and a page has at most one add button. */
    private static void assertLabelled(String where, View root) {
        Set<String> labels = new HashSet<>();
        for (Button b : shown(root, Button.class, new ArrayList<>())) {
            String text = b.getText().toString();
            assertFalse(where + ": a control without text", text.isEmpty());
            assertTrue(where + ": two controls read " + text, !(b instanceof CompoundButton) || labels.add(text));
        }
        assertTrue(where + ": add buttons", shown(root, FloatingActionButton.class, new ArrayList<>()).size() <= 1);
    }

    private Condition kept() throws Exception {
        if (editorCtl != null) {
            editorCtl.pause().stop().destroy();
        }
        ruleCtl.get().onActivityResultFragments(500, Activity.RESULT_OK, null);
        ruleCtl.pause().stop().destroy();
        return RuleManagerTest.reload().getRuleById(rule.ruleId).conditions.get(0);
    }

    @Test
    public void everyEditorShowsLabelledControls() throws Exception {
        for (String type : new String[]{"hsp", "dck", "cag", "ick", "noty", "srs", "vlc", "nbt", "nwf", "wfc", "btc", "ctc", "btl", "tec", "scd", "pfs", "rls"}) {
            assertLabelled(type, editor(type));
        }
        View calendar = editor("cde");
        assertLabelled("cde", calendar);
        calendar.findViewById(R.id.add).performClick();
        Intent event = Shadows.shadowOf(editorCtl.get()).getNextStartedActivity();
        EditCalendarEventWnd wnd = Robolectric.buildActivity(EditCalendarEventWnd.class, event).setup().get();
        ShadowLooper.idleMainLooper();
        View page = wnd.getSupportFragmentManager().findFragmentByTag("config").requireView();
        page.findViewById(R.id.ce_enable_repeat_cb).performClick();    // the radios below it then take a tap
        assertLabelled("calendar event", page);
        page.findViewById(R.id.ce_repeat_rb_only).performClick();
        wnd.finish();
        CalendarEventCond.CalEvent edited = Shadows.shadowOf(wnd).getResultIntent().getParcelableExtra(EditCalendarEventWnd.eventKey);
        assertEquals(1, edited.availabilityFlags);
    }

    @Test
    public void onOffConditionDialogOffersItsChoices() throws Exception {
        AlertDialog dlg = (AlertDialog) tap("wfo");
        ListView items = dlg.getListView();
        assertEquals(2, items.getAdapter().getCount());
        Shadows.shadowOf(items).performItemClick(1);
        ShadowLooper.idleMainLooper();
        assertFalse(((WifiCondition) kept()).enabled);
    }

    @Test
    public void optionDialogKeepsTheRowsTitle() throws Exception {
        AlertDialog dlg = (AlertDialog) tap("ick");
        View row = rowView;
        // the condition's name heads the row (and titles its dialog), its value is the line under it
        TextView header = (TextView) ((ViewGroup) row.findViewById(R.id.flt_header)).getChildAt(0);
        assertEquals(rule.conditions.get(0).getTitle(), header.getText().toString());
        dlg.findViewById(R.id.radioButton2).performClick();
        dlg.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(((InternetCondition) rule.conditions.get(0)).wantConnected);
        assertEquals(rule.conditions.get(0).getTitle(), header.getText().toString());
        assertEquals(rule.conditions.get(0).getSummary(), ((TextView) row.findViewById(R.id.stv_title)).getText().toString());
    }

    @Test
    public void showConditionValuesFromTheMenu() throws Exception {
        row("wfo");
        Shadows.shadowOf(ruleCtl.get()).clickMenuItem(R.id.menu_show_conditions);
        ShadowLooper.idleMainLooper();
        DialogFragment shown = (DialogFragment) ruleCtl.get().getSupportFragmentManager().findFragmentByTag(ShowCondsValueDialog.Companion.getTAG());
        TextView message = shown.requireDialog().findViewById(android.R.id.message);
        for (int i = 0; i < 1500 && !message.getText().toString().contains("Wi-Fi"); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(message.getText().toString(), message.getText().toString().contains("Wi-Fi"));
    }

    @Test
    public void connectionEditorsHaveOneSetOfSixControls() throws Exception {
        for (String type : new String[]{"wfc", "btc", "ctc"}) {
            View page = editor(type);
            List<RadioButton> radios = shown(page, RadioButton.class, new ArrayList<>());
            List<Button> buttons = shown(page, Button.class, new ArrayList<>());
            assertEquals(type, 6, buttons.size());
            buttons.removeAll(radios);
            assertEquals(type, 2, buttons.size());
            Condition cond = editorCtl.get().condition;
            Set<String> states = new HashSet<>();
            for (RadioButton r : radios) {
                r.performClick();
                assertTrue(type, r.isChecked());
                states.add(cond.getSummary());
            }
            assertEquals(type + " " + states, 4, states.size());
            buttons.get(0).performClick();    // choosing devices for "connected to" checks the radio above it
            assertTrue(type, radios.get(1).isChecked());
            buttons.get(1).performClick();
            assertTrue(type, radios.get(3).isChecked());
        }
    }

    @Test
    public void notificationEditorChoosesAllAppsAgain() throws Exception {
        View page = editor("noty");
        page.findViewById(R.id.notf_condition_app_selected).performClick();
        assertFalse(((NotificationCondition) editorCtl.get().condition).matchAllApps);
        page.findViewById(R.id.notf_condition_app_all).performClick();
        assertTrue(((NotificationCondition) kept()).matchAllApps);
    }

    @Test
    public void batteryPageAddsARangeWithItsOneAddButton() throws Exception {
        View page = editor("btl");
        page.findViewById(R.id.cb_not_logic).performClick();
        shown(page, FloatingActionButton.class, new ArrayList<>()).get(0).performClick();
        ShadowLooper.idleMainLooper();
        DialogFragment range = (DialogFragment) editorCtl.get().getSupportFragmentManager().findFragmentByTag(BatteryRangeListWnd.EditRangeDialog.TAG);
        assertNotNull(range);
        ((AlertDialog) range.requireDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        BatteryLevelCond c = (BatteryLevelCond) kept();
        assertTrue(c.enabled);
        assertEquals(1, c.ranges.size());
    }
}
