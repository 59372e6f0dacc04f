package unnamed;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/**
 * Tells whether an installed package is frozen, that is its application is disabled. Written from
 * its caller AppLogWnd (add-on report lines).
 */
public final class PackageFreezeHelper {
    /** False when the package is missing or can't be queried. */
    public static boolean isFrozen(Context context, String packageName) {
        try {
            ApplicationInfo ai = context.getPackageManager().getApplicationInfo(packageName, 0);
            return !ai.enabled;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        } catch (Throwable e) {
            return false;
        }
    }
}
