package com.lorsaza.gphone.ap.mode.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AppOpsManager;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.google.android.material.slider.Slider;

import com.lorsaza.gphone.ap.R;
import com.lorsaza.gphone.ap.main.CoreApp;
import com.lorsaza.gphone.ap.srvc.NotyListenerSrvc;
import com.lorsaza.gphone.ap.trigger.ui.AddConditionsWnd;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;

import unnamed.BaseAction;
import unnamed.BrightnessSetting;
import unnamed.BtConnectionAction;
import unnamed.ChoicePreference;
import unnamed.EnableRule;
import unnamed.Profile;
import unnamed.ProfileManager;
import unnamed.ProfileRule;
import unnamed.RingerModeSetting;
import unnamed.RingtoneSetting;
import unnamed.RuleDialogLauncher;
import unnamed.RuleManager;
import unnamed.RuleManagerTest;
import unnamed.SleepTimeoutRule;
import unnamed.SpeakNotificationSwitch;
import unnamed.TitledView;
import unnamed.ToastPreference;
import unnamed.VibrateAction;
import unnamed.VibrateOnTouch;

/** The profile editor's action rows, their editors, and the actions offered to add, as a user meets them. */
@RunWith(RobolectricTestRunner.class)
public class ActionRowsTest {
    Profile profile;

    @Before
    public void setUp() throws Exception {
        RuleManagerTest.freshManagers();
        CoreApp app = CoreApp.InstanceHolder.getInstance();
        // The user has granted what the actions need (else the rows only explain the missing grant).
        Shadows.shadowOf((AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE)).setMode(
                AppOpsManager.OPSTR_WRITE_SETTINGS, android.os.Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ALLOWED);
        Shadows.shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .setNotificationPolicyAccessGranted(true);
        Settings.Secure.putString(app.getContentResolver(), "enabled_notification_listeners",
                new ComponentName(app, NotyListenerSrvc.class).flattenToString());
        Shadows.shadowOf(app).grantPermissions(android.Manifest.permission.READ_PHONE_STATE, android.Manifest.permission.VIBRATE);
        profile = ProfileManager.Holder.INSTANCE.getLastProfile();
        profile.actions.clear();
    }

