/*
 * Static helpers that record timestamps in the "sys_util" preferences, hand out a one-shot pending
 * flag, write a system setting and pause worker threads. saveBcTimestamp raises the flag and
 * consumePending clears it, so each save is seen once by one caller. putSystemSetting tries a root
 * shell command first, then a helper, then the Settings provider.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.provider.Settings;

import com.lorsaza.gphone.ap.wnd.PrefWnd;

public final class SysUtil {

    /**
     * Volatile so the unlocked read in consumePending sees writes made under the class lock by
     * other threads.
     */
    public static volatile boolean pending;

    public static void saveDsTimestamp(Context context) {
        final SharedPreferences sp = context.getSharedPreferences("sys_util", 0);
        final android.content.SharedPreferences.Editor editor = sp.edit();
        editor.putLong("ds", System.currentTimeMillis());
        // commit writes synchronously, so the "ds" time is stored once this method returns.
        editor.commit();
    }

    public static void saveBcTimestamp(Context context) {
        synchronized (SysUtil.class) {
            // The flag is raised before the "bc" write, so a consumer may see it before the new
            // time is stored.
            pending = true;
        }
        final SharedPreferences sp = context.getSharedPreferences("sys_util", 0);
        final android.content.SharedPreferences.Editor editor = sp.edit();
        editor.putLong("bc", System.currentTimeMillis());
        PrefsEditorUtil.applyOrCommit(editor);
    }

    public static boolean putSystemSetting(int i, Context context, String name, String label) {
        if (PrefWnd.isRootAccessEnabled(context)
                && PrefWnd.isRootAvailable()) {
            // For i = 1 and name "screen_brightness" the command is "settings put system
            // screen_brightness 1".
            String cmd = "settings put system " + name + " " + i;
            String[] args = new String[1];
            args[0] = cmd;
            SystemSettingsTasks.SettingWriteCallback task = new SystemSettingsTasks.SettingWriteCallback(context, name);
            task.execute(args);
            // Returns true right after execute, without any result from the task here.
            return true;
        } else if (SysSettingsHelper.isInstalled()) {
            return SysSettingsHelper.setSetting(name, i);
        } else {
            try {
                ContentResolver cr = context.getContentResolver();
                Settings.System.putInt(cr, name, i);
                return true;
            } catch (Exception e) {
                // For label "Brightness" and name "screen_brightness" the key is
                // "Brightness(screen_brightness)".
                String key = StringJoiner.concat4(label, "(", name, ")");
                BaseApp.AppAccess.reportException(key, e);
                return false;
            }
        }
    }

    public static boolean consumePending() {
        // The unlocked check is a fast path; the second check under the lock ensures only one
        // caller gets true for each time the flag is raised.
        if (pending) {
            synchronized (SysUtil.class) {
                if (pending) {
                    pending = false;
                    return true;
                }
            }
        }
        return false;
    }

    public static void sleepIfNotMainThread(long i) {
        final Looper myLooper = Looper.myLooper();
        final Looper mainLooper = Looper.getMainLooper();
        // Sleeping is skipped on the main thread so the UI is never blocked; any exception,
        // including interruption, ends the sleep early.
        if (myLooper != mainLooper) {
            try {
                Thread.sleep(i);
            } catch (Exception e) {
            }
        }
    }

}
