/*
 * Appends a backup/restore section to a text report. The values come from the private
 * "_bl_backup_agent" preferences and from the application's manifest backup flags. Each timestamp
 * is formatted in US locale, and a stored value of 0 is shown as "none".
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import java.text.SimpleDateFormat;
import java.util.Locale;

public final class BackupReport {

    public static final void appendBackupReport(Context context, StringBuilder builder) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.US);
        // Mode 0 is Context.MODE_PRIVATE.
        SharedPreferences preferences = context.getSharedPreferences("_bl_backup_agent", 0);
        DeviceInfoDumper.appendSectionHeader("app backup/restore", builder);
        // The stored value is read as epoch milliseconds. A missing key yields 0, which counts as
        // "never happened" rather than as the 1970 epoch.
        long restoreTime = preferences.getLong("lr", 0L);
        DeviceInfoDumper.appendField(builder, "restore", restoreTime == 0L ? "none" : formatter.format(Long.valueOf(restoreTime)));
        DeviceInfoDumper.appendValue(builder, "restore cnt", preferences.getInt("lrc", 0), false, null);
        // The flags are read here and again further down, and each check masks its own bits.
        int flags = context.getApplicationInfo().flags;
        // allowBackup (0x8000) set and fullBackupOnly (0x4000000) not set
        boolean standardBackupEnabled = (flags & 0x8000) == 0x8000 && (flags & 0x4000000) == 0;
        // Standard backup counts as enabled only when backups are allowed and full-backup-only is
        // off. For example, flags with both 0x8000 and 0x4000000 set give false here and true for
        // "full backup" below.
        DeviceInfoDumper.appendValue(builder, "trad. backup", standardBackupEnabled, false, null);
        long tradBackupTime = preferences.getLong("lb", 0L);
        DeviceInfoDumper.appendField(builder, "trad. backup", tradBackupTime == 0L ? "none" : formatter.format(Long.valueOf(tradBackupTime)));
        DeviceInfoDumper.appendValue(builder, "trad. backup cnt", preferences.getInt("lbc", 0), false, null);
        // both allowBackup and fullBackupOnly set
        boolean fullBackupOnlyEnabled = (context.getApplicationInfo().flags & 0x4008000) == 0x4008000;
        DeviceInfoDumper.appendValue(builder, "full backup", fullBackupOnlyEnabled, false, null);
        long fullBackupTime = preferences.getLong("lfb", 0L);
        DeviceInfoDumper.appendField(builder, "full backup", fullBackupTime == 0L ? "none" : formatter.format(Long.valueOf(fullBackupTime)));
        DeviceInfoDumper.appendValue(builder, "full backup cnt", preferences.getInt("lfbc", 0), false, null);
    }

}
