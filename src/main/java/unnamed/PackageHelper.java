package unnamed;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

/**
 * Package manager lookups that give null instead of throwing for a missing package.
 */
public final class PackageHelper {
    /** No extra lookup flags. */
    public static final long PACKAGE_FLAGS = 0L;

    public static PackageManager getPackageManager(Context context) {
        return context.getPackageManager();
    }

    public static PackageInfo getPackageInfo(PackageManager pm, String packageName, long flags) {
        try {
            if (Build.VERSION.SDK_INT >= 33) {
                return pm.getPackageInfo(packageName, PackageManager.PackageInfoFlags.of(flags));
            }
            return pm.getPackageInfo(packageName, (int) flags);
        } catch (PackageManager.NameNotFoundException | RuntimeException e) {
            return null;
        }
    }

    public static ApplicationInfo getApplicationInfo(PackageManager pm, String packageName, long flags) {
        try {
            if (Build.VERSION.SDK_INT >= 33) {
                return pm.getApplicationInfo(packageName, PackageManager.ApplicationInfoFlags.of(flags));
            }
            return pm.getApplicationInfo(packageName, (int) flags);
        } catch (PackageManager.NameNotFoundException | RuntimeException e) {
            return null;
        }
    }

    /** First install time of this app, or 0 when unknown. */
    public static long getInstallTime(Context context) {
        PackageInfo pi = getPackageInfo(context.getPackageManager(), context.getPackageName(), PACKAGE_FLAGS);
        return pi != null ? pi.firstInstallTime : 0L;
    }

    /** The cache clearing that AppVersionCheck runs after an update; its body is not among the app's files, so nothing is cleared. */
    public static void clearCaches(Context context) {
    }
}
