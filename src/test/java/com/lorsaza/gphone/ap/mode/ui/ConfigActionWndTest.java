package com.lorsaza.gphone.ap.mode.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.NotificationManager;
import android.app.WallpaperManager;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.lorsaza.gphone.ap.R;
import com.lorsaza.gphone.ap.main.CoreApp;
import com.lorsaza.gphone.ap.trigger.ui.EditRuleWndTest;
import com.lorsaza.gphone.ap.wnd.PrefWnd;
import com.lorsaza.gphone.ap.wnd.ScreenTextsTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import unnamed.BaseAction;
import unnamed.BtConnectionAction;
import unnamed.ConfigAction;
import unnamed.FlashlightAction;
import unnamed.FlashlightActionFragment;
import unnamed.ImagePickerFragment;
import unnamed.ListItemViewHolder;
import unnamed.NotyCategory;
import unnamed.OpenAppsAction;
import unnamed.OpenShortcutsAction;
import unnamed.PhoneNumberFragment;
import unnamed.Profile;
import unnamed.ProfileManager;
import unnamed.ProfileManagerTest;
import unnamed.RadioNetworkAction;
import unnamed.RuleManagerTest;
import unnamed.SendSmsAction;
import unnamed.SingleChoiceDialog;
import unnamed.VolumeRule;
import unnamed.VolumeSettingsFragment;
import unnamed.WallpaperAction;

/** The action editors that ConfigActionWnd and the profile editor's rows open: labels, and what they keep. */
@RunWith(RobolectricTestRunner.class)
public class ConfigActionWndTest {
    Profile profile;

    @Before
    public void setUp() throws Exception {
        RuleManagerTest.freshManagers();
        profile = ProfileManager.Holder.INSTANCE.getLastProfile();
    }

    EditProfileWnd tapRow(BaseAction action) {
        profile.actions.clear();
        profile.addAction(action);
        profile.save();
        EditProfileWnd wnd = Robolectric.buildActivity(EditProfileWnd.class, new Intent(CoreApp.InstanceHolder.getInstance(),
                EditProfileWnd.class).putExtra(EditProfileWnd.EXTRA_PROFILE_ID, profile.id)).setup().get();
        ShadowLooper.idleMainLooper();
        int pos = wnd.dragList.getHeaderViewsCount();
        wnd.dragList.performItemClick(wnd.dragList.getChildAt(pos - wnd.dragList.getFirstVisiblePosition()), pos, pos);
        ShadowLooper.idleMainLooper();
        return wnd;
    }

    ActivityController<ConfigActionWnd> open(BaseAction action) {
        profile.actions.clear();
        profile.addAction(action);
        profile.save();
        Intent intent = new Intent(CoreApp.InstanceHolder.getInstance(), ConfigActionWnd.class)
                .putExtra(ConfigActionWnd.EXTRA_PID, profile.id).putExtra(ConfigActionWnd.EXTRA_ACTION_INDEX, 0);
        ActivityController<ConfigActionWnd> ctl = Robolectric.buildActivity(ConfigActionWnd.class, intent).setup();
        ShadowLooper.idleMainLooper();
        return ctl;
    }

    static String shown(ActivityController<ConfigActionWnd> ctl) {
        return ScreenTextsTest.shown(ctl.get().getWindow().getDecorView());
    }

