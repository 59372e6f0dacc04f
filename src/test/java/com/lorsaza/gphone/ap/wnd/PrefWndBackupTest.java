package com.lorsaza.gphone.ap.wnd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceManager;

import com.jakewharton.processphoenix.PhoenixActivity;
import com.lorsaza.gphone.ap.R;
import com.lorsaza.gphone.ap.io.LocalStorageBackupAgentSrvc;

import java.io.File;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

import unnamed.MessageDialogFragment;
import unnamed.Profile;
import unnamed.ProfileManager;
import unnamed.ProfileManagerTest;
import unnamed.ProfileRule;
import unnamed.RuleManager;

/**
 * Settings → backup: a folder picked, "Back up now", then a deleted profile and a renamed rule come
 * back by "Restore", from the list of backups and from a file picked by hand. The backup reports
 * itself, and the Restore row tells the last restore.
 */
@RunWith(RobolectricTestRunner.class)
public class PrefWndBackupTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final File folder = new File(app.getExternalFilesDir(null), "MyBackups");
    private ActivityController<PrefWnd> ctl;
    private PrefWnd wnd;
    private PreferenceFragmentCompat frg;
    private Profile home;
    private ProfileRule rule;

    @Before
    public void dataAndBackupPage() throws Exception {
        ProfileManagerTest.renew(ProfileManager.Holder.class, new ProfileManager());
        ProfileManagerTest.renew(RuleManager.Holder.class, new RuleManager());
        ProfileManager profiles = ProfileManager.Holder.INSTANCE;
        home = profiles.createProfile(profiles.getProfiles().size());
        home.setName("Home");
        home.save();
        rule = RuleManager.Holder.INSTANCE.createRule(0, false, false);
        rule.name = "Old";
        rule.dirty = true;
        rule.save();
        ProfileManagerTest.settle();

        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        PrefWnd settings = Robolectric.buildActivity(PrefWnd.class).setup().get();
        ShadowLooper.idleMainLooper();
        pref(settings).findPreference("backup_group").performClick();
        ctl = Robolectric.buildActivity(PrefWnd.class, shadowOf(settings).getNextStartedActivity()).setup();
        wnd = ctl.get();
        ShadowLooper.idleMainLooper();
        frg = pref(wnd);
        frg.findPreference("sync_storage").performClick();
        frg.findPreference("sync_storage_folder").performClick();   // the system's folder picker: a new folder
        assertTrue(folder.mkdirs());
        result(shadowOf(wnd).getNextStartedActivityForResult().intent, new Intent().setData(Uri.fromFile(folder))
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION));
    }

    /** A picker's answer, which the window takes when it comes back to the front. */
    private void result(Intent request, Intent data) {
        ctl.pause().stop();
        shadowOf(wnd).receiveResult(request, Activity.RESULT_OK, data);
        ctl.restart().resume();
        ShadowLooper.idleMainLooper();
    }

    private static PreferenceFragmentCompat pref(PrefWnd w) {
        return (PreferenceFragmentCompat) w.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    /** Runs the backup service on the intent that the window started, as Android would. */
    private void runService() {
        Intent intent = shadowOf(app).getNextStartedService();
        ServiceController<LocalStorageBackupAgentSrvc> srvc = Robolectric.buildService(LocalStorageBackupAgentSrvc.class, intent).create();
        srvc.get().onHandleIntent(intent);
        srvc.destroy();
        ShadowLooper.idleMainLooper();
    }

    private void backUpNow() throws Exception {
        frg.findPreference("backup_data_storage").performClick();
        runService();
        Thread.sleep(1100);                                     // backups are named by the second
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
    }

    private void deleteAndRename() throws Exception {
        ProfileManager.Holder.INSTANCE.deleteProfile(home);
        rule.name = "New";
        rule.dirty = true;
        rule.save();
        assertEquals("New", saved());
    }

    /** What the app loads when it starts: the name of the profile "Home" if it is there, and the rule's name. */
    private String saved() throws Exception {
        String state = "";
        for (Profile p : ProfileManagerTest.reload().getProfiles()) {
            state += p.id == home.id ? p.name + "," : "";
        }
        for (ProfileRule r : new RuleManager().copyRules(true, true)) {
            state += r.ruleId == rule.ruleId ? r.name : "";
        }
        return state;
    }

    /** The restore list: the dialog's rows once the backup files have been read. */
    private ListView openRestoreList() throws Exception {
        frg.findPreference("restore_data_storage").performClick();
        ShadowLooper.idleMainLooper();
        DialogFragment dlg = (DialogFragment) wnd.getSupportFragmentManager().findFragmentByTag("bjp");
        ListView list = ((AlertDialog) dlg.getDialog()).getListView();
        for (int i = 0; i < 3000 && !String.valueOf(list.getAdapter().getItem(0)).endsWith(".ap"); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        return list;
    }

    /** The restored files are what the app loads when it starts again, which the restore asks for. */
    private void assertRestoredAndRestarted() throws Exception {
        Intent restart = null;
        for (int i = 0; i < 3000 && restart == null; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null && next.getComponent() != null && PhoenixActivity.class.getName().equals(next.getComponent().getClassName())) {
                restart = next;
            }
        }
        assertNotNull(restart);
        assertNotNull(app.getPackageManager().resolveActivity(restart, 0));
        assertEquals("Home,Old", saved());
    }

    @Test
    public void backupRestoresFromTheListAndOldBackupsGo() throws Exception {
        PreferenceManager.getDefaultSharedPreferences(app).edit().putInt("max_backup_storage", 2).commit();
        backUpNow();
        backUpNow();
        backUpNow();
        String[] names = folder.list();
        Arrays.sort(names);
        assertEquals(2, names.length);                          // the oldest of three is deleted
        deleteAndRename();

        ListView list = openRestoreList();
        assertEquals(names[1], list.getAdapter().getItem(0));  // newest first, by file name
        assertEquals(names[0], list.getAdapter().getItem(1));
        list.performItemClick(list.getChildAt(1), 1, 1);
        runService();
        assertRestoredAndRestarted();
    }

    @Test
    public void backupMakesAFolderThatIsGone() throws Exception {
        assertTrue(folder.delete());
        backUpNow();
        assertEquals(1, folder.list().length);
    }

    @Test
    public void backupRestoresFromAPickedFile() throws Exception {
        backUpNow();
        android.app.AlertDialog report = (android.app.AlertDialog) ((DialogFragment) wnd.getSupportFragmentManager()
                .findFragmentByTag(MessageDialogFragment.class.getName())).getDialog();
        assertEquals(app.getString(R.string.backup_done_title), shadowOf(report).getTitle().toString());
        String done = shadowOf(report).getMessage().toString();
        assertTrue(done, done.startsWith(app.getString(R.string.backup_done_file, "").replace(".", "")) && done.contains(folder.list()[0]));
        Preference restoreRow = frg.findPreference("restore_data_storage");
        assertEquals(app.getString(R.string.restore_never), restoreRow.getSummary().toString());
        deleteAndRename();

        ListView list = openRestoreList();
        list.performItemClick(list.getChildAt(0), 0, 0);        // the first row opens the system's file picker
        Intent pick = shadowOf(wnd).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, pick.getAction());
        result(pick, new Intent().setData(Uri.fromFile(folder.listFiles()[0])));
        runService();
        assertRestoredAndRestarted();
        assertTrue(restoreRow.getSummary().toString().startsWith(app.getString(R.string.restore_last_time, "")));
    }
}
