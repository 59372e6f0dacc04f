package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import com.lorsaza.gphone.ap.R;

import com.lorsaza.gphone.ap.io.LocalStorageBackupAgentSrvc;
import com.lorsaza.gphone.ap.wnd.PrefWnd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** Picking a directory: the picker opens in a folder, goes into a subfolder, and the settings store the pick; a missing start folder is skipped; a new folder that can't be made says so. */
@RunWith(RobolectricTestRunner.class)
public class DirPickerWndTest {

    @Test
    public void pickedFolderReachesSettings() {
        ActivityController<PrefWnd> prefsCtl = Robolectric.buildActivity(PrefWnd.class).setup();
        PrefWnd prefs = prefsCtl.get();
        File root = prefs.getExternalFilesDir(null);
        File backups = new File(root, "backups");
        assertTrue(backups.mkdirs());
        // as the settings open the folder chooser for the backup folder (request 11)
        prefs.startActivityForResult(new Intent(prefs, DirPickerWnd.class)
                .putExtra("init_dir", root.getAbsolutePath()).putExtra("new_dir_name", "backup"), 11);
        Intent pickIntent = shadowOf(prefs).getNextStartedActivity();

        DirPickerWnd picker = Robolectric.buildActivity(DirPickerWnd.class, pickIntent).setup().get();
        assertEquals(root, picker.currentDir);
        ListView list = picker.listView;
        int at = picker.listNames.indexOf("backups");
        list.performItemClick(list.getAdapter().getView(at, null, list), at, at);
        assertEquals(backups, picker.currentDir);
        picker.okButton.performClick();

        assertTrue(picker.isFinishing());
        ShadowActivity shadow = shadowOf(picker);
        assertEquals(1, shadow.getResultCode());
        prefsCtl.pause().stop();
        shadowOf(prefs).receiveResult(pickIntent, shadow.getResultCode(), shadow.getResultIntent());
        prefsCtl.restart().resume();
        assertEquals(backups.getAbsolutePath(), LocalStorageBackupAgentSrvc.getStoragePrefs(prefs).getString("backup_path", null));
    }

    @Test
    public void missingFolderIsSkippedAndCancelPicksNothing() {
        File gone = new File(RuntimeEnvironment.getApplication().getFilesDir(), "gone");
        DirPickerWnd picker = Robolectric.buildActivity(DirPickerWnd.class,
                new Intent(RuntimeEnvironment.getApplication(), DirPickerWnd.class).putExtra("init_dir", gone.getAbsolutePath()))
                .setup().get();
        assertNotEquals(gone, picker.currentDir);   // a missing start folder is skipped
        assertTrue(picker.currentDir.isDirectory());

        picker.cancelButton.performClick();
        assertTrue(picker.isFinishing());
        assertEquals(0, shadowOf(picker).getResultCode());
    }

    @Test
    public void newFolderThatCannotBeMadeSaysSo() {
        DirPickerWnd picker = Robolectric.buildActivity(DirPickerWnd.class, new Intent(RuntimeEnvironment.getApplication(), DirPickerWnd.class)
                .putExtra("init_dir", RuntimeEnvironment.getApplication().getFilesDir().getAbsolutePath())).setup().get();
        assertTrue(shadowOf(picker).clickMenuItem(R.id.menu_new_folder));
        ShadowLooper.idleMainLooper();
        AlertDialog dlg = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dlg.findViewById(R.id.dir_name_input)).setText("missing/new");   // its parent folder is not there
        dlg.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(picker.getString(R.string.dir_picker_create_failed), ShadowToast.getTextOfLatestToast());
    }
}
