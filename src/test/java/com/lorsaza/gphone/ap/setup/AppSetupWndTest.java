package com.lorsaza.gphone.ap.setup;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.widget.Button;

import androidx.fragment.app.DialogFragment;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.lorsaza.gphone.ap.R;
import com.lorsaza.gphone.ap.main.MainWnd;
import com.lorsaza.gphone.ap.wnd.AboutWnd;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;

import unnamed.CacheManager;
import unnamed.MmkvPrefs;
import unnamed.ScrollableDialogFragment;

/** First start: MainWnd opens the setup wizard, which runs through its steps and reports done. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AppSetupWndTest.ShadowPlayServices.class)
public class AppSetupWndTest {

    /** The device has Play Services (MainWnd shows an error dialog and stops without them). */
    @Implements(GoogleApiAvailability.class)
    public static class ShadowPlayServices {
        @Implementation
        public int isGooglePlayServicesAvailable(Context context, int minVersion) {
            return ConnectionResult.SUCCESS;
        }
    }

    /**
     * A clean install: the policy agreement and the "description shown" mark live in a process-wide
     * cache that outlives a test in this JVM; it is cleared before and after.
     */
    @Before
    @After
    public void cleanInstall() {
        ScrollableDialogFragment.setDontAskAgain("blBaseGgPrivacyPolicyAgreeDlgFrg", false);
        MmkvPrefs.Editor desc = CacheManager.InstanceHolder.INSTANCE.getOrCreateCache("AppSetupShowDescFrg").new Editor();
        desc.putBoolean("d", false);
        desc.commit(false);
    }

    @Test
    public void firstStartRunsSetupToDone() {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        ActivityController<MainWnd> mainCtl = Robolectric.buildActivity(MainWnd.class, launcher).setup();
        MainWnd main = mainCtl.get();
        shadowOf(main.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // step 1: the privacy policy sheet; agreeing moves on to step 2, which opens the wizard
        DialogFragment policy = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("hrf");
        policy.getDialog().findViewById(R.id.accept_button).performClick();
        ShadowLooper.idleMainLooper();
        Intent setupIntent = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(AppSetupWnd.class.getName(), setupIntent.getComponent().getClassName());
        mainCtl.pause().stop();

        ActivityController<AppSetupWnd> ctl = Robolectric.buildActivity(AppSetupWnd.class, setupIntent).setup();
        AppSetupWnd setup = ctl.get();
        Button next = setup.findViewById(R.id.btn_setup_next);
        AppSetupWnd.SetupViewModel model = (AppSetupWnd.SetupViewModel) setup.viewModel.getValue();
        assertEquals(SetupState.GET_STARTED, model.step.getValue());

        next.performClick();                        // get started: the description step
        ShadowLooper.idleMainLooper();
        assertEquals(SetupState.SHOW_DESC, model.step.getValue());
        assertFalse(next.isEnabled());
        Intent about = shadowOf(setup).getNextStartedActivityForResult().intent;
        assertEquals(AboutWnd.class.getName(), about.getComponent().getClassName());
        assertEquals(2, about.getIntExtra("sp", 0));
        assertFalse(ShowDescFragment.Companion.shouldShowDesc(setup));

        shadowOf(setup).receiveResult(about, Activity.RESULT_OK, null);   // back from the description
        ShadowLooper.idleMainLooper();
        // notifications are allowed here, so the permission step is skipped
        assertEquals(SetupState.REQUEST_PERMISSION_DONE, model.step.getValue());
        assertTrue(next.isEnabled());

        next.performClick();                        // finish
        assertTrue(setup.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(setup).getResultCode());

        shadowOf(main).receiveResult(setupIntent, Activity.RESULT_OK, null);
        mainCtl.restart().resume();                 // back in MainWnd: onboarding goes on past setup
        shadowOf(main.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(main.mStep >= 3);
    }

    @Test
    public void permissionStepAsksForNotificationsAndAlarms() {
        MmkvPrefs.Editor desc = CacheManager.InstanceHolder.INSTANCE.getOrCreateCache("AppSetupShowDescFrg").new Editor();
        desc.putBoolean("d", true);                 // the description was read before
        desc.commit(false);
        Context app = RuntimeEnvironment.getApplication();
        shadowOf(app.getSystemService(NotificationManager.class)).setNotificationsEnabled(false);
        ShadowAlarmManager.setCanScheduleExactAlarms(false);
        // as PrefWnd opens the setup when rules are switched on
        AppSetupWnd setup = Robolectric.buildActivity(AppSetupWnd.class, new Intent(app, AppSetupWnd.class).putExtra("ofer", true)).setup().get();
        AppSetupWnd.SetupViewModel model = (AppSetupWnd.SetupViewModel) setup.viewModel.getValue();
        Button next = setup.findViewById(R.id.btn_setup_next);
        next.performClick();                        // on to the permission step
        ShadowLooper.idleMainLooper();
        assertEquals(SetupState.REQUEST_PERMISSION, model.step.getValue());
        assertTrue(setup.findViewById(R.id.setup_perm_exact_alarms).isShown());

        next.performClick();                        // asks for notifications
        ShadowActivity.PermissionsRequest asked = shadowOf(setup).getLastRequestedPermission();
        assertArrayEquals(new String[]{Manifest.permission.POST_NOTIFICATIONS}, asked.requestedPermissions);
        shadowOf(app.getSystemService(NotificationManager.class)).setNotificationsEnabled(true);
        setup.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        ShadowLooper.idleMainLooper();
        assertEquals(SetupState.REQUEST_PERMISSION, model.step.getValue());     // rules still lack exact alarms

        next.performClick();                        // asks for exact alarms
        Intent alarms = shadowOf(setup).getNextStartedActivityForResult().intent;
        assertEquals(Settings.ACTION_REQUEST_SCHEDULE_EXACT_ALARM, alarms.getAction());
        ShadowAlarmManager.setCanScheduleExactAlarms(true);
        shadowOf(setup).receiveResult(alarms, Activity.RESULT_OK, null);
        ShadowLooper.idleMainLooper();
        assertEquals(SetupState.REQUEST_PERMISSION_DONE, model.step.getValue());
    }
}
