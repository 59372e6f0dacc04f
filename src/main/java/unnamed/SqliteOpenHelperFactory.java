/*
 * Creates framework SQLite open helpers that store the database in the no-backup directory and
 * allow data loss during recovery.
 */
package unnamed;

import android.content.Context;

import androidx.sqlite.db.SupportSQLiteOpenHelper;
import androidx.sqlite.db.framework.FrameworkSQLiteOpenHelperFactory;

public final class SqliteOpenHelperFactory implements SupportSQLiteOpenHelper.Factory {
  public final Context context;

  public SqliteOpenHelperFactory(Context context) {
    this.context = context;
  }

  @Override
  public final SupportSQLiteOpenHelper create(SupportSQLiteOpenHelper.Configuration config) {
    // The new configuration is built from this factory's context, not from the one in the passed
    // configuration.
    final SupportSQLiteOpenHelper.Configuration.Builder builder =
        SupportSQLiteOpenHelper.Configuration.builder(context);
    // Only the name and callback are copied from the passed configuration; its other settings are
    // not carried over.
    builder.name(config.name).callback(config.callback);
    builder.noBackupDirectory(true).allowDataLossOnRecovery(true);
    return new FrameworkSQLiteOpenHelperFactory().create(builder.build());
  }
}
