/*
 * Cursor factory that passes every cursor request to the stored four-argument function and returns
 * that function's result as the cursor.
 */
package androidx.sqlite.db.framework;

import android.database.Cursor;
import android.database.sqlite.SQLiteCursorDriver;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQuery;

import kotlin.jvm.functions.Function4;

public final class rb implements SQLiteDatabase.CursorFactory {
    public final Function4 蠲;

    public rb(Function4 function) {
        this.蠲 = function;
    }

    @Override
    public final Cursor newCursor(SQLiteDatabase database, SQLiteCursorDriver driver, String editTable, SQLiteQuery query) {
        String[] values = FrameworkSQLiteDatabase.鱎;
        // The stored function must be the query cursor-factory type, or this cast throws
        // ClassCastException on the first query.
        return (Cursor) ((FrameworkSQLiteDatabase$query$cursorFactory$1) this.蠲).invoke(database, driver, editTable, query);
    }
}
