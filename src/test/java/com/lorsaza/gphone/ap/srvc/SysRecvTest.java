package com.lorsaza.gphone.ap.srvc;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Application;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.CalendarContract;

import androidx.preference.PreferenceManager;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemProperties;

import com.lorsaza.gphone.ap.trigger.condition.CalendarEventCond;

import unnamed.FreshWorkManager;
import unnamed.CalendarQuery;
import unnamed.CallStateCond;
import unnamed.CmdScheduler;
import unnamed.LocalAlarmManager;
import unnamed.ProfileManager;
import unnamed.ProfileRule;
import unnamed.RuleManager;
import unnamed.RuleManagerTest;
import unnamed.WorkerHandler;

/**
 * System broadcasts after boot with rules on: SysRecv (from the manifest and as registered by
 * BgSrvc, or handed on by PhoneCallRecv) schedules a check of the rules.
 */
@RunWith(RobolectricTestRunner.class)
public class SysRecvTest {

    @Rule
    public final FreshWorkManager workManager = new FreshWorkManager();

    private Application app;
    private ServiceController<BgSrvc> srvc;

    @Before
    public void bootWithRulesOn() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Rules of an earlier test (its app gone) would be checked on the scheduler thread here.
        RuleManagerTest.freshManagers();
        ShadowSystemProperties.override("sys.boot_completed", "1");
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("enable_rule", true).commit();
        InitAppWorker.initState.set(0);
        BgSrvc.serviceState.set(0);
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED).setPackage(app.getPackageName()));
        for (int i = 0; i < 300 && !InitAppWorker.isInitDone(); i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(100);
        }
        srvc = Robolectric.buildService(BgSrvc.class, Shadows.shadowOf(app).getNextStartedService()).create();
    }

    @After
    public void stopService() {
        // A rule that the checks started finishes before the next test's app is made, and before the
        // service goes: its start posts the foreground switch to the worker, which dies without it.
        for (int i = 0; i < 2; i++) {
            Shadows.shadowOf(CmdScheduler.CmdHandler.getInstance().getLooper()).idle();
            Shadows.shadowOf(WorkerHandler.handler.getLooper()).idle();
            ShadowLooper.idleMainLooper();
        }
        srvc.destroy();
    }

    @Test
    public void timezoneChangeSchedulesRulesCheck() {
        app.sendBroadcast(new Intent(Intent.ACTION_TIMEZONE_CHANGED).putExtra("time-zone", "Europe/Paris")
                .setPackage(app.getPackageName()));
        ShadowLooper.idleMainLooper();
        Intent check = new Intent(app, SysRecv.class).setAction("com.lorsaza.gphone.ap.srvc.CheckAndRunRules");
        PendingIntent pending = PendingIntent.getBroadcast(app, 0, check,
                PendingIntent.FLAG_NO_CREATE | PendingIntent.FLAG_IMMUTABLE);

        assertTrue(LocalAlarmManager.SingletonHolder.INSTANCE.findIntentIndex(pending) >= 0);
    }

    @Test
    public void powerConnectedSchedulesRulesCheck() throws Exception {
        // The check that init asked for runs first.
        for (int i = 0; i < 20; i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
        assertFalse(RuleManager.RuleHandler.Holder.INSTANCE.hasMessages(100));

        app.sendBroadcast(new Intent(Intent.ACTION_POWER_CONNECTED));
        ShadowLooper.idleMainLooper();

        assertTrue(RuleManager.RuleHandler.Holder.INSTANCE.hasMessages(100));
    }

    @Test
    public void callStateChangeWithCallRuleSchedulesRulesCheck() {
        ProfileRule rule = RuleManager.Holder.INSTANCE.createRule(0, false, false);
        rule.addCondition(new CallStateCond(1));
        rule.setEnabled(true);
        rule.save();
        for (int i = 0; i < 20; i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
        assertFalse(RuleManager.RuleHandler.Holder.INSTANCE.hasMessages(100));

        app.sendBroadcast(new Intent("android.intent.action.PHONE_STATE").setPackage(app.getPackageName()));
        ShadowLooper.idleMainLooper();

        assertTrue(RuleManager.RuleHandler.Holder.INSTANCE.hasMessages(100));
    }

    /** The calendar provider: one synced calendar, and the events added to it so far. */
    public static class CalendarStore extends ContentProvider {
        final ArrayList<Object[]> events = new ArrayList<>();

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            boolean calendars = uri.getPath().startsWith("/calendars");
            MatrixCursor rows = new MatrixCursor(calendars ? CalendarQuery.CalendarInfo.PROJECTION : projection);
            if (calendars) {
                rows.addRow(new Object[]{1L, 1, "me", "Calendar", "me", "local"});
            } else {
                for (Object[] event : events) rows.addRow(event);
            }
            return rows;
        }

        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    @Test
    public void calendarRuleRunsOnItsFirstEvent() throws Exception {
        Shadows.shadowOf(app).grantPermissions(Manifest.permission.READ_CALENDAR);
        CalendarStore calendar = Robolectric.setupContentProvider(CalendarStore.class, CalendarContract.AUTHORITY);
        RuleManager mgr = RuleManager.Holder.INSTANCE;
        ProfileRule rule = mgr.createRule(0, false, false);
        rule.setStartProfile(ProfileManager.Holder.INSTANCE.createProfile(0));
        CalendarEventCond cond = new CalendarEventCond();
        cond.events.add(new CalendarEventCond.CalEvent());
        rule.addCondition(cond);
        rule.save();
        mgr.setRuleEnabled(rule, true);
        RuleManagerTest.checkRules();
        assertFalse(mgr.isRuleRunning(rule));

        long now = System.currentTimeMillis();
        calendar.events.add(new Object[]{1L, 0, now - 60000, now + 3600000, "Meeting", "", "", 0, 0, 1L, "me", 0});
        // The provider's broadcast, delivered as Android does to each manifest receiver whose filter
        // matches (Robolectric's sendBroadcast gives manifest receivers a filter of their actions only).
        Intent changed = new Intent(Intent.ACTION_PROVIDER_CHANGED, CalendarContract.CONTENT_URI);
        for (ResolveInfo r : app.getPackageManager().queryBroadcastReceivers(changed, 0)) {
            ((BroadcastReceiver) Class.forName(r.activityInfo.name).getDeclaredConstructor().newInstance()).onReceive(app, changed);
        }
        ShadowLooper.idleMainLooper();
        assertTrue(RuleManager.RuleHandler.Holder.INSTANCE.hasMessages(100));
        RuleManagerTest.checkRules();

        assertTrue(mgr.isRuleRunning(rule));
    }
}
