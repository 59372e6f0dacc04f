package com.lorsaza.gphone.ap.trigger.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.MotionEvent;

import androidx.appcompat.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.google.android.gms.common.GoogleApiAvailabilityLight;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.internal.IGoogleMapDelegate;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.lorsaza.gphone.ap.R;
import com.lorsaza.gphone.ap.job.GetCurLocationPeriodicWorkerTest;
import com.lorsaza.gphone.ap.loc.Place;
import com.lorsaza.gphone.ap.loc.ui.PlaceManagerWnd;
import com.lorsaza.gphone.ap.loc.ui.PlaceMenuListener;
import com.lorsaza.gphone.ap.loc.ui.PlacePickerWnd;
import com.lorsaza.gphone.ap.trigger.condition.CalendarEventCond;
import com.lorsaza.gphone.ap.trigger.condition.SunriseCond;
import com.lorsaza.gphone.ap.trigger.condition.TimeEventCond;
import com.lorsaza.gphone.ap.trigger.condition.TimeSchedulerCond;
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
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.concurrent.TimeUnit;

import unnamed.AppOpenedCondition;
import unnamed.BluetoothConnectionCondition;
import unnamed.BluetoothUtils;
import unnamed.LocationCondition;
import unnamed.LocationSettingsChecker;
import unnamed.WorkerHandler;
import unnamed.Condition;
import unnamed.DockCondition;
import unnamed.HeadsetPlugCondition;
import unnamed.NotificationCondition;
import unnamed.OperatorNameCondition;
import unnamed.ProfileRule;
import unnamed.RuleManager;
import unnamed.RuleManagerTest;
import unnamed.WifiApState;

/** Each condition's editor, opened by a tap on its row in the rule editor: own values are kept. */
@RunWith(RobolectricTestRunner.class)
public class ConditionEditorsTest {
    private ProfileRule rule;
    private ActivityController<EditRuleWnd> ruleCtl;
    private ActivityController<ConfigConditionWnd> editor;
    private boolean wasChecked;

    @Before
    public void setUp() throws Exception {
        RuleManagerTest.freshManagers();
    }

    /** A rule with one condition of the type; its row in the rule editor is tapped. */
    private void tap(String type) throws Exception {
        rule = RuleManager.Holder.INSTANCE.createRule(0, false, false);
        rule.addCondition(Condition.parse(new JSONObject().put("t", type)));
        Intent edit = new Intent().putExtra(EditRuleWnd.KEY_RULE_ID, rule.ruleId).putExtra(EditRuleWnd.KEY_IS_NEW, false);
        ruleCtl = Robolectric.buildActivity(EditRuleWnd.class, edit).setup();
        ShadowLooper.idleMainLooper();
        DragSortListView list = ruleCtl.get().listView;
        int pos = list.getHeaderViewsCount();
        View row = list.getAdapter().getView(pos, null, list);
        list.performItemClick(row, pos, list.getItemIdAtPosition(pos));
        ShadowLooper.idleMainLooper();
    }

    /** The row's editor window, ConfigConditionWnd, opened and its condition fragment. */
    private Fragment tapRow(String type) throws Exception {
        tap(type);
        Intent open = Shadows.shadowOf(ruleCtl.get()).getNextStartedActivity();
        assertNotNull(open.toString(), open.getComponent());
        assertEquals(ConfigConditionWnd.class.getName(), open.getComponent().getClassName());
        editor = Robolectric.buildActivity(ConfigConditionWnd.class, open).setup();
        ShadowLooper.idleMainLooper();
        Fragment frg = editor.get().getSupportFragmentManager().findFragmentByTag("cond");
        assertNotNull(frg);
        return frg;
    }

