package unnamed;

import android.content.Context;
import android.content.pm.PackageInfo;

/**
 * Installed version of another package, for reports.
 */
public final class PackageUtils {
    /** "name(code)", or null when the package is not installed. */
    public static String versionOf(Context context, String packageName) {
        PackageInfo pi = PackageHelper.getPackageInfo(PackageHelper.getPackageManager(context), packageName, 0L);
        return pi == null ? null : pi.versionName + "(" + pi.versionCode + ")";
    }
}
