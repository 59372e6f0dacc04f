/*
 * An Android key/value backup agent that registers two backup helpers in onCreate: one for the
 * default SharedPreferences file and one for four JsonPrefs files. Backup and restore are passed
 * to the superclass while holding BACKUP_LOCK. After a restore it switches "sync_storage" off.
 */
package com.lorsaza.gphone.ap.io;

import android.app.backup.BackupDataInput;
import android.app.backup.BackupDataOutput;
import android.app.backup.SharedPreferencesBackupHelper;
import android.content.SharedPreferences;
import android.os.ParcelFileDescriptor;

import androidx.preference.PreferenceManager;

import com.lorsaza.gphone.ap.wnd.PrefWnd;

import unnamed.PrefsBackupAgent;
import unnamed.AppBackupHelper;
import unnamed.PrefsEditorUtil;
import unnamed.ContextCache;

public final class MyBackupAgent extends PrefsBackupAgent {
    /**
     * A zero-length array used only as a monitor for this agent's backup and restore passes.
     */
    public static final Object[] BACKUP_LOCK = new Object[0];

    public MyBackupAgent() {}

    @Override
    public final void onBackup(final ParcelFileDescriptor oldState,
            final BackupDataOutput data, final ParcelFileDescriptor newState) {
        synchronized (BACKUP_LOCK) {
            super.onBackup(oldState, data, newState);
        }
    }

    @Override
    public final void onCreate() {
        super.onCreate();

        // backup prefs
        SharedPreferencesBackupHelper helper = new SharedPreferencesBackupHelper(this,
                getPackageName() + "_preferences");
        addHelper("prefs", helper);
        // The file names come from the JsonPrefs instances in ContextCache, so this helper backs
        // up the same files those prefs read and write.
        AppBackupHelper helper2 = new AppBackupHelper(this,
                ContextCache.getOrCreate(this, "jpref", "widget_last_activated_profile").getFileName(),
                ContextCache.getOrCreate(this, "jpref", "widget_profile").getFileName(),
                ContextCache.getOrCreate(this, "jpref", "widget_quick_profile_switch").getFileName(),
                ContextCache.getOrCreate(this, "jpref", "tile_quick_profile_switch").getFileName());
        addHelper("json_prefs", helper2);
    }

    @Override
    public final void onRestoreFinished() {
    }

    @Override
    public final void onRestore(final BackupDataInput data, final int appVersionCode,
            final ParcelFileDescriptor newState) {
        // get all settings restore
        synchronized (BACKUP_LOCK) {
            super.onRestore(data, appVersionCode, newState);
        }

        // turn off storage sync after a restore
        Boolean cacheObj = PrefWnd.rootAccessCache;
        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        final SharedPreferences.Editor e = prefs.edit();
        e.putBoolean("sync_storage", false);
        PrefsEditorUtil.applyOrCommit(e);
    }
}
