package com.lorsaza.gphone.ap.wnd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Environment;
import android.widget.CheckBox;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.browser.customtabs.CustomTabsIntent;
import androidx.fragment.app.DialogFragment;
import androidx.preference.ListPreference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.TwoStatePreference;

import com.lorsaza.gphone.ap.R;
import com.lorsaza.gphone.ap.setup.AppSetupWnd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

import unnamed.CacheManager;
import unnamed.Features;
import unnamed.MmkvPrefs;
import unnamed.ThemeModes;

/** Settings: a theme picked in PrefWnd is stored, read back by the theme lookup, and restyles the windows. */
@RunWith(RobolectricTestRunner.class)
public class PrefWndTest {

    @Test
    public void pickedThemeIsStoredAndApplied() {
        PrefWnd wnd = Robolectric.buildActivity(PrefWnd.class).setup().get();
        ShadowLooper.idleMainLooper();
        PreferenceFragmentCompat frg = (PreferenceFragmentCompat) wnd.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        ListPreference theme = frg.findPreference("app_theme");

        theme.performClick();                       // the list dialog opens
        ShadowLooper.idleMainLooper();
        DialogFragment dlg = (DialogFragment) frg.getParentFragmentManager().findFragmentByTag("androidx.preference.PreferenceFragment.DIALOG");
        ListView list = ((AlertDialog) dlg.getDialog()).getListView();
        int dark = theme.findIndexOfValue(Integer.toString(ThemeModes.Mode.DARK.ordinal()));
        list.performItemClick(list.getChildAt(dark), dark, dark);
        ShadowLooper.idleMainLooper();

        assertEquals(ThemeModes.Mode.DARK, PrefWnd.getAppTheme(wnd));
        Intent top = shadowOf(wnd).getNextStartedActivity();          // windows are rebuilt
        assertEquals(TopWnd.class.getName(), top.getComponent().getClassName());
        assertTrue((top.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        // a window opened now gets the dark theme
        AboutWnd about = Robolectric.buildActivity(AboutWnd.class).setup().get();
        assertTrue(about.getResources().getResourceEntryName(about.GetThemeResId()).contains("Dark"));
    }

    @Test
    @Config(qualifiers = "night")
    public void privacyPolicyOpensInADarkTabAtNight() {
        PrefWnd wnd = Robolectric.buildActivity(PrefWnd.class).setup().get();
        ShadowLooper.idleMainLooper();
        PreferenceFragmentCompat frg = (PreferenceFragmentCompat) wnd.getSupportFragmentManager().findFragmentById(R.id.content_frame);

        frg.findPreference("privacy_policy").performClick();
        Intent tab = shadowOf(wnd).getNextStartedActivity();
        assertEquals(CustomTabsIntent.COLOR_SCHEME_DARK, tab.getIntExtra(CustomTabsIntent.EXTRA_COLOR_SCHEME, -1));
    }

    @Test
    public void ruleSwitchWaitsForSetup() {
        ShadowAlarmManager.setCanScheduleExactAlarms(false);    // rules still lack exact alarms
        ActivityController<PrefWnd> ctl = Robolectric.buildActivity(PrefWnd.class).setup();
        PrefWnd wnd = ctl.get();
        ShadowLooper.idleMainLooper();
        PreferenceFragmentCompat frg = (PreferenceFragmentCompat) wnd.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        TwoStatePreference rules = frg.findPreference("enable_rule");

        rules.performClick();                       // switching rules on first runs the setup for rules
        assertFalse(rules.isChecked());
        assertFalse(PrefWnd.isEnableRule(wnd));
        Intent setup = shadowOf(wnd).getNextStartedActivityForResult().intent;
        assertEquals(AppSetupWnd.class.getName(), setup.getComponent().getClassName());
        assertTrue(setup.getBooleanExtra("ofer", false));

        // the setup ends with the description shown and exact alarms allowed: rules go on
        MmkvPrefs.Editor shown = CacheManager.InstanceHolder.INSTANCE.getOrCreateCache("AppSetupShowDescFrg").new Editor();
        shown.putBoolean("d", true);
        shown.commit(false);
        ShadowAlarmManager.setCanScheduleExactAlarms(true);
        ctl.pause().stop();
        shadowOf(wnd).receiveResult(setup, Activity.RESULT_OK, null);
        ctl.restart().resume();
        assertTrue(PrefWnd.isEnableRule(wnd));
        shown.putBoolean("d", false);               // the mark lives in a process-wide cache: leave a clean install
        shown.commit(false);
    }

    @Test
    public void rowsTellWhatTheyDoAndWaitForBackupToStorage() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        TopWnd top = Robolectric.buildActivity(TopWnd.class).setup().get();
        ShadowLooper.idleMainLooper();
        CheckBox auto = top.findViewById(R.id.v_sync);  // the main window's backup header tells automatic backup is off
        assertEquals(top.getString(R.string.prefs_auto_backup_storage), auto.getText().toString());
        assertFalse(auto.isChecked());
        while (shadowOf(top).getNextStartedActivity() != null) { }
        top.findViewById(R.id.v_header).performClick();
        Intent backupPage = shadowOf(top).getNextStartedActivity();

        shadowOf(top.getSystemService(NotificationManager.class)).setNotificationsEnabled(false);
        PrefWnd main = Robolectric.buildActivity(PrefWnd.class).setup().get();
        ShadowLooper.idleMainLooper();
        PreferenceFragmentCompat frg = (PreferenceFragmentCompat) main.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        assertEquals(main.getString(R.string.noty_channel_is_off), frg.findPreference("noty_sys_settings_v26").getSummary().toString());
        assertEquals(main.getString(R.string.backup_storage_off), frg.findPreference("backup_group").getSummary().toString());

        PrefWnd wnd = Robolectric.buildActivity(PrefWnd.class, backupPage).setup().get();
        ShadowLooper.idleMainLooper();
        PreferenceFragmentCompat page = (PreferenceFragmentCompat) wnd.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        String[] actions = {"auto_backup_storage", "backup_data_storage", "restore_data_storage"};
        for (String key : actions) {                // they wait for "Back up to storage"
            assertFalse(key, page.findPreference(key).isEnabled());
        }
        page.findPreference("sync_storage").performClick();
        for (String key : actions) {
            assertTrue(key, page.findPreference(key).isEnabled());
        }
        Features.instance.licenseActive.set(true);  // automatic backup is for a paid user
        TwoStatePreference autoRow = page.findPreference("auto_backup_storage");
        autoRow.performClick();
        assertTrue(PrefWnd.isAutoBackupStorage(wnd));
        assertEquals(wnd.getString(R.string.auto_backup_never), autoRow.getSummary().toString());   // on, none made yet
    }
}