    private void click(Fragment frg, int id) {
        frg.requireView().findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** The activity the editor started, built and shown, or its intent when build is false. */
    private Intent started(Fragment frg, Class<? extends Activity> wnd, boolean build) {
        Intent i = Shadows.shadowOf(editor.get()).getNextStartedActivity();
        assertEquals(wnd.getName(), i.getComponent().getClassName());
        if (build) {
            Robolectric.buildActivity(wnd, i).setup();
            ShadowLooper.idleMainLooper();
        }
        return i;
    }

    /** Leaves the editor and the rule editor, and reads the condition back from storage. */
    private Condition kept() throws Exception {
        if (editor != null) {
            editor.pause().stop().destroy();
        }
        ruleCtl.get().onActivityResultFragments(500, Activity.RESULT_OK, null);
        ruleCtl.pause().stop().destroy();
        return RuleManagerTest.reload().getRuleById(rule.ruleId).conditions.get(0);
    }

    @Test
    public void timeEventEditor() throws Exception {
        Fragment frg = tapRow("tec");
        click(frg, R.id.cb_not_logic);
        click(frg, R.id.btn_add_item);
        started(frg, EditTimeEventWnd.class, true);
        TimeEventCond c = (TimeEventCond) kept();
        assertTrue(c.negated);
        assertEquals(1, c.events.size());
    }

    @Test
    public void weeklySchedulerEditor() throws Exception {
        Fragment frg = tapRow("scd");
        click(frg, R.id.btn_add_item);
        started(frg, EditTimeSchedulerWnd.class, true);
        Intent result = new Intent().putExtra(EditTimeSchedulerWnd.INDEX_EXTRA_KEY, 0)
                .putExtra(EditTimeSchedulerWnd.SCHEDULER_EXTRA_KEY, new TimeSchedulerCond.Scheduler(8 * 3600, 9 * 3600, 0x7f));
        frg.onActivityResult(100, Activity.RESULT_OK, result);
        TimeSchedulerCond c = (TimeSchedulerCond) kept();
        assertEquals(1, c.schedulers.size());
        assertEquals(8 * 3600, c.schedulers.get(0).startTime);
    }

    @Test
    public void sunriseEditor() throws Exception {
        Fragment frg = tapRow("srs");
        click(frg, R.id.enabled);
        click(frg, R.id.add);
        started(frg, EditSunriseWnd.class, true);
        assertTrue(((SunriseCond) kept()).inverted);
    }

    @Test
    public void calendarEditor() throws Exception {
        Fragment frg = tapRow("cde");
        click(frg, R.id.enabled_check);
        click(frg, R.id.add);
        started(frg, EditCalendarEventWnd.class, true);
        assertTrue(((CalendarEventCond) kept()).negated);
    }

    @Test
    public void wifiConnectionEditor() throws Exception {
        Fragment frg = tapRow("wfc");
        click(frg, R.id.bt_btn_customize_1);
        started(frg, EditWifiApListWnd.class, true);
        frg.onActivityResult(100, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra(EditWifiApListWnd.EXTRA_SSIDS, new ArrayList<>(Arrays.asList("Home"))));
        WifiApState c = (WifiApState) kept();
        assertTrue(c.connected);
        assertFalse(c.anyDevice);
        assertEquals(Arrays.asList("Home"), c.ssids);
    }

    /** A cell tower condition with no towers: its list window opens and its add button opens the picker. */
    @Test
    public void cellTowerListEditorOpensThePicker() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Shadows.shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_TELEPHONY, true);
        Shadows.shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLocationEnabled(true);
        Shadows.shadowOf((Application) app).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_BACKGROUND_LOCATION);
        Fragment frg = tapRow("ctc");
        click(frg, R.id.bt_btn_customize_1);
        EditCellTowerListWnd list = Robolectric.buildActivity(EditCellTowerListWnd.class, started(frg, EditCellTowerListWnd.class, false)).setup().get();
        list.findViewById(R.id.fab).performClick();
        Intent pick = Shadows.shadowOf(list).getNextStartedActivity();
        assertEquals(PickCellTowerWnd.class.getName(), pick.getComponent().getClassName());
        assertEquals(0, pick.getStringArrayExtra(PickCellTowerWnd.EXTRA_ACTS).length);
    }

    /** Wi-Fi on: the picker left and resumed before the scan ends still lists the networks; an assigned one is returned by its name. */
    @Test
    public void wifiPickerResumedListsAndReturnsAnAssignedNetwork() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Shadows.shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_WIFI, true);
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        wifi.setWifiEnabled(true);
        WifiConfiguration home = new WifiConfiguration();
        home.SSID = "\"Home\"";
        wifi.addNetwork(home);
        Intent pick = new Intent(app, PickWifiApWnd.class).putExtra(PickWifiApWnd.EXTRA_ASSIGNED_SSIDS, new String[]{"Home"});
        ActivityController<PickWifiApWnd> ctl = Robolectric.buildActivity(PickWifiApWnd.class, pick).setup();
        ctl.pause().resume();
        app.sendBroadcast(new Intent(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
        ShadowLooper.idleMainLooper();
        ListView list = ctl.get().listFragment.getListView();
        int pos = 0;
        while (pos < list.getCount() - 1 && !"(V) Home".equals(list.getItemAtPosition(pos))) {
            pos++;
        }
        assertEquals("(V) Home", list.getItemAtPosition(pos));
        Shadows.shadowOf(list).performItemClick(pos);
        ctl.get().findViewById(R.id.confirm).performClick();
        assertEquals("Home", Shadows.shadowOf(ctl.get()).getResultIntent().getStringExtra(PickWifiApWnd.EXTRA_SELECTED_SSID));
    }

    /** A phone with Bluetooth on, its permissions granted and one paired device, "Car Kit". */
    private static void pairedCarKit() {
        Application app = RuntimeEnvironment.getApplication();
        Shadows.shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH, true);
        BluetoothUtils.cachedHasFeature = null;    // an earlier test's answer is kept in the process
        Shadows.shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN,
                Manifest.permission.ACCESS_FINE_LOCATION);
        BluetoothAdapter adapter = ((BluetoothManager) app.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        Shadows.shadowOf(adapter).setEnabled(true);
        BluetoothDevice car = adapter.getRemoteDevice("00:11:22:33:44:55");
        Shadows.shadowOf(car).setName("Car Kit");
        Shadows.shadowOf(adapter).setBondedDevices(new HashSet<>(Arrays.asList(car)));
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        Shadows.shadowOf(lm).setLocationEnabled(true);
        Shadows.shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Shadows.shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
    }

    @Test
    public void bluetoothConnectionEditor() throws Exception {
        pairedCarKit();
        Fragment frg = tapRow("btc");
        click(frg, R.id.bt_btn_customize_1);
        started(frg, EditBtDeviceListWnd.class, true);
        frg.onActivityResult(100, Activity.RESULT_OK, new Intent().putStringArrayListExtra(
                EditBtDeviceListWnd.extraDeviceNames, new ArrayList<>(Arrays.asList("Car Kit"))));
        assertEquals(Arrays.asList("Car Kit"), ((BluetoothConnectionCondition) kept()).deviceNames);
    }

    @Test
    public void bluetoothScanEditorPicksAPairedDevice() throws Exception {
        pairedCarKit();
        Fragment frg = tapRow("nbt");
        click(frg, R.id.select);
        Intent i = started(frg, EditBtDeviceListWnd.class, false);
        EditBtDeviceListWnd devices = Robolectric.buildActivity(EditBtDeviceListWnd.class, i).setup().get();
        devices.findViewById(R.id.btn_add_item).performClick();
        Intent pick = Shadows.shadowOf(devices).getNextStartedActivity();
        PickAvailBtDeviceWnd picker = Robolectric.buildActivity(PickAvailBtDeviceWnd.class, pick).setup().get();
        picker.sendBroadcast(new Intent(BluetoothAdapter.ACTION_DISCOVERY_STARTED));    // the adapter's answer
        ShadowLooper.idleMainLooper();
        Shadows.shadowOf(WorkerHandler.handler.getLooper()).idle();
        ShadowLooper.idleMainLooper();
        assertEquals(Arrays.asList("Car Kit"), picker.deviceAdapter.items);
    }

    /** A condition edited in a dialog over the rule editor: an option is flipped and confirmed. */
    private Condition flipInDialog(String type, int checkedId, int otherId) throws Exception {
        tap(type);
        AlertDialog dlg = (AlertDialog) ShadowDialog.getLatestDialog();
        wasChecked = ((RadioButton) dlg.findViewById(checkedId)).isChecked();
        dlg.findViewById(wasChecked ? otherId : checkedId).performClick();
        dlg.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        return kept();
    }

    @Test
    public void headsetAndDockDialogs() throws Exception {
        HeadsetPlugCondition headset = (HeadsetPlugCondition) flipInDialog("hsp", R.id.any, R.id.not_any);
        assertEquals(!wasChecked, headset.plugged);
        DockCondition dock = (DockCondition) flipInDialog("dck", R.id.rdread_vibrate_always, R.id.rdread_vibrate_none);
        assertEquals(!wasChecked, dock.pluggedIn);
    }

    @Test
    public void notificationEditor() throws Exception {
        Fragment frg = tapRow("noty");
        click(frg, R.id.notf_condition_box);
        assertTrue(((NotificationCondition) kept()).negated);
    }

    @Test
    public void keywordsEditor() throws Exception {
        Fragment frg = tapRow("monc");
        click(frg, R.id.neg_enabled);
        assertTrue(((OperatorNameCondition) kept()).negated);
    }

    @Test
    public void appsEditor() throws Exception {
        Fragment frg = tapRow("oac");
        boolean enter = ((AppOpenedCondition) rule.conditions.get(0)).enter;
        click(frg, enter ? R.id.cond_radio_exit : R.id.cond_radio_enter);
        click(frg, R.id.chosen_apps);
        assertEquals(!enter, ((AppOpenedCondition) kept()).enter);
    }

    @Test
    @Config(shadows = GetCurLocationPeriodicWorkerTest.ShadowPlayServices.class)
    public void placeMadeOnTheMapIsNamedListedAndDeleted() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Shadows.shadowOf(app.getPackageManager()).setSystemFeature("android.hardware.location", true);
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        Shadows.shadowOf(lm).setLocationEnabled(true);
        Shadows.shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Shadows.shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        Fragment frg = tapRow("lcc");
        ((ViewGroup) frg.requireView()).getChildAt(1).performClick();
        Intent i = started(frg, PlaceManagerWnd.class, false);

        PlaceManagerWnd places = Robolectric.buildActivity(PlaceManagerWnd.class, i).setup().get();
        Intent pick = Shadows.shadowOf(places).getNextStartedActivity();    // no place yet: the map opens
        assertEquals(PlacePickerWnd.class.getName(), pick.getComponent().getClassName());
        // the Play services version that the app's merged manifest carries (the map fragment reads it)
        Bundle gms = new Bundle();
        gms.putInt("com.google.android.gms.version", GoogleApiAvailabilityLight.GOOGLE_PLAY_SERVICES_VERSION_CODE);
        Shadows.shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData = gms;
        PlacePickerWnd map = Robolectric.buildActivity(PlacePickerWnd.class, pick).setup().get();
        // Robolectric has no Play services' map: one whose centre is at Taipei 101
        map.map = new GoogleMap((IGoogleMapDelegate) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[]{IGoogleMapDelegate.class}, (p, m, a) -> "getCameraPosition".equals(m.getName())
                        ? CameraPosition.fromLatLngZoom(new LatLng(25.03, 121.56), 15f) : null));
        Shadows.shadowOf(map).clickMenuItem(1);    // OK: the place is named in a dialog
        ShadowLooper.idleMainLooper();
        AlertDialog named = (AlertDialog) ShadowDialog.getLatestDialog();
        ((TextView) named.findViewById(R.id.name)).setText("Home");
        named.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(map.isFinishing());
        Shadows.shadowOf(places).receiveResult(pick, Shadows.shadowOf(map).getResultCode(), Shadows.shadowOf(map).getResultIntent());
        assertTrue(places.isFinishing());    // the first place added is the one picked
        frg.onActivityResult(100, Shadows.shadowOf(places).getResultCode(), Shadows.shadowOf(places).getResultIntent());
        editor.pause().resume();    // back in the condition's editor: the place is listed
        ListView listed = (ListView) ((ViewGroup) frg.requireView()).getChildAt(2);
        assertEquals("Home", ((TextView) listed.getAdapter().getView(0, null, listed)).getText().toString());

        places = Robolectric.buildActivity(PlaceManagerWnd.class, i).setup().get();    // opened again: listed
        assertEquals(1, places.adapter.getCount());
        DragSortListView list = (DragSortListView) places.findViewById(R.id.list);
        View row = list.getAdapter().getView(0, null, list);
        // its place and radius (the default 100 m, in the US locale's feet)
        assertEquals("25.030000°, 121.560000° ±328ft", ((TextView) row.findViewById(R.id.description)).getText().toString());
        places.onItemLongClick(list, row, 0, 0);
        assertEquals("[Pick, Edit, Delete]", EditRuleWndTest.tapPopupEntry(places, "Pick"));    // Pick answers with this place
        assertEquals("Home", ((Place) Shadows.shadowOf(places).getResultIntent().getParcelableExtra(PlaceManagerWnd.EXTRA_PLACE)).name);
        places = Robolectric.buildActivity(PlaceManagerWnd.class, i).setup().get();
        long pid = places.placeIds.get(0);
        new PlaceMenuListener(places, places.placeStore.getPlace(pid), pid).onMenuItemClick(new RoboMenuItem(R.id.delete));
        ShadowLooper.idleMainLooper();
        DialogFragment ask = (DialogFragment) places.getSupportFragmentManager().findFragmentByTag(PlaceManagerWnd.DeleteConfirmDialog.TAG);
        ((AlertDialog) ask.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(0, places.adapter.getCount());
        assertEquals("Home", ((LocationCondition) kept()).places.get(0).name);
    }

    @Test
    @Config(shadows = GetCurLocationPeriodicWorkerTest.ShadowPlayServices.class)
    public void tapOnAPlaceRowOpensItOnTheMap() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Shadows.shadowOf(app.getPackageManager()).setSystemFeature("android.hardware.location", true);
        LocationSettingsChecker.Holder.INSTANCE.addPlaceToLast(new com.lorsaza.gphone.ap.loc.Place(app));
        PlaceManagerWnd places = Robolectric.buildActivity(PlaceManagerWnd.class).setup().get();
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        // a finger on the place's text, below the radio that picks it
        View text = places.listView.getChildAt(0).findViewById(R.id.description);
        int[] at = new int[2], list = new int[2];
        text.getLocationInWindow(at);
        places.listView.getLocationInWindow(list);
        float x = at[0] - list[0] + text.getWidth() / 2f, y = at[1] - list[1] + text.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        places.listView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        places.listView.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        places.placeStore.removePlace(places.placeIds.get(0));

        Intent edit = Shadows.shadowOf(places).getNextStartedActivity();
        assertEquals(PlacePickerWnd.class.getName(), edit.getComponent().getClassName());
        assertNotNull(edit.getParcelableExtra(PlacePickerWnd.EXTRA_PLACE));
    }
}