    EditProfileWnd openEditor(BaseAction... actions) {
        for (BaseAction a : actions) profile.addAction(a);
        profile.save();
        Intent intent = new Intent(CoreApp.InstanceHolder.getInstance(), EditProfileWnd.class)
                .putExtra(EditProfileWnd.EXTRA_PROFILE_ID, profile.id);
        EditProfileWnd wnd = Robolectric.buildActivity(EditProfileWnd.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        return wnd;
    }

    static View row(EditProfileWnd wnd, int i) {
        int pos = wnd.dragList.getHeaderViewsCount() + i;
        wnd.dragList.setSelection(pos);
        ShadowLooper.idleMainLooper();
        return wnd.dragList.getChildAt(pos - wnd.dragList.getFirstVisiblePosition());
    }

    /** The row's two lines: its title, then its value. */
    static String lines(EditProfileWnd wnd, int i) {
        TitledView holder = (TitledView) wnd.findItemView(row(wnd, i), wnd.dragList.getHeaderViewsCount() + i).getTag();
        return holder.textView.getText() + " | " + holder.titleText.getText();
    }

    static void tap(EditProfileWnd wnd, int i) {
        int pos = wnd.dragList.getHeaderViewsCount() + i;
        wnd.dragList.performItemClick(row(wnd, i), pos, pos);
        ShadowLooper.idleMainLooper();
    }

    static AlertDialog latest() {
        ShadowLooper.idleMainLooper();
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void rowsShowTheirValueUnderTheirTitle() {
        BrightnessSetting brightness = new BrightnessSetting();
        brightness.setBrightness(82);
        EditProfileWnd wnd = openEditor(brightness, new RingerModeSetting(), new SleepTimeoutRule(), new VibrateAction().fromJson(null));
        assertEquals("Brightness | 82%", lines(wnd, 0));
        assertEquals("Ringer mode | Normal", lines(wnd, 1));
        assertEquals("Screen timeout | 15 seconds", lines(wnd, 2));
        assertEquals("Vibrate | 100 ms", lines(wnd, 3));

        // The brightness dialog: labelled choices; after OK the row shows the new value, the title stays.
        tap(wnd, 0);
        AlertDialog dlg = latest();
        assertEquals("Auto", text(dlg.getWindow().getDecorView(), R.id.check1));
        assertEquals("Custom", text(dlg.getWindow().getDecorView(), R.id.check2));
        ((Slider) dlg.findViewById(R.id.slider1)).setValue(40);
        dlg.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals("Brightness | 40%", lines(wnd, 0));
        tap(wnd, 0);
        assertEquals("Brightness", text(latest().getWindow().getDecorView(), androidx.appcompat.R.id.alertTitle));
    }

    @Test
    public void editorsOpenWithLabelledControlsAndKeepWhatWasSet() throws Exception {
        ProfileRule rule = RuleManager.Holder.INSTANCE.getRules().get(0);
        SpeakNotificationSwitch speak = new SpeakNotificationSwitch(false);
        ToastPreference toast = new ToastPreference();
        EnableRule enable = new EnableRule();
        EditProfileWnd wnd = openEditor(new VibrateOnTouch(true), speak, toast, enable, new VibrateAction().fromJson(null), new BtConnectionAction());

        // An on/off row that offers the speech settings opens its choice.
        tap(wnd, 1);
        DialogFragment choice = (DialogFragment) wnd.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof ChoicePreference.ChoiceDialog).findFirst().get();
        ((AlertDialog) choice.requireDialog()).getListView().performItemClick(null, 0, 0);
        ShadowLooper.idleMainLooper();
        assertTrue(speak.on);

        // The rule switch: Enable or Disable a picked rule.
        tap(wnd, 3);
        DialogFragment pick = (DialogFragment) wnd.getSupportFragmentManager().findFragmentByTag(RuleDialogLauncher.RuleDialogFragment.TAG);
        View root = pick.requireView();
        assertEquals("Enable", text(root, R.id.rbOn));
        assertEquals("Disable", text(root, R.id.rbOff));
        root.findViewById(R.id.rbOff).performClick();
        pick.dismiss();
        ShadowLooper.idleMainLooper();
        assertFalse(enable.enabled);
        assertEquals("Enable rule | Disable " + rule.name, lines(wnd, 3));

        // The vibration's test button says what it does.
        tap(wnd, 4);
        assertEquals("Test", text(latest().getWindow().getDecorView(), R.id.test_btn));
        latest().dismiss();

        // The Bluetooth connection's choices in its window.
        tap(wnd, 5);
        Intent cfg = Shadows.shadowOf(wnd).getNextStartedActivity();
        ConfigActionWnd bt = Robolectric.buildActivity(ConfigActionWnd.class, cfg).setup().get();
        ArrayList<String> labels = new ArrayList<>();
        for (int id : new int[]{R.id.ma, R.id.p9, R.id.pa, R.id.a4}) labels.add(text(bt.getWindow().getDecorView(), id));
        assertEquals(java.util.Arrays.asList("Connect", "Disconnect", "One device", "All devices"), labels);

        // The rows move up when one above them goes; the toast's row still opens its text.
        new ActionRemoveListener(wnd).onRemove(new int[]{wnd.dragList.getHeaderViewsCount()});
        ShadowLooper.idleMainLooper();
        tap(wnd, 1);
        AlertDialog dlg = latest();
        ((EditText) dlg.findViewById(R.id.dlg_edit_text)).setText("Hello");
        dlg.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals("Toast | Hello", lines(wnd, 1));
    }

    @Test
    public void requirementHintsNameWhatIsNeeded() {
        // A phone without root or ADB grants: the actions that need them say so; the plain ones say nothing.
        Intent intent = new Intent(CoreApp.InstanceHolder.getInstance(), AddActionsWnd.class)
                .putExtra(AddActionsWnd.EXTRA_PID, profile.id);
        AddActionsWnd wnd = Robolectric.buildActivity(AddActionsWnd.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        AddActionsWnd.ActionsListFragment list = wnd.listFragment;
        ArrayList<String> hints = new ArrayList<>();
        for (String key : new String[]{"aps", "dts", "dpt"}) {
            for (int i = 0; i < list.actions.size(); i++) {
                if (!list.actions.get(i).getKey().equals(key)) continue;
                View v = list.adapter.getView(i, null, list.getListView());
                hints.add(text(v, R.id.text1) + " | " + text(v, R.id.text2));
            }
        }
        assertEquals(java.util.Arrays.asList("Airplane mode | Needs root access",
                "Dark theme | Needs a permission granted over ADB", "Dial pad tones | "), hints);

        // A profile's action that the phone can't run keeps its value line.
        EditProfileWnd editor = openEditor(new RingtoneSetting(null));
        assertEquals("❗Set phone ringtone | None", lines(editor, 0));

        // Conditions give no hint either.
        ProfileRule rule = RuleManager.Holder.INSTANCE.createRule(0, false, false);
        AddConditionsWnd conds = Robolectric.buildActivity(AddConditionsWnd.class,
                new Intent().putExtra(AddConditionsWnd.RULE_ID_EXTRA, rule.ruleId)).setup().get();
        ShadowLooper.idleMainLooper();
        View first = conds.listFragment.adapter.getView(0, null, conds.listFragment.getListView());
        assertEquals("", text(first, R.id.text2));
    }

    @Test
    public void actionsHeldOnceAreNotOfferedAgain() {
        openEditor(new BrightnessSetting(), new BtConnectionAction());
        Intent intent = new Intent(CoreApp.InstanceHolder.getInstance(), AddActionsWnd.class)
                .putExtra(AddActionsWnd.EXTRA_PID, profile.id);
        AddActionsWnd wnd = Robolectric.buildActivity(AddActionsWnd.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        ArrayList<String> keys = new ArrayList<>();
        for (BaseAction a : wnd.listFragment.actions) keys.add(a.getKey());
        assertFalse(keys.contains("bns"));
        // a profile may connect several Bluetooth devices
        assertTrue(keys.contains("btc"));
        assertTrue(keys.contains("vot"));
    }
}
