package com.lorsaza.gphone.ap.io;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.backup.BackupDataInputStream;
import android.app.backup.BackupDataOutput;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.os.ParcelFileDescriptor;

import androidx.preference.PreferenceManager;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.BackupAgentController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.BackupDataEntity;
import org.robolectric.shadows.BackupDataInputBuilder;
import org.robolectric.shadows.BackupDataOutputFactory;
import org.robolectric.shadows.ShadowBackupDataOutput;
import org.robolectric.shadows.ShadowContextImpl;

import unnamed.ContextCache;
import unnamed.WidgetSettings;

/**
 * Android's key/value backup through the app's agent: the settings and a widget's file go out, and
 * on a new phone they come back with storage sync off.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = MyBackupAgentTest.ShadowFileBackupHelperBase.class)
public class MyBackupAgentTest {

    /** The file helpers' native copy: each file is one entity under its key, and comes back whole. */
    @Implements(className = "android.app.backup.FileBackupHelperBase", isInAndroidSdk = false)
    public static class ShadowFileBackupHelperBase {
        @Implementation
        protected static void performBackup_checked(ParcelFileDescriptor oldState, BackupDataOutput data,
                ParcelFileDescriptor newState, String[] files, String[] keys) throws IOException {
            for (int i = 0; i < files.length; i++) {
                File f = new File(files[i]);
                if (f.exists()) {
                    byte[] b = Files.readAllBytes(f.toPath());
                    data.writeEntityHeader(keys[i], b.length);
                    data.writeEntityData(b, b.length);
                }
            }
        }

        @Implementation
        protected boolean writeFile(File f, BackupDataInputStream in) throws IOException {
            byte[] b = new byte[in.size()];
            for (int n = 0; n < b.length; ) {
                n += in.read(b, n, b.length - n);
            }
            Files.write(f.toPath(), b);
            return true;
        }
    }

    private final Application app = RuntimeEnvironment.getApplication();

    private ParcelFileDescriptor state(String name) throws IOException {
        return ParcelFileDescriptor.open(new File(app.getCacheDir(), name),
                ParcelFileDescriptor.MODE_READ_WRITE | ParcelFileDescriptor.MODE_CREATE);
    }

    @Test
    public void backupAndRestoreCarrySettingsAndWidgetsAndTurnSyncOff() throws Exception {
        // What Android reads to take the key/value path through this agent rather than a full backup.
        ApplicationInfo info = app.getApplicationInfo();
        assertEquals(MyBackupAgent.class.getName(), info.backupAgentName);
        assertEquals(0, info.flags & ApplicationInfo.FLAG_FULL_BACKUP_ONLY);
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putBoolean("sync_storage", true).putInt("max_backup_storage", 7).commit();
        WidgetSettings widget = new WidgetSettings(5);
        widget.profileId = 42L;
        widget.save(app);

        MyBackupAgent agent = BackupAgentController.of(new MyBackupAgent()).create().get();
        BackupDataOutput out = BackupDataOutputFactory.newInstance();
        agent.onBackup(null, out, state("old"));
        BackupDataInputBuilder in = BackupDataInputBuilder.newBuilder();
        for (BackupDataEntity e : ((ShadowBackupDataOutput) Shadow.extract(out)).getEntities()) {
            in.addEntity(e);
        }

        // A new phone: no settings and no widget file, nothing of them loaded yet.
        File widgets = new File(app.getFilesDir(), WidgetSettings.prefs(app).getFileName());
        assertTrue(widgets.delete());
        assertTrue(new File(app.getDataDir(), "shared_prefs/" + app.getPackageName() + "_preferences.xml").delete());
        ShadowContextImpl.reset();
        ContextCache.instance = null;

        MyBackupAgent restoring = BackupAgentController.of(new MyBackupAgent()).create().get();
        restoring.onRestore(in.build(), 1, state("new"));
        ContextCache.instance = null;                   // the app starts anew after a restore
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
        assertEquals(7, prefs.getInt("max_backup_storage", 0));
        assertFalse(prefs.getBoolean("sync_storage", true));
        assertEquals(42L, WidgetSettings.load(app, 5).profileId);
    }
}
