/*
 * Handles SQLite corruption reports by closing the reported database and deleting its files. It
 * first makes sure the shared reference holder wraps the database being reported, replacing a
 * missing or stale wrapper. It then closes through that wrapper and removes either each attached
 * database's file or the main file.
 */
package androidx.sqlite.db.framework;

import android.database.DatabaseErrorHandler;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.util.Pair;

import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.io.IOException;
import java.util.List;

import unnamed.ValueUtils;

public final class cuz implements DatabaseErrorHandler {
    public final SupportSQLiteOpenHelper.Callback 蠲;
    public final FrameworkSQLiteOpenHelper.DBRefHolder 曫;

    public cuz(SupportSQLiteOpenHelper.Callback callback, FrameworkSQLiteOpenHelper.DBRefHolder refHolder) {
        this.蠲 = callback;
        this.曫 = refHolder;
    }

    @Override
    public final void onCorruption(SQLiteDatabase database) {
        FrameworkSQLiteOpenHelper.OpenHelper.Companion.getClass();
        FrameworkSQLiteDatabase wrapped = this.曫.db;
        // Reuse the holder's wrapper only if it wraps this exact database; otherwise a fresh
        // wrapper is stored in the holder, so other code sharing the holder sees the reported
        // instance.
        if (wrapped == null || !ValueUtils.equalsNullSafe(wrapped.delegate, database)) {
            FrameworkSQLiteDatabase newWrapped = new FrameworkSQLiteDatabase(database);
            this.曫.db = newWrapped;
            wrapped = newWrapped;
        }
        SQLiteDatabase delegateDb = wrapped.delegate;
        // A closed database cannot be asked for its attached databases, so only its main file is
        // deleted, and a null path deletes nothing.
        if (!delegateDb.isOpen()) {
            String path = delegateDb.getPath();
            if (path != null) {
                SupportSQLiteOpenHelper.Callback.deleteDatabaseFile(path);
                return;
            }
            return;
        }
        List<Pair<String, String>> attachedDbs = null;
        try {
            try {
                // If listing fails, attachedDbs stays null and the finally block falls back to the
                // main path.
                attachedDbs = delegateDb.getAttachedDbs();
            } catch (SQLiteException ignored) {
            }
            try {
                // Close failures are ignored so that the deletion in the finally block still runs.
                wrapped.close();
            } catch (IOException ignored) {
            }
        } finally {
            // Delete every attached database file, or the main one if they could not be listed
            if (attachedDbs != null) {
                for (Pair<String, String> pair : attachedDbs) {
                    SupportSQLiteOpenHelper.Callback.deleteDatabaseFile(pair.second);
                }
            } else {
                String path2 = delegateDb.getPath();
                if (path2 != null) {
                    SupportSQLiteOpenHelper.Callback.deleteDatabaseFile(path2);
                }
            }
        }
    }
}
