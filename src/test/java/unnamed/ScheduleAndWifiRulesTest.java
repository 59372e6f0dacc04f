package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import androidx.preference.PreferenceManager;

import com.lorsaza.gphone.ap.main.CoreApp;
import com.lorsaza.gphone.ap.srvc.BgSrvc;
import com.lorsaza.gphone.ap.srvc.InitAppWorker;
import com.lorsaza.gphone.ap.srvc.PhoneStateRecv;
import com.lorsaza.gphone.ap.trigger.condition.TimeSchedulerCond;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemProperties;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.concurrent.TimeUnit;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;

/**
 * A weekly scheduler sets an alarm for its start; a Wi-Fi condition runs its rule on connect; a
 * Wi-Fi on/off condition follows the Wi-Fi switch.
 */
@RunWith(RobolectricTestRunner.class)
public class ScheduleAndWifiRulesTest {
    @Rule
    public final FreshWorkManager workManager = new FreshWorkManager();

    private Context ctx;
    private RuleManager mgr;

    @Before
    public void setUp() throws Exception {
        RuleManagerTest.freshManagers();
        ctx = CoreApp.InstanceHolder.getInstance();
        PreferenceManager.getDefaultSharedPreferences(ctx).edit().putBoolean("enable_rule", true).commit();
        mgr = RuleManager.Holder.INSTANCE;
    }

    private ProfileRule enabledRule(Profile prof, Condition cond) {
        ProfileRule rule = mgr.createRule(0, false, false);
        rule.setStartProfile(prof);
        rule.addCondition(cond);
        rule.save();
        mgr.setRuleEnabled(rule, true);
        return rule;
    }

    @Test
    public void schedulerSetsAnAlarmForItsStart() {
        Calendar in2h = Calendar.getInstance();
        in2h.add(Calendar.HOUR_OF_DAY, 2);
        int start = (in2h.get(Calendar.HOUR_OF_DAY) * 60 + in2h.get(Calendar.MINUTE)) * 60;
        TimeSchedulerCond cond = new TimeSchedulerCond(start, (start + 1800) % 86400, 127);
        ProfileRule rule = enabledRule(ProfileManager.Holder.INSTANCE.createProfile(0), cond);

        RuleManagerTest.checkRules();

        assertFalse(mgr.isRuleRunning(rule));
        long at = TimeSchedulerCond.nextTriggerTime(cond.schedulers.get(0), Calendar.getInstance(), true);
        assertNotEquals(0L, AlarmExtras.Holder.INSTANCE.lookup(at));
        AlarmManager alarms = (AlarmManager) ctx.getSystemService(Context.ALARM_SERVICE);
        assertTrue(Shadows.shadowOf(alarms).getScheduledAlarms().stream().anyMatch(a -> a.getTriggerAtMs() == at));
    }

    /** As on a phone: booted, the background service up with its connectivity receiver. */
    private ServiceController<BgSrvc> boot() throws Exception {
        ShadowSystemProperties.override("sys.boot_completed", "1");
        InitAppWorker.initState.set(0);
        BgSrvc.serviceState.set(0);
        ctx.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED).setPackage(ctx.getPackageName()));
        for (int i = 0; i < 100 && !InitAppWorker.isInitDone(); i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(100);
        }
        return Robolectric.buildService(BgSrvc.class, Shadows.shadowOf(CoreApp.InstanceHolder.getInstance()).getNextStartedService()).create();
    }

    @Test
    public void wifiRuleRunsWhenTheNetworkConnects() throws Exception {
        Shadows.shadowOf(CoreApp.InstanceHolder.getInstance()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Shadows.shadowOf((LocationManager) ctx.getSystemService(Context.LOCATION_SERVICE)).setLocationEnabled(true);
        Shadows.shadowOf(ctx.getPackageManager()).setSystemFeature(PackageManager.FEATURE_WIFI, true);
        ServiceController<BgSrvc> srvc = boot();
        Profile prof = ProfileManager.Holder.INSTANCE.createProfile(0);
        ProfileRule rule = enabledRule(prof, new WifiApState(new ArrayList<>(Arrays.asList("Home")), true, false));
        RuleManagerTest.checkRules();
        assertFalse(mgr.isRuleRunning(rule));

        WifiManager wifi = (WifiManager) ctx.getSystemService(Context.WIFI_SERVICE);
        wifi.setWifiEnabled(true);
        WifiInfo info = ShadowWifiInfo.newInstance();
        Shadows.shadowOf(info).setSSID("Home");
        Shadows.shadowOf(info).setNetworkId(1);
        Shadows.shadowOf(wifi).setConnectionInfo(info);
        NetworkInfo net = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        Shadows.shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, net);
        Shadows.shadowOf(cm).setActiveNetworkInfo(net);
        ctx.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        ShadowLooper.idleMainLooper();
        assertTrue(RuleManager.RuleHandler.Holder.INSTANCE.hasMessages(100));
        RuleManagerTest.checkRules();

        assertTrue(mgr.isRuleRunning(rule));
        assertEquals(prof.id, ProfileManager.getLastActivatedProfile(ctx).id);
        srvc.destroy();
        Shadows.shadowOf(CmdScheduler.CmdHandler.getInstance().getLooper()).idle();
    }

    @Test
    public void wifiOnRuleRunsWhenWifiIsTurnedOnAndStopsWhenOff() throws Exception {
        Shadows.shadowOf(ctx.getPackageManager()).setSystemFeature(PackageManager.FEATURE_WIFI, true);
        WifiManager wifi = (WifiManager) ctx.getSystemService(Context.WIFI_SERVICE);
        wifi.setWifiEnabled(false);
        ServiceController<BgSrvc> srvc = boot();
        ProfileRule rule = enabledRule(ProfileManager.Holder.INSTANCE.createProfile(0), new WifiCondition(true));
        RuleManagerTest.checkRules();
        assertFalse(mgr.isRuleRunning(rule));

        wifi.setWifiEnabled(true);
        ctx.sendBroadcast(new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION));
        ShadowLooper.idleMainLooper();
        assertTrue(RuleManager.RuleHandler.Holder.INSTANCE.hasMessages(100));
        RuleManagerTest.checkRules();
        assertTrue(mgr.isRuleRunning(rule));

        wifi.setWifiEnabled(false);
        ctx.sendBroadcast(new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION));
        RuleManagerTest.checkRules();
        assertFalse(mgr.isRuleRunning(rule));
        srvc.destroy();
        Shadows.shadowOf(CmdScheduler.CmdHandler.getInstance().getLooper()).idle();
    }

    @Test
    public void cellDisconnectedConditionFailsNearAListedTower() throws Exception {
        CellInfoData listed = new CellInfoData(CellType.LTE, 262, 1, 1001L, 7, 0);
        PhoneStateRecv.instance.getCells().add(listed);
        PhoneStateRecv.instance.getCells().add(new CellInfoData(CellType.LTE, 262, 1, 1002L, 7, 0));
        CellTowerConnCond cond = new CellTowerConnCond(new ArrayList<>(Arrays.asList(listed.getName())), false, false);
        assertFalse(BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                (scope, cont) -> CellTowerConnCond.Companion.isMatched(cond, cont)));
    }
}