    static void pick(ListItemViewHolder row, int which) {
        row.itemView.performClick();
        ShadowLooper.idleMainLooper();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, which, which);
        ShadowLooper.idleMainLooper();
    }

    BaseAction reloaded(String key) throws Exception {
        profile.save();   // as the profile editor does when it is back on top
        return ProfileManagerTest.reload().findProfileById(profile.id).findAction(key);
    }

    @Test
    public void editorsNameWhatTheyEdit() {
        // the preferred network type lists network generations
        Shadows.shadowOf(CoreApp.InstanceHolder.getInstance()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        EditProfileWnd wnd = tapRow(new RadioNetworkAction());
        DialogFragment choice = (DialogFragment) wnd.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof SingleChoiceDialog.ChoiceDialogFragment).findFirst().get();
        ListAdapter items = ((AlertDialog) choice.requireDialog()).getListView().getAdapter();
        StringBuilder labels = new StringBuilder();
        for (int i = 0; i < items.getCount(); i++) labels.append(items.getItem(i)).append('|');
        assertEquals("5G/4G/3G/2G|4G/3G/2G|3G/2G|2G|", labels.toString());

        // the send intent editor names the intent's parts
        String intent = shown(open(new ConfigAction()));
        for (String label : new String[]{"Name|", "Action|None|", "Data|", "MIME type|", "Extras|", "Add|", "Send to|Activity|",
                "App|", "Class name|", "Flags|", "Categories|"}) {
            assertTrue(intent, intent.contains(label));
        }
        assertFalse(intent, intent.contains("mergency") || intent.contains("Phone number"));

        // the SMS editor's switch is the last caller, its message row says so
        String sms = shown(open(new SendSmsAction()));
        assertTrue(sms, sms.contains("Last caller|") && sms.contains("Text|"));
    }

    @Test
    public void smsMessageRowEditsTheMessage() throws Exception {
        ActivityController<ConfigActionWnd> ctl = open(new SendSmsAction("123", "", false));
        PhoneNumberFragment page = (PhoneNumberFragment) ctl.get().getSupportFragmentManager().findFragmentByTag("action");
        page.optionRow.itemView.performClick();
        ShadowLooper.idleMainLooper();
        Dialog dlg = ShadowDialog.getLatestDialog();
        ((EditText) dlg.findViewById(R.id.edit)).setText("Call me back");
        ((AlertDialog) dlg).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(shown(ctl), shown(ctl).contains("Text|Call me back|"));
        ctl.pause().stop().destroy();

        assertEquals("Call me back", ((SendSmsAction) reloaded("sms")).message);
    }

    @Test
    public void flashlightRowOpensItsEditorThatKeepsTheFlash() throws Exception {
        EditProfileWnd wnd = tapRow(new FlashlightAction());
        Intent next = Shadows.shadowOf(wnd).getNextStartedActivity();
        ActivityController<ConfigActionWnd> ctl = Robolectric.buildActivity(ConfigActionWnd.class, next).setup();
        ShadowLooper.idleMainLooper();
        assertFalse(ctl.get().isFinishing());
        FlashlightActionFragment page = (FlashlightActionFragment) ctl.get().getSupportFragmentManager().findFragmentByTag("action");
        pick(page.modeRow, 1);
        pick(page.countRow, 2);
        page.repeatRow.itemView.performClick();
        assertTrue(shown(ctl), shown(ctl).contains("Flashlight|Flash|Number of flashes|3||Repeat until stopped|"));
        ctl.pause().stop().destroy();

        FlashlightAction back = (FlashlightAction) reloaded("fsl");
        assertEquals(1, back.mode);
        assertEquals(3, back.flashCount);
        assertEquals(-1, back.repeatCount);
    }

    @Test
    public void bluetoothConnectionEditorKeepsItsChoices() throws Exception {
        ActivityController<ConfigActionWnd> ctl = open(new BtConnectionAction());
        ctl.get().findViewById(R.id.ma).performClick();
        ctl.get().findViewById(R.id.pa).performClick();
        ctl.pause().stop().destroy();

        BtConnectionAction back = (BtConnectionAction) reloaded("btc");
        assertTrue(back.connect);
        assertFalse(back.disconnectAll);
    }

    @Test
    public void volumeEditorReopenedKeepsItsLevels() throws Exception {
        Shadows.shadowOf((NotificationManager) CoreApp.InstanceHolder.getInstance().getSystemService(Context.NOTIFICATION_SERVICE))
                .setNotificationPolicyAccessGranted(true);
        java.util.Map<String, Integer> set = new java.util.HashMap<>();
        set.put("a", 3);
        set.put("m", 7);
        EditProfileWnd wnd = tapRow(new VolumeRule(set));
        ActivityController<ConfigActionWnd> ctl = Robolectric.buildActivity(ConfigActionWnd.class,
                Shadows.shadowOf(wnd).getNextStartedActivity()).setup();
        ShadowLooper.idleMainLooper();
        VolumeSettingsFragment page = (VolumeSettingsFragment) ctl.get().getSupportFragmentManager().findFragmentByTag("action");
        assertTrue(shown(ctl), page.alarmRow.checkBox.isChecked() && page.mediaRow.checkBox.isChecked() && !shown(ctl).contains("❗"));
        ctl.pause().stop().destroy();   // back without a change

        VolumeRule back = (VolumeRule) reloaded("vol");
        assertEquals(Integer.valueOf(3), back.volumes.get("a"));
        assertEquals(Integer.valueOf(7), back.volumes.get("m"));
    }

    @Test
    public void volumeStreamBoxTicksAndUnticksTheStream() throws Exception {
        Shadows.shadowOf((NotificationManager) CoreApp.InstanceHolder.getInstance().getSystemService(Context.NOTIFICATION_SERVICE))
                .setNotificationPolicyAccessGranted(true);
        java.util.Map<String, Integer> set = new java.util.HashMap<>();
        set.put("a", 3);
        ActivityController<ConfigActionWnd> ctl = open(new VolumeRule(set));
        VolumeSettingsFragment page = (VolumeSettingsFragment) ctl.get().getSupportFragmentManager().findFragmentByTag("action");
        EditRuleWndTest.touch(page.mediaRow.checkBox);
        EditRuleWndTest.touch(page.alarmRow.checkBox);
        assertTrue(page.getChildFragmentManager().getFragments().isEmpty());   // no volume slider opened
        ctl.pause().stop().destroy();

        VolumeRule back = (VolumeRule) reloaded("vol");
        assertTrue(back.volumes.containsKey("m"));
        assertFalse(back.volumes.containsKey("a"));
    }

    /** A device whose wallpaper can be set (Robolectric's own shadow names an API 36 class that SDK 35 lacks). */
    @Implements(WallpaperManager.class)
    public static class SettableWallpaper {
        @Implementation
        protected boolean isWallpaperSupported() {
            return true;
        }

        @Implementation
        protected boolean isSetWallpaperAllowed() {
            return true;
        }
    }

    @Test
    @Config(shadows = SettableWallpaper.class)
    public void wallpaperScreenRowTapAndBoxTapEachToggleOnce() {
        ImagePickerFragment page = (ImagePickerFragment) open(new WallpaperAction()).get().getSupportFragmentManager().findFragmentByTag("action");
        EditRuleWndTest.touch(page.firstSwitch.titleText);
        assertFalse(page.firstSwitch.checkBox.isChecked());
        EditRuleWndTest.touch(page.firstSwitch.checkBox);
        assertTrue(page.firstSwitch.checkBox.isChecked());
    }

    @Test
    public void appAndShortcutListsShowTheirAddButton() {
        for (Object[] c : new Object[][]{{new OpenAppsAction(), R.id.button, "Pick apps", "PickAppsWnd"},
                {new OpenShortcutsAction(), R.id.fab, "Add shortcut", "PickShortcutWnd"}}) {
            ConfigActionWnd wnd = open((BaseAction) c[0]).get();
            View add = wnd.findViewById((Integer) c[1]);
            assertTrue(add.isShown() && add.getHeight() > 0);
            assertEquals(c[2], add.getContentDescription());
            add.performClick();
            assertTrue(Shadows.shadowOf(wnd).getNextStartedActivity().getComponent().getClassName().endsWith((String) c[3]));
        }
    }

    /** The SMS editor's menu item reads Settings and opens the Send SMS settings page. */
    @Test
    public void smsEditorMenuOpensTheSmsSettings() {
        ConfigActionWnd wnd = open(new SendSmsAction()).get();
        android.view.Menu menu = wnd.GetMainToolbar().getMenu();
        assertEquals("Settings", menu.getItem(0).getTitle().toString());
        menu.performIdentifierAction(menu.getItem(0).getItemId(), 0);
        Intent next = Shadows.shadowOf(wnd).getNextStartedActivity();
        assertEquals("Send SMS", Robolectric.buildActivity(PrefWnd.class, next).setup().get().getTitle().toString());
    }

    /** With no channels to edit the whole editor is off, so vibration and light are not saved. */
    @Test
    public void channelEditorWithoutChannelsKeepsVibrationAndLightOff() {
        NotyCategory cat = new NotyCategory();
        cat.packageName = "com.android.settings";
        cat.settingsJson = "{\"v\":true,\"l\":true}";
        ModeSettingsFragment page = (ModeSettingsFragment) open(cat).get().getSupportFragmentManager().findFragmentByTag("action");
        assertFalse(page.editPriorityCheck().isEnabled());
        assertFalse(page.editVibrationCheck().isEnabled());
        assertFalse(page.editLightCheck().isEnabled());
    }
}
