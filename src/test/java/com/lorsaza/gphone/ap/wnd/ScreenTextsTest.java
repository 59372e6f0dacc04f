package com.lorsaza.gphone.ap.wnd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.preference.PreferenceFragmentCompat;

import com.android.billingclient.api.Purchase;

import com.lorsaza.gphone.ap.QsTiles.ConfigWnd;
import com.lorsaza.gphone.ap.R;
import com.lorsaza.gphone.ap.appwidget.QuickProfileSwitch1x1WidgetConfWnd;
import com.lorsaza.gphone.ap.main.CoreApp;
import com.lorsaza.gphone.ap.mode.ui.ConfigActionWnd;
import com.lorsaza.gphone.ap.mode.ui.EditDndSettingsWnd;
import com.lorsaza.gphone.ap.mode.ui.EditProfileWnd;
import com.lorsaza.gphone.ap.trigger.condition.TimeSchedulerCond;
import com.lorsaza.gphone.ap.trigger.ui.EditRuleWnd;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;

import unnamed.ActionRegistry;
import unnamed.BaseAction;
import unnamed.Features;
import unnamed.HeadsetPlugCondition;
import unnamed.Profile;
import unnamed.ProfileManager;
import unnamed.ProfileManagerTest;
import unnamed.ProfileRule;
import unnamed.PurchaseCache;
import unnamed.PurchaseWrapper;
import unnamed.RingerModeSetting;
import unnamed.RuleManager;
import unnamed.RuleManagerTest;
import unnamed.ToastPreference;
import unnamed.VibrateOnTouch;
import unnamed.VolumeRule;
import unnamed.WifiApState;
import unnamed.WifiScanCondition;

/** The texts a user reads on the screens whose string ids are shared by several uses. */
@RunWith(RobolectricTestRunner.class)
public class ScreenTextsTest {

    @Before
    public void setUp() throws Exception {
        RuleManagerTest.freshManagers();
    }

