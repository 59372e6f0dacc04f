/*
 * Backup agent that delegates to BackupAgentHelper while logging its activity in the private
 * "_bl_backup_agent" preferences. Key-value backups, full backups and finished restores each store
 * a wall-clock timestamp (lb, lfb, lr) and bump a matching counter (lbc, lfbc, lrc). Checked
 * IOExceptions from the helper are rethrown as RuntimeException.
 */
package unnamed;

import android.app.backup.BackupAgentHelper;
import android.app.backup.BackupDataInput;
import android.app.backup.BackupDataOutput;
import android.app.backup.FullBackupDataOutput;
import android.content.SharedPreferences;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.IOException;

public class PrefsBackupAgent extends BackupAgentHelper {
    public static final int FORMAT_VERSION = 0;

    public static final class Marker {
    }

    /**
     * Counts the full backups handled by this agent instance. onCreate resets it to 0, so it lasts
     * only as long as the instance.
     */
    public int fullBackupCount;

    public PrefsBackupAgent() {
        super();
    }

    /**
     * Read-modify-write of an int counter that starts from 0 when the key is absent. It wraps to a
     * negative value past Integer.MAX_VALUE.
     */
    public final void incrementCounter(String key) {
        var name = "_bl_backup_agent";
        var mode = MODE_PRIVATE;
        var prefs = getSharedPreferences(name, mode);
        var value = prefs.getInt(key, 0);
        var edit = prefs.edit();
        edit.putInt(key, value + 1);
        PrefsEditorUtil.applyOrCommit(edit);
    }

    @Override
    public void onBackup(ParcelFileDescriptor oldState, BackupDataOutput data, ParcelFileDescriptor newState) {
        var prefs = getSharedPreferences("_bl_backup_agent", MODE_PRIVATE);
        var edit = prefs.edit();
        edit.putLong("lb", System.currentTimeMillis());
        PrefsEditorUtil.applyOrCommit(edit);
        incrementCounter("lbc");
        // IOException from the backup is rethrown unchecked; the timestamps are already recorded.
        try {
            super.onBackup(oldState, data, newState);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public void onFullBackup(FullBackupDataOutput data) {
        // The count is incremented before the check below. The first call therefore sees 1 and
        // bumps lfbc, while later calls only refresh lfb.
        fullBackupCount++;
        var prefs = getSharedPreferences("_bl_backup_agent", MODE_PRIVATE);
        var edit = prefs.edit();
        edit.putLong("lfb", System.currentTimeMillis());
        PrefsEditorUtil.applyOrCommit(edit);
        if (fullBackupCount == 1) {
            // count only the first full backup since this agent was created
            incrementCounter("lfbc");
        }
        try {
            super.onFullBackup(data);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public void onRestore(BackupDataInput data, int appVersionCode, ParcelFileDescriptor newState) {
        try {
            super.onRestore(data, appVersionCode, newState);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public void onRestoreFile(ParcelFileDescriptor data, long size, File destination, int type, long mode, long mtime) {
        try {
            super.onRestoreFile(data, size, destination, type, mode, mtime);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public void onRestoreFinished() {
        // The helper's restore finishes first, so the lr timestamp marks the end of the restore.
        super.onRestoreFinished();
        var prefs = getSharedPreferences("_bl_backup_agent", MODE_PRIVATE);
        var edit = prefs.edit();
        edit.putLong("lr", System.currentTimeMillis());
        PrefsEditorUtil.applyOrCommit(edit);
        incrementCounter("lrc");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        fullBackupCount = 0;
    }
}
