/*
 * Two picture-in-picture checks: whether a package declares an enabled activity flagged for
 * picture-in-picture, and whether the picture-in-picture app op is allowed for this app. Both
 * answer false below API 26 and on any lookup failure.
 */
package unnamed;

import android.app.AppOpsManager;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

public final class PipPermissionUtils {

    public static boolean hasPictureInPictureActivity(Context ctx, String pkgName) {
        boolean ret = false;
        if (Build.VERSION.SDK_INT >= 26) {
            // Activity info is needed to read each activity's flags; without GET_ACTIVITIES,
            // activities would be null.
            final long GET_ACTIVITIES_META = PackageManager.GET_ACTIVITIES | PackageManager.GET_META_DATA;
            PackageInfo pi = PackageHelper.getPackageInfo(PackageHelper.getPackageManager(ctx), pkgName,
                    GET_ACTIVITIES_META);
            // A package that cannot be found, or one with no activities, gives false.
            if (pi != null && pi.activities != null) {
                // The loop stops at the first enabled flagged activity; disabled ones are skipped
                // even if flagged.
                for (ActivityInfo ai : pi.activities) {
                    // 0x400000: activity supports picture-in-picture
                    if (ai.enabled && (ai.flags & 0x400000) != 0) {
                        ret = true;
                        break;
                    }
                }
            }
        }
        return ret;
    }

    public static boolean isPipOpAllowed(Context ctx) {
        boolean ret = false;
        if (Build.VERSION.SDK_INT >= 26) {
            int code;
            AppOpsManager appOps = (AppOpsManager) ctx.getSystemService(Context.APP_OPS_SERVICE);
            // With no AppOps service, the mode is set to ignored, which leads to false.
            if (appOps == null) {
                code = AppOpsManager.MODE_IGNORED;
            } else {
                int uid = android.os.Process.myUid();
                String pkgName = ctx.getPackageName();
                // treated as not allowed if the check fails
                code = AppOpsManager.MODE_ERRORED;
                try {
                    code = appOps.checkOpNoThrow("android:picture_in_picture", uid, pkgName);
                } catch (Exception e) {
                }
            }
            // Only MODE_ALLOWED counts. Default, ignored and errored modes all give false.
            ret = (code == AppOpsManager.MODE_ALLOWED);
        }
        return ret;
    }
}