    public static String shown(View v) {
        StringBuilder sb = new StringBuilder();
        if (v instanceof TextView) sb.append(((TextView) v).getText()).append('|');
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) sb.append(shown(((ViewGroup) v).getChildAt(i)));
        }
        return sb.toString();
    }

    static Dialog latest() {
        ShadowLooper.idleMainLooper();
        return ShadowDialog.getLatestDialog();
    }

    static String title(Dialog d) {
        return d instanceof android.app.AlertDialog ? String.valueOf(shadowOf((android.app.AlertDialog) d).getTitle())
                : ((TextView) d.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString();
    }

    static String message(Dialog d) {
        return d instanceof android.app.AlertDialog ? String.valueOf(shadowOf((android.app.AlertDialog) d).getMessage())
                : ((TextView) d.findViewById(android.R.id.message)).getText().toString();
    }

    static String button(Dialog d, int which) {
        return (d instanceof android.app.AlertDialog ? ((android.app.AlertDialog) d).getButton(which)
                : ((AlertDialog) d).getButton(which)).getText().toString();
    }

    static EditProfileWnd openProfile(Profile p) {
        Intent intent = new Intent(CoreApp.InstanceHolder.getInstance(), EditProfileWnd.class)
                .putExtra(EditProfileWnd.EXTRA_PROFILE_ID, p.id);
        EditProfileWnd wnd = Robolectric.buildActivity(EditProfileWnd.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        return wnd;
    }

    static void tapFirstAction(EditProfileWnd wnd) {
        int pos = wnd.dragList.getHeaderViewsCount();
        wnd.dragList.performItemClick(wnd.dragList.getChildAt(pos - wnd.dragList.getFirstVisiblePosition()), pos, pos);
    }

    @Test
    public void fullVersionDialogAsksYesOrNo() {
        // an unpaid user opens the quick-settings tile's options
        Robolectric.buildActivity(ConfigWnd.class).setup();
        Dialog d = latest();
        assertEquals("Full version", title(d));
        assertEquals("Yes", button(d, DialogInterface.BUTTON_POSITIVE));
        assertEquals("No", button(d, DialogInterface.BUTTON_NEGATIVE));
    }

    @Test
    public void profileEditorTextsReadRight() {
        Profile p = ProfileManager.Holder.INSTANCE.getLastProfile();
        p.addAction(new VibrateOnTouch(true));
        // the volume action needs Do Not Disturb access, which is not granted
        p.addAction(new VolumeRule(java.util.Collections.singletonMap("m", 3)));
        p.save();
        EditProfileWnd wnd = openProfile(p);
        assertEquals("Used by", shadowOf(wnd).getOptionsMenu().findItem(R.id.op_usage_info).getTitle().toString());

        tapFirstAction(wnd);
        Dialog d = latest();
        assertEquals("Error", title(d));
        assertTrue(message(d), message(d).contains("permission"));

        Profile t = ProfileManager.Holder.INSTANCE.getLastProfile();
        t.addAction(new ToastPreference("Hi"));
        t.save();
        tapFirstAction(openProfile(t));
        assertEquals("Variables", button(latest(), DialogInterface.BUTTON_NEUTRAL));
    }

    @Test
    public void ruleEditorNamesItsProfileRows() {
        ProfileRule rule = RuleManager.Holder.INSTANCE.createRule(0, false, false);
        Intent intent = new Intent().putExtra(EditRuleWnd.KEY_RULE_ID, rule.ruleId).putExtra(EditRuleWnd.KEY_IS_NEW, true);
        EditRuleWnd wnd = Robolectric.buildActivity(EditRuleWnd.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        String text = shown(wnd.getWindow().getDecorView());
        assertTrue(text, text.contains("Start profile|") && text.contains("End profile|"));
        assertTrue(text, text.contains("Not used: all conditions must be met|"));
        assertFalse(text, text.contains("No condition") || text.contains("No action"));
    }

    @Test
    public void ruleEditorTextsReadWhatTheCodeDoes() {
        ProfileRule rule = RuleManager.Holder.INSTANCE.createRule(0, false, false);
        rule.addCondition(new HeadsetPlugCondition());
        rule.addCondition(new TimeSchedulerCond(23 * 3600, 7 * 3600, 127));
        rule.addCondition(new WifiScanCondition(new ArrayList<>(Arrays.asList("HomeNet")), false, false));
        Intent intent = new Intent().putExtra(EditRuleWnd.KEY_RULE_ID, rule.ruleId).putExtra(EditRuleWnd.KEY_IS_NEW, false);
        EditRuleWnd wnd = Robolectric.buildActivity(EditRuleWnd.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        String text = shown(wnd.getWindow().getDecorView());
        for (int i = wnd.listView.getHeaderViewsCount(); i < wnd.listView.getAdapter().getCount(); i++) {
            text += shown(wnd.listView.getAdapter().getView(i, null, wnd.listView));    // the condition rows
        }
        assertTrue(text, text.contains("|Conditions|") && text.contains("|Headset or Headphones plugged in|"));
        assertTrue(text, text.contains(" next day, ") && text.contains("Not in range [HomeNet]|"));
        assertEquals("Used by", shadowOf(wnd).getOptionsMenu().findItem(R.id.delete_rule).getTitle().toString());

        wnd.priorityBlock.itemView.performClick();    // the Notification row sets rule.notify
        Dialog d = latest();
        assertEquals("Notification", title(d));
        assertTrue(shown(d.getWindow().getDecorView()).contains("|Show in the notification|"));
        d.dismiss();
        wnd.triggerSection.itemView.performClick();    // the Triggers sheet's row opens the rule's triggers
        ShadowLooper.idleMainLooper();
        String sheet = shown(wnd.getSupportFragmentManager().findFragmentByTag("com.lorsaza.gphone.ap.trigger.ui.ivi").requireView());
        assertTrue(sheet, sheet.contains("|No trigger|Triggers|"));
    }

    @Test
    public void setupProfilesShowTheirRingerMode() {
        CoreApp app = CoreApp.InstanceHolder.getInstance();
        ArrayList<String> seen = new ArrayList<>();
        for (Profile p : ProfileManager.Holder.INSTANCE.getProfiles()) {
            for (BaseAction a : p.actions) {
                if (!(a instanceof RingerModeSetting)) continue;
                assertEquals(p.name, a.getSummary());
                // the ringer-mode screen checks the button of the same name
                Intent intent = new Intent(app, ConfigActionWnd.class).putExtra(ConfigActionWnd.EXTRA_PID, p.id)
                        .putExtra(ConfigActionWnd.EXTRA_ACTION_INDEX, p.actions.indexOf(a));
                View root = Robolectric.buildActivity(ConfigActionWnd.class, intent).setup().get()
                        .getSupportFragmentManager().findFragmentByTag("action").requireView();
                RadioButton checked = root.findViewById(checkedId(root));
                assertEquals(p.name, checked.getText().toString());
                seen.add(p.name);
            }
        }
        assertEquals(Arrays.asList("Normal", "Vibrate", "Silent"), seen);
    }

    static int checkedId(View root) {
        for (int id : new int[]{R.id.dnd_mode_all, R.id.dnd_mode_alarms_only, R.id.dnd_mode_none,
                R.id.dnd_mode_priority, R.id.dnd_mode_alarms}) {
            if (((RadioButton) root.findViewById(id)).isChecked()) return id;
        }
        return View.NO_ID;
    }

    @Test
    public void lastActivatedNotificationAndWidgetTexts() throws Exception {
        CoreApp app = CoreApp.InstanceHolder.getInstance();
        // before any profile ran, the widget's preview names none
        Intent conf = new Intent().putExtra(android.appwidget.AppWidgetManager.EXTRA_APPWIDGET_ID, 7);
        QuickProfileSwitch1x1WidgetConfWnd w = Robolectric.buildActivity(QuickProfileSwitch1x1WidgetConfWnd.class, conf).setup().get();
        assertEquals("No profile", ((TextView) w.findViewById(R.id.profile_name_text)).getText().toString());

        Profile home = ProfileManager.Holder.INSTANCE.getLastProfile();
        home.setName("Home");
        ProfileManager.Holder.INSTANCE.runProfile(home, null, false, false);
        ProfileManagerTest.settle();
        Notification n = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(103);
        assertEquals("Home (last activated)", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Activated directly", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());

        // the widget's tap opens the profile list
        Intent pick = new Intent(app, ShowDialogDummyWnd.class).putExtra(ShowDialogDummyWnd.EXTRA_ACTION, ShowDialogDummyWnd.ACTION_PROFILES)
                .putExtra(ShowDialogDummyWnd.EXTRA_ACTION_ID, 7);
        Robolectric.buildActivity(ShowDialogDummyWnd.class, pick).setup();
        assertEquals("Pick a profile", title(latest()));
    }

    @Test
    public void actionAndConditionSummaries() {
        assertEquals("Wallpaper", ActionRegistry.ACTIONS.get("wlp").getTitle());
        assertEquals("App usage", ActionRegistry.ACTIONS.get("aue").getTitle());
        assertEquals("Connected to any Wi-Fi network", new WifiApState(null, true, true).getSummary());
        assertEquals("Not connected to Home", new WifiApState(new ArrayList<>(Arrays.asList("Home")), false, false).getSummary());
    }

    @Test
    public void messagesSayWhatHappened() throws Exception {
        CoreApp app = CoreApp.InstanceHolder.getInstance();
        // The custom Do Not Disturb page heads its calls section "Calls".
        Profile p = ProfileManager.Holder.INSTANCE.getLastProfile();
        p.addAction(new RingerModeSetting(3, false, 8, 1, 2, 0, 1));
        Intent open = new Intent(app, ConfigActionWnd.class).putExtra(ConfigActionWnd.EXTRA_PID, p.id)
                .putExtra(ConfigActionWnd.EXTRA_ACTION_INDEX, p.actions.size() - 1);
        ConfigActionWnd cfg = Robolectric.buildActivity(ConfigActionWnd.class, open).setup().get();
        cfg.findViewById(R.id.dnd_rule_second).performClick();
        cfg.findViewById(R.id.dnd_configure_btn).performClick();
        EditDndSettingsWnd dnd = Robolectric.buildActivity(EditDndSettingsWnd.class, shadowOf(cfg).getNextStartedActivity()).setup().get();
        String text = shown(dnd.getWindow().getDecorView());
        assertTrue(text, text.startsWith("Calls|") && text.contains("|Conversations from|"));

        // A paid user's settings name the licence and the day it was bought.
        Features.instance.licenseValid.set(true);
        long time = new java.util.GregorianCalendar(2024, 2, 5).getTimeInMillis();
        PurchaseCache.InstanceHolder.INSTANCE.purchases = new ArrayList<>(Arrays.asList(new PurchaseWrapper("level1_2016",
                new Purchase("{\"orderId\":\"GPA.1\",\"productId\":\"level1_2016\",\"purchaseTime\":" + time
                        + ",\"purchaseState\":0,\"purchaseToken\":\"t\",\"acknowledged\":true}", ""))));
        PrefWnd settings = Robolectric.buildActivity(PrefWnd.class).setup().get();
        PreferenceFragmentCompat page = (PreferenceFragmentCompat) settings.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        String summary = page.findPreference("purchased_lic").getSummary().toString();
        assertTrue(summary, summary.startsWith("Lifetime PRO license, purchased Mar 5, 2024"));
    }
}
