package com.lorsaza.gphone.ap.mode.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.AppOpsManager;
import android.app.NotificationManager;
import android.content.pm.PackageManager;
import android.telephony.TelephonyManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.DialogFragment;

import com.google.android.material.slider.Slider;

import com.lorsaza.gphone.ap.R;
import com.lorsaza.gphone.ap.main.CoreApp;
import com.lorsaza.gphone.ap.trigger.ui.EditRuleWndTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import unnamed.BrightnessSetting;
import unnamed.Profile;
import unnamed.ProfileManager;
import unnamed.ProfileManagerTest;
import unnamed.RuleManager;
import unnamed.SendSmsAction;
import unnamed.SingleChoiceDialog;
import unnamed.VibrateOnTouch;
import unnamed.VolumeRule;

/** The profile editor: name, header, action rows and delete, each read back after a reload. */
@RunWith(RobolectricTestRunner.class)
public class EditProfileWndTest {
    Profile profile;

    @Before
    public void setUp() throws Exception {
        ProfileManagerTest.renew(ProfileManager.Holder.class, new ProfileManager());
        ProfileManagerTest.renew(RuleManager.Holder.class, new RuleManager());
        // The user has granted what the actions need (else the rows only explain the missing grant).
        CoreApp app = CoreApp.InstanceHolder.getInstance();
        Shadows.shadowOf((AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE)).setMode(
                AppOpsManager.OPSTR_WRITE_SETTINGS, android.os.Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ALLOWED);
        Shadows.shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .setNotificationPolicyAccessGranted(true);
        profile = ProfileManager.Holder.INSTANCE.getLastProfile();
        profile.addAction(new VibrateOnTouch(true));
        profile.addAction(new VolumeRule(java.util.Collections.singletonMap("m", 3)));
        profile.save();
    }

    ActivityController<EditProfileWnd> open() {
        Intent intent = new Intent(CoreApp.InstanceHolder.getInstance(), EditProfileWnd.class)
                .putExtra(EditProfileWnd.EXTRA_PROFILE_ID, profile.id);
        ActivityController<EditProfileWnd> ctl = Robolectric.buildActivity(EditProfileWnd.class, intent).setup();
        ShadowLooper.idleMainLooper();
        return ctl;
    }

    Profile reloaded() throws Exception {
        return ProfileManagerTest.reload().findProfileById(profile.id);
    }

    @Test
    public void renameProfileSurvivesReload() throws Exception {
        ActivityController<EditProfileWnd> ctl = open();
        ctl.get().nameField.setText("Night");
        ctl.pause().stop().destroy();

        assertEquals("Night", reloaded().name);
    }

    @Test
    public void editProfileHeaderSurvivesReload() throws Exception {
        ActivityController<EditProfileWnd> ctl = open();
        int color = 0xff336699;
        ctl.get().onPriorityChanged(R.drawable.ic_prof_htl, false, color);
        ctl.pause().stop().destroy();

        Profile back = reloaded();
        assertFalse(back.enabled);
        assertEquals(color, back.color);
        assertEquals(R.drawable.ic_prof_htl, back.iconRes);
    }

    @Test
    public void setActionInItsRowSurvivesReload() throws Exception {
        ActivityController<EditProfileWnd> ctl = open();
        EditProfileWnd wnd = ctl.get();
        int pos = wnd.dragList.getHeaderViewsCount();
        View row = wnd.dragList.getChildAt(pos - wnd.dragList.getFirstVisiblePosition());
        wnd.dragList.performItemClick(row, pos, pos);
        ShadowLooper.idleMainLooper();
        DialogFragment choice = (DialogFragment) wnd.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof SingleChoiceDialog.ChoiceDialogFragment).findFirst().get();
        ((androidx.appcompat.app.AlertDialog) choice.requireDialog()).getListView().performItemClick(null, 1, 1);
        ShadowLooper.idleMainLooper();
        ctl.pause().stop().destroy();

        assertFalse(((VibrateOnTouch) reloaded().findAction("vot")).on);
    }

    @Test
    public void setBrightnessInItsDialogSurvivesReload() throws Exception {
        profile.actions.clear();
        profile.addAction(new BrightnessSetting());
        profile.save();
        ActivityController<EditProfileWnd> ctl = open();
        EditProfileWnd wnd = ctl.get();
        int pos = wnd.dragList.getHeaderViewsCount();
        View row = wnd.dragList.getChildAt(pos - wnd.dragList.getFirstVisiblePosition());
        wnd.dragList.performItemClick(row, pos, pos);
        ShadowLooper.idleMainLooper();
        androidx.appcompat.app.AlertDialog dlg = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        ((Slider) dlg.findViewById(R.id.slider1)).setValue(40);
        dlg.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        ctl.pause().stop().destroy();

        assertEquals(40f, ((BrightnessSetting) reloaded().findAction("bns")).brightness, 0.5f);
    }

    @Test
    public void removeActionSurvivesReload() throws Exception {
        ActivityController<EditProfileWnd> ctl = open();
        EditProfileWnd wnd = ctl.get();
        new ActionRemoveListener(wnd).onRemove(new int[]{wnd.dragList.getHeaderViewsCount()});
        ctl.pause().stop().destroy();

        Profile back = reloaded();
        assertEquals(1, back.actions.size());
        assertNull(back.findAction("vot"));
    }

    @Test
    public void deleteFromMenuSurvivesReload() throws Exception {
        ActivityController<EditProfileWnd> ctl = open();
        ctl.get().onOptionsItemSelected(new RoboMenuItem(R.id.op_delete));
        ShadowLooper.idleMainLooper();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(ctl.get().isFinishing());
        ctl.pause().stop().destroy();

        assertNull(reloaded());
    }

    /** Send SMS needs the call log: once its policy dialog is confirmed, each permission asked for is one the manifest declares. */
    @Test
    public void sendSmsAsksOnlyForDeclaredPermissions() throws Exception {
        CoreApp app = CoreApp.InstanceHolder.getInstance();
        Shadows.shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_TELEPHONY, true);
        Shadows.shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceSmsCapable(true);
        profile.addAction(new SendSmsAction("5550100", "On my way", false));
        profile.save();
        EditProfileWnd wnd = open().get();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();

        java.util.List<String> asked = java.util.Arrays.asList(Shadows.shadowOf(wnd).getLastRequestedPermission().requestedPermissions);
        assertTrue(asked.toString(), asked.contains(android.Manifest.permission.READ_CALL_LOG));
        java.util.List<String> declared = java.util.Arrays.asList(app.getPackageManager()
                .getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions);
        assertTrue(asked + " / " + declared, declared.containsAll(asked));
    }

    @Test
    public void tapOnAnActionRowOpensItsChoice() throws Exception {
        EditProfileWnd wnd = open().get();
        EditRuleWndTest.tap(wnd.dragList, wnd.dragList.getHeaderViewsCount());
        assertTrue(wnd.getSupportFragmentManager().getFragments().stream()
                .anyMatch(f -> f instanceof SingleChoiceDialog.ChoiceDialogFragment));
    }
}
